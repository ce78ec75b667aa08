/*
 * Lists one vehicle's oil changes, sorted descending by date column, and links each row to its
 * details screen, plus buttons to the vehicle list and to adding an oil change. onCreate reads
 * vehicle_id, then getVehicleData puts that vehicle into ApplicationCache.myVehicle.
 * OilChangeAdapter reads that cached vehicle's company name for each row's logo. The adapter wraps
 * oilChangesList, and getOilChangesList then refills that same list in place and notifies the
 * adapter. This order matters, because the notify call needs the adapter to exist.
 */
package com.mineRen.oilChangeReminder;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

/**
 *  Activity to display the oil change history for the vehicle
 */
public class OilChangeHistoryActivity extends Activity {
	
	private Button myVehicleButton;
	private Button addOilChangeButton;	
	private ListView oilChangesListView;
	
	private OilChangeAdapter oilChangeAdapter;
	private ArrayList<OilChange> oilChangesList;
	DbAdapter dbAdapter;
	
	/**
	 * The VEHICLES primary key from the intent. It filters both queries and is passed on to the
	 * add screen.
	 */
	private int vehicleId;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.oil_change_history);
		
		//Getting the parameters passed to the activity
		vehicleId = getIntent().getExtras().getInt("vehicle_id");
		
		dbAdapter = new DbAdapter(this);
		// Created before the adapter so the adapter wraps this same instance, which
		// getOilChangesList later fills.
		oilChangesList = new ArrayList<OilChange>();
		oilChangesListView = (ListView)findViewById(R.id.oilChangesListView);
		// Runs before any row is bound, because the adapter takes each row's logo from the cached
		// vehicle this sets.
		getVehicleData();
		oilChangeAdapter = new OilChangeAdapter(this,R.layout.oil_change_listview_item,oilChangesList);
		oilChangesListView.setAdapter(oilChangeAdapter);
		
		oilChangesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Position indexes oilChangesList directly, which matches the row order because the
			// adapter was built over that list.
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
		
				//On selection of an item in the list view it goes to the Oil Change Details Activity
				Intent oilChangeIntent= new Intent(OilChangeHistoryActivity.this, OilChangeDetailsActivity.class);
				//passing the selected oil change id
				oilChangeIntent.putExtra("oil_change_id", oilChangesList.get(position).oilChangeId);
				startActivity(oilChangeIntent);
			}
		});
			
		// Must follow the adapter creation above, because it ends with
		// oilChangeAdapter.notifyDataSetChanged.
		getOilChangesList();
		
		//Set the listener for the my vehicles button
		myVehicleButton = (Button)findViewById(R.id.myVehiclesButton);
		// Both buttons share one listener class, which tells them apart by reference.
		myVehicleButton.setOnClickListener(new ButtonClickListerner());
		
		//Set the listener for the add oil change button
		addOilChangeButton = (Button)findViewById(R.id.addOilChangeButton);
		addOilChangeButton.setOnClickListener(new ButtonClickListerner());
	}
	private class ButtonClickListerner implements View.OnClickListener {
		public void onClick(View v) {
			
			// This is an identity check against the button fields, which are assigned in onCreate
			// before any click can arrive.
			if (v == myVehicleButton) {
				
				// start the Main Activity
				Intent myVehiclesIntent = new Intent(OilChangeHistoryActivity.this, MainActivity.class);
				// This activity is not finished here, so it stays on the back stack.
				startActivity(myVehiclesIntent);
			}
			else if (v == addOilChangeButton) {
				
				// start the Add Oil Change Activity
				Intent addOilChangeIntent = new Intent(OilChangeHistoryActivity.this, AddOilChangeActivity.class);
				// Passes the vehicle on so the add screen records the oil change against it.
				addOilChangeIntent.putExtra("vehicle_id", vehicleId);
				startActivity(addOilChangeIntent);
			}
		}
	}
	
	//Method to get the vehicle parameters from the database and add it to the application cache
	private void getVehicleData () {
    	
    	dbAdapter.open();
        Cursor myVehicleCursor = dbAdapter.rawQuery(" select * from VEHICLES where VEHICLE_ID="+vehicleId, null);
        if (myVehicleCursor.moveToNext()) {
 		                		
        	MyVehicle myVehicle = new MyVehicle();
        	myVehicle.carCompnayName = myVehicleCursor.getString(myVehicleCursor.getColumnIndex("VEHICLE_COMPANY"));
    		// Both carName and vehicleName are read from the VEHICLE_NAME column.
    		myVehicle.carName = myVehicleCursor.getString(myVehicleCursor.getColumnIndex("VEHICLE_NAME"));
    		myVehicle.currentMileage = myVehicleCursor.getInt(myVehicleCursor.getColumnIndex("VEHICLE_CURRENT_MILEAGE"));
    		// nextOilChangeMileage is read from the VEHICLE_AVAILABLE_MILEAGE column.
    		myVehicle.nextOilChangeMileage = myVehicleCursor.getInt(myVehicleCursor.getColumnIndex("VEHICLE_AVAILABLE_MILEAGE"));
    		myVehicle.year = myVehicleCursor.getInt(myVehicleCursor.getColumnIndex("VEHICLE_YEAR"));
    		myVehicle.vehicleId = myVehicleCursor.getInt(myVehicleCursor.getColumnIndex("VEHICLE_ID"));
    		myVehicle.vehicleName = myVehicleCursor.getString(myVehicleCursor.getColumnIndex("VEHICLE_NAME"));
    		myVehicle.vehicleImagePath = myVehicleCursor.getString(myVehicleCursor.getColumnIndex("VEHICLE_IMAGE_PATH"));
    		// The cache is set only when a row matches. With no match, any vehicle cached earlier
    		// stays in place.
    		ApplicationCache.myVehicle = myVehicle;
        }
        myVehicleCursor.close();
        dbAdapter.close();
	}
	
	//Method to get the oil changes list from the database
	private void getOilChangesList () {
    	
    	dbAdapter.open();
		// Descending order on OIL_CHANGE_DATE puts the greatest date value first, and the adapter
		// shows rows in list order.
		Cursor oilChangesCursor = dbAdapter.rawQuery(" select * from OIL_CHANGES where VEHICLE_ID="+vehicleId+" order by OIL_CHANGE_DATE desc", null);
		
		// With zero rows the list is not cleared. In onCreate it is still empty at this point, so
		// the list view shows no items.
		if(oilChangesCursor.getCount() > 0){
			
			// Clearing before the refill keeps rows from doubling if this method runs again on a
			// filled list.
			oilChangesList.clear();
			//loop through the Cursor to fill the oilChangesList
			while (oilChangesCursor.moveToNext()) {
				
				OilChange oilChange = new OilChange();
				oilChange.date = ""+oilChangesCursor.getString(oilChangesCursor.getColumnIndex("OIL_CHANGE_DATE"));
				oilChange.mileage = oilChangesCursor.getInt(oilChangesCursor.getColumnIndex("MILEAGE_CURRENT_FILLING"));
				oilChange.notes = oilChangesCursor.getString(oilChangesCursor.getColumnIndex("OIL_CHANGE_NOTES"));
				oilChange.oilFilter = oilChangesCursor.getString(oilChangesCursor.getColumnIndex("OIL_FILTER"));
				oilChange.oilType = oilChangesCursor.getString(oilChangesCursor.getColumnIndex("OIL_TYPE"));
				oilChange.quarts = oilChangesCursor.getString(oilChangesCursor.getColumnIndex("QUARTS"));
				oilChange.oilChangeId = oilChangesCursor.getInt(oilChangesCursor.getColumnIndex("OIL_CHANGE_ID"));
				oilChangesList.add(oilChange);
			}
		}
		oilChangesCursor.close();
		dbAdapter.close();
		// Called after the list is filled so the ListView rebinds its rows from the new contents.
		oilChangeAdapter.notifyDataSetChanged();
	}
}
