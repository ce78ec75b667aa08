/*
 * Shows every row of the VEHICLES table in a list and lets the user pick one to edit, delete, log
 * an oil change for, or add mileage to. A click on a row stores its position and marks the row as
 * pressed; every action except add first checks that a row is selected. The edit and mileage
 * screens receive the vehicle through ApplicationCache.myVehicle, and the oil change screen
 * receives its id as the "vehicle_id" extra. getMyVehicles reloads the shared list in onCreate,
 * after a delete, and in onStart when another screen has set
 * ApplicationCache.isMyVehicleDataChange. The activity also listens to the banner ad view and
 * switches to the second ad view when the banner fails with one error code.
 */
package com.mineRen.oilChangeReminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.admob.android.ads.AdView;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.util.ArrayList;

public class MainActivity extends Activity implements MobclixAdViewListener {
	private Button vehicleEditButton;
	private Button vehicleDeleteButton;
	private Button addButton;
	private Button addMileageButton;
	private Button oilChangeButton;
	private ListView myVehiclesListView;
	private ArrayList<MyVehicle> myVehicleList;
	private MyVehicleAdapter myVehicleAdapter;
	DbAdapter dbAdapter;
	AlertDialog.Builder alertDialogBuilder;
	AlertDialog alertDialog;
	AlertDialog.Builder confirmationDialogBuilder;
	AlertDialog confirmationDialog;
	/**
	 * getMyVehicles adds one for each loaded vehicle within 100 miles of its oil change; onCreate
	 * reads it once to show the warning.
	 */
	private int numberOfVehiclesNeedOilChange = 0;
	/**
	 * Kept so the previous row's pressed state can be cleared; the pressed state serves as the
	 * selection highlight.
	 */
	View currentlySelectedView;
	/**
	 * -1 means no row is selected; isVehicleSelected checks for it, and a successful delete resets
	 * it because the row positions shift.
	 */
	private int selectedItemPostion = -1;
    MobclixMMABannerXLAdView adview_banner;
    AdView adMobView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);		
        adview_banner =(MobclixMMABannerXLAdView)findViewById(R.id.advertising_banner_view);
        adview_banner.addMobclixAdViewListener(this);
		adMobView = (AdView)this.findViewById(R.id.adView);
		
		dbAdapter = new DbAdapter(this);
		ApplicationCache.getCarLogoList();
		myVehiclesListView = (ListView)findViewById(R.id.MyVehicleListView);
		myVehicleList = new ArrayList<MyVehicle>();
		// The adapter holds this same list object, so getMyVehicles refills it in place and then
		// calls notifyDataSetChanged.
		myVehicleAdapter = new MyVehicleAdapter(this,R.layout.my_vehicle_listview_item,myVehicleList);
		myVehiclesListView.setAdapter(myVehicleAdapter);		
		
		myVehiclesListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View clickedView,int position, long id) {				
				selectedItemPostion = position;
				if(currentlySelectedView!=null){
					currentlySelectedView.setPressed(false);
				}
				currentlySelectedView = clickedView;
				currentlySelectedView.setPressed(true);
			}
		});
		
		// Loads the list before the dialogs are built; the count it produces is shown at the end
		// of onCreate, once alertDialog exists.
		getMyVehicles();
		
		addButton = (Button)findViewById(R.id.VehicleAddButton);;
		addButton.setOnClickListener(new MyVehicleButtonClickListerner());
		
		vehicleEditButton = (Button)findViewById(R.id.VehicleEditButton);
		vehicleEditButton.setOnClickListener(new MyVehicleButtonClickListerner());
		
		vehicleDeleteButton = (Button)findViewById(R.id.VehicleDeleteButton);
		vehicleDeleteButton.setOnClickListener(new MyVehicleButtonClickListerner());
		
		addMileageButton = (Button)findViewById(R.id.AddMileageButton);
		addMileageButton.setOnClickListener(new MyVehicleButtonClickListerner());
		
		oilChangeButton = (Button)findViewById(R.id.OilChangeButton);
		oilChangeButton.setOnClickListener(new MyVehicleButtonClickListerner());
		
		confirmationDialogBuilder = new AlertDialog.Builder(this);
		confirmationDialogBuilder.setPositiveButton("Yes",
			    new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        	confirmationDialog.dismiss();		        	
			        	dbAdapter.open();
			        	int id =0;
			        	// Looks up the selected row's vehicle id; a vehicle with id 7 gives
			        	// "VEHICLE_ID = 7", which also matches its OIL_CHANGES rows.
			        	String whereClause = "VEHICLE_ID = "+myVehicleAdapter.getItem(selectedItemPostion).vehicleId;
			        	id = dbAdapter.delete("VEHICLES",whereClause,null);
			        	
						if(id>0){
							selectedItemPostion = -1;
							alertDialog.setMessage("Vehicle information is successfully deleted.");
							// Oil change rows are removed with the same clause, but only after the
							// vehicle row itself was deleted.
							dbAdapter.delete("OIL_CHANGES",whereClause,null);							
							// getMyVehicles closes the adapter at its end, so only the failure
							// branch closes it here.
							getMyVehicles();
						}else{
							alertDialog.setMessage("Vehicle information deletion is unsuccessful.");
							dbAdapter.close();
						}						
														
				        alertDialog.show();			        	
			        }
			    });
		confirmationDialogBuilder.setNegativeButton("No",
			    new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        	confirmationDialog.dismiss();
			        }
			    });
		
		confirmationDialog = confirmationDialogBuilder.create();
		
		alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setPositiveButton("OK",
			    new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			            
			        	alertDialog.dismiss();
			        }
			    });
		
		alertDialog = alertDialogBuilder.create();
		if(numberOfVehiclesNeedOilChange>0){
			alertDialog.setMessage(numberOfVehiclesNeedOilChange+" car(s) with warning sign need oil change.");
			alertDialog.show();
		}
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// EditVehicleActivity sets this flag after a successful update; clearing it after the
		// reload stops later starts from querying again.
		if(ApplicationCache.isMyVehicleDataChange){
			getMyVehicles();
			ApplicationCache.isMyVehicleDataChange = false;
		}
	}
	private void getMyVehicles(){		
		dbAdapter.open();
    	// Columns are read by name through getColumnIndex, so their order in the table does not
    	// matter.
    	Cursor myVehiclesCursor = dbAdapter.rawQuery(" select * from VEHICLES", null);
    	myVehicleList.clear();
    	// With no rows the loop is skipped, but the cleared list is still pushed to the adapter
    	// below.
    	if(myVehiclesCursor.getCount()>0){    			
			while(myVehiclesCursor.moveToNext()){				
				MyVehicle myVehicle = new MyVehicle();
				myVehicle.carCompnayName = myVehiclesCursor.getString(myVehiclesCursor.getColumnIndex("VEHICLE_COMPANY"));
				myVehicle.currentMileage = myVehiclesCursor.getInt(myVehiclesCursor.getColumnIndex("VEHICLE_CURRENT_MILEAGE"));
				myVehicle.nextOilChangeMileage = myVehiclesCursor.getInt(myVehiclesCursor.getColumnIndex("VEHICLE_AVAILABLE_MILEAGE"));
				myVehicle.year = myVehiclesCursor.getInt(myVehiclesCursor.getColumnIndex("VEHICLE_YEAR"));
				myVehicle.vehicleId = myVehiclesCursor.getInt(myVehiclesCursor.getColumnIndex("VEHICLE_ID"));
				myVehicle.vehicleName = myVehiclesCursor.getString(myVehiclesCursor.getColumnIndex("VEHICLE_NAME"));
				myVehicle.vehicleImagePath = myVehiclesCursor.getString(myVehiclesCursor.getColumnIndex("VEHICLE_IMAGE_PATH"));
				myVehicleList.add(myVehicle);
				// a vehicle within 100 miles of its next oil change counts as needing one
				if((myVehicle.nextOilChangeMileage - myVehicle.currentMileage)<=100){
					numberOfVehiclesNeedOilChange++;
				}
			}
		}
		myVehiclesCursor.close();
		dbAdapter.close();
		myVehicleAdapter.notifyDataSetChanged();
	}
		
	/**
	 * Shows the "select a vehicle" prompt itself, so callers only need to check the result.
	 */
	private boolean isVehicleSelected(){
		boolean isSelected = true;
		if(selectedItemPostion==-1){
			alertDialog.setMessage("Please select a vehicle first. ");
			alertDialog.show();
			isSelected = false;
		}
		return isSelected;
	}
	private class MyVehicleButtonClickListerner  implements View.OnClickListener {
		
		public void onClick(View v) {
			if (v == addButton) {
				Intent addVehicleIntent = new Intent(MainActivity.this,AddVehicleActivity.class);
				startActivity(addVehicleIntent);
					
			} else if (v == oilChangeButton) {
				if (isVehicleSelected()) {
					// The list and the adapter share one backing list, so the position indexes the
					// same vehicle in either.
					MyVehicle mVehicle = myVehicleList.get(selectedItemPostion);
					Intent addOilChangeIntent = new Intent(MainActivity.this,AddOilChangeActivity.class);
					addOilChangeIntent.putExtra("vehicle_id",mVehicle.vehicleId);
					startActivity(addOilChangeIntent);
				}
			} else if (v == vehicleEditButton) {
				if (isVehicleSelected()) {
					// Hands the vehicle to EditVehicleActivity through the static cache, which it
					// reads in onCreate.
					ApplicationCache.myVehicle = myVehicleList.get(selectedItemPostion);
					Intent vehicleEditIntent = new Intent(MainActivity.this,EditVehicleActivity.class);
					startActivity(vehicleEditIntent);
				}
			} else if (v == addMileageButton) {
				if (isVehicleSelected()) {
					ApplicationCache.myVehicle = myVehicleAdapter
							.getItem(selectedItemPostion);
					// Mileage can be added only while the current mileage has not passed the
					// next-change mileage: next 5000 with current 5100 shows the alert, while
					// equal values open the screen.
					if (ApplicationCache.myVehicle.nextOilChangeMileage < ApplicationCache.myVehicle.currentMileage) {
						alertDialog.setMessage("You havne't enough oil. Please add more oil to add mileage.");
						alertDialog.show();
					} else {
						Intent addMileageIntent = new Intent(MainActivity.this,AddMileageActivity.class);
						startActivity(addMileageIntent);
					}
				}
			}else if(v == vehicleDeleteButton){
				if(isVehicleSelected()){					
					confirmationDialog.setMessage("Do you really want to delete this vehicle information?");
					confirmationDialog.show();					
				}
			}
		}
	}

	@Override
	public void onSuccessfulLoad(MobclixAdView adView) {
		Log.v("MobclixAdvertisingView", "The ad request was successful!");
		adView.setVisibility(View.VISIBLE);
		adMobView.setVisibility(View.GONE);
	}
	@Override
	public void onFailedLoad(MobclixAdView adView, int errorCode)
	{
		Log.v("MobclixAdvertisingView", "The ad request failed with error code: " + errorCode);
		// Any failure hides the banner; the second view is shown only for this one code, and for
		// other codes it keeps whatever visibility it had.
		adView.setVisibility(View.GONE);
		
		// fall back to the AdMob view on this Mobclix error code
		if (errorCode == -750){
			adMobView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onAdClick(MobclixAdView adView)
	{
		Log.v("MobclixAdvertisingView","Ad clicked!");
	}
	@Override
	public void onCustomAdTouchThrough(MobclixAdView adView, String string)
	{
		Log.v("MobclixAdvertisingView","The custom ad responded with '" + string + "' when touched!");
	}
	@Override
	public boolean onOpenAllocationLoad(MobclixAdView adView, int code)
	{
		Log.v("MobclixAdvertisingView", "The ad request returned open allocation code: " + code);
		return false;
	}
	@Override
	public String keywords() {
		// Fixed values handed to the ad library on request.
		return "demo,mobclix";
	}
	@Override
	public String query() { 
		return "query";

	}
}
