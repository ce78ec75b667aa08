/*
 * Records an oil change for the vehicle whose id arrives in the "vehicle_id" extra: it shows that
 * vehicle from VEHICLES, inserts the form into OIL_CHANGES, then raises the vehicle's
 * VEHICLE_AVAILABLE_MILEAGE by the entered mileage. setVehicleInfo runs once in onCreate and fills
 * myVehicle, which the save and history paths then read, so they need the vehicle row to exist.
 * The stored date is the time the screen was opened, not the time of saving.
 */
package com.mineRen.oilChangeReminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

public class AddOilChangeActivity extends Activity {

	private TextView vehicleTitleTextView, vehicleYearTextView,
			vehicleMileageTextView, oilChangeDateTextView;

	private ImageView vehicleLogoImageView;
	private MyVehicle myVehicle;
	private int vehicleId;
	private Button myVehicleBackButton, saveButton, showHistoryButton;
	private Spinner oilTypeSpinner;
	private EditText oilFilterEditText, quartsEditText, notesEditText,
			mileageEditText;
	private DbAdapter dbAdapter;
	private AlertDialog.Builder alertDialogBuilder;
	private AlertDialog alertDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_oil_change);
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras; a missing "vehicle_id" key gives getInt's
		// default of 0.
		vehicleId = extras.getInt("vehicle_id");
		dbAdapter = new DbAdapter(this);
		oilTypeSpinner = (Spinner) findViewById(R.id.oilTypeSpinner);
		// Create an ArrayAdapter using the string array and a default spinner
		// layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.oil_type_array,
				android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		oilTypeSpinner.setAdapter(adapter);

		oilFilterEditText = (EditText) findViewById(R.id.oilFilterEditText);
		quartsEditText = (EditText) findViewById(R.id.quartsEditText);
		notesEditText = (EditText) findViewById(R.id.notesEditText);
		mileageEditText = (EditText) findViewById(R.id.mileageEditText);

		vehicleLogoImageView = (ImageView) findViewById(R.id.carLogoImageView);
		vehicleTitleTextView = (TextView) findViewById(R.id.vehicleTitleTextView);
		vehicleYearTextView = (TextView) findViewById(R.id.vehicleYearTextView);
		vehicleMileageTextView = (TextView) findViewById(R.id.vehicleMileageTextView);
		oilChangeDateTextView = (TextView) findViewById(R.id.oilChangeDateTextView);

		setVehicleInfo();

		myVehicleBackButton = (Button) findViewById(R.id.myVehiclesButton);
		myVehicleBackButton.setOnClickListener(new AddOilChangeButtonClickLister());

		saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new AddOilChangeButtonClickLister());

		showHistoryButton = (Button) findViewById(R.id.showHistoryButton);
		showHistoryButton.setOnClickListener(new AddOilChangeButtonClickLister());

		// One dialog is reused for every message; OK only dismisses it.
		alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});
		alertDialog = alertDialogBuilder.create();

	}

	/**
	 * Calendar.MONTH is zero-based, hence the +1; the minute is not zero-padded, so 9:05 shows as
	 * "9:5".
	 */
	private void setVehicleInfo() {
		int day, month, year;
		Calendar cal = Calendar.getInstance();

		day = cal.get(Calendar.DATE);
		month = cal.get(Calendar.MONTH) + 1;
		year = cal.get(Calendar.YEAR);
		oilChangeDateTextView.setText(month + "-" + day + "-" + year + " "
				+ cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE));

		dbAdapter.open();
		Cursor myVehicleCursor = dbAdapter.rawQuery(" select * from VEHICLES where VEHICLE_ID="
				+ vehicleId, null);

		// On a fresh cursor moveToNext goes to the first row; only that row is used, and with none
		// the header stays empty and myVehicle null.
		if (myVehicleCursor.moveToNext()) {
			myVehicle = new MyVehicle();
			myVehicle.carName = myVehicleCursor
					.getString(myVehicleCursor
							.getColumnIndex("VEHICLE_NAME"));
			myVehicle.carCompnayName = myVehicleCursor.getString(myVehicleCursor.getColumnIndex("VEHICLE_COMPANY"));
			myVehicle.currentMileage = myVehicleCursor.getInt(myVehicleCursor.getColumnIndex("VEHICLE_CURRENT_MILEAGE"));
			// The VEHICLE_AVAILABLE_MILEAGE column is the mileage limit that the add-mileage
			// screen checks against.
			myVehicle.nextOilChangeMileage = myVehicleCursor.getInt(myVehicleCursor.getColumnIndex("VEHICLE_AVAILABLE_MILEAGE"));
			myVehicle.year = myVehicleCursor.getInt(myVehicleCursor.getColumnIndex("VEHICLE_YEAR"));
			myVehicle.vehicleId = myVehicleCursor.getInt(myVehicleCursor.getColumnIndex("VEHICLE_ID"));
			// The company name must be a key in the logo map, whose values are drawable resource
			// ids.
			vehicleLogoImageView.setImageDrawable(getResources().getDrawable(ApplicationCache.getCarLogoList().get(myVehicle.carCompnayName)));
			   vehicleTitleTextView.setText(myVehicle.carName);
			   vehicleYearTextView.setText("" + myVehicle.year);
			   vehicleMileageTextView.setText("" + myVehicle.currentMileage);

		}

		myVehicleCursor.close();
		dbAdapter.close();
	}
	
	/**
	 * One instance per button; the clicked view is compared with the stored buttons to choose the
	 * action.
	 */
	private class AddOilChangeButtonClickLister implements View.OnClickListener{
		public void onClick(View v) {
			if(v == myVehicleBackButton) {
				Intent myVehiclesIntent = new Intent(AddOilChangeActivity.this, MainActivity.class);
				AddOilChangeActivity.this.finish();
				startActivity(myVehiclesIntent);
			} else if(v == saveButton) {
				int mileage = 0;
				String mileageString = mileageEditText.getText().toString();
				try{
					mileage = Integer.parseInt(mileageString);
					// Zero and negative values are rejected, as is text that does not parse.
					if(mileage < 1) {
						alertDialog.setMessage("Please enter a valid number for mileage.");
						alertDialog.show();
						return;
					}
				} catch (NumberFormatException nfe) {
					alertDialog.setMessage("Please enter a valid number for mileage.");
					alertDialog.show();
					return;
				}
				
				// Filter and quarts are stored exactly as typed, with no check.
				String oilFilterStr = oilFilterEditText.getText().toString();
				String quartsString = quartsEditText.getText().toString();
				dbAdapter.open();
				ContentValues values = new ContentValues();
				values.put("VEHICLE_ID", vehicleId);
				values.put("OIL_TYPE", (String) oilTypeSpinner.getSelectedItem());
				values.put("OIL_FILTER", oilFilterStr);
				values.put("QUARTS", quartsString);
				values.put("OIL_CHANGE_DATE", oilChangeDateTextView.getText() + "");
				values.put("OIL_CHANGE_NOTES", notesEditText.getText().toString());
				values.put("MILEAGE_CURRENT_FILLING", mileage);
				
				// A result of -1 is treated as a failed insert, and the vehicle limit is then left
				// unchanged.
				long record = dbAdapter.insert("OIL_CHANGES", null, values);
				if(record != -1) {
					dbAdapter.open();
					ContentValues vehicleValues = new ContentValues();
					// Adds to the vehicle's limit, raised again by each save on this screen. A limit
					// of 12200 plus 3000 gives 15200.
					vehicleValues.put("VEHICLE_AVAILABLE_MILEAGE", myVehicle.nextOilChangeMileage + mileage);
					String whereClause = "VEHICLE_ID=" + myVehicle.vehicleId;
					int updatedRows = dbAdapter.update("VEHICLES", vehicleValues, whereClause, null);
					if(updatedRows > 0) {
						alertDialog.setMessage("Oil Change update successfully.");
						// The in-memory limit is raised only once the row update succeeds, so
						// repeated saves keep adding to the stored value.
						myVehicle.nextOilChangeMileage += mileage;
						// My Vehicles reloads the new limit in its next onStart.
						ApplicationCache.isMyVehicleDataChange = true;
						// Overwrites the message set just above, so this one is what the user
						// sees.
						alertDialog.setMessage("Oil change successfully added.");
					}else{
						alertDialog.setMessage("Oil Change update failed.");
					}
				}else{
					alertDialog.setMessage("Oil change add failed. Please try again.");
				}
				alertDialog.show();
				dbAdapter.close();
			} else if(v == showHistoryButton) {
				Intent oilChangeHistoryIntent = new Intent(AddOilChangeActivity.this, OilChangeHistoryActivity.class);
				// Passes the id on, so the history screen shows the same vehicle.
				oilChangeHistoryIntent.putExtra("vehicle_id", myVehicle.vehicleId);
				AddOilChangeActivity.this.finish();
				startActivity(oilChangeHistoryIntent);
			}
		}
	}
}
