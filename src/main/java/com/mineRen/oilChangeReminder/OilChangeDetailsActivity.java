/*
 * Shows one stored oil change read-only. onCreate takes the id from the intent extras, and
 * getOilChangeData loads the matching OIL_CHANGES row into oilChange. onCreate then copies each
 * field into its TextView, and the close button ends the activity. The load has to finish before
 * the fields are filled, because every setText call reads oilChange, which is assigned only when a
 * row matches.
 */
package com.mineRen.oilChangeReminder;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 *    This activity will show the details of a oil change
 */
public class OilChangeDetailsActivity extends Activity {

    private Button closeButton;
	private TextView serviceDateTextView;
	private TextView mileageTextView;
	private TextView oilTypeTextView;
	private TextView oilFilterTextView;
	private TextView quartsTextView;
	private TextView notesTextView;
	
	private DbAdapter dbAdapter;
	
	private OilChange oilChange;
	private int oilChangeId;

	public void onCreate(Bundle savedInstanceState) {
        
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.oil_change_details);
        
        //getting the parameters passed to this activity
        oilChangeId =  getIntent().getExtras().getInt("oil_change_id");
        
        // Opened and closed inside getOilChangeData, so no connection stays open after onCreate.
        dbAdapter = new DbAdapter(this);
        // Must come before the setText calls below; they all read the oilChange that this sets.
        getOilChangeData();
        
        //casting the variables to each control
        serviceDateTextView = (TextView)findViewById(R.id.serviceDateTextView);
        serviceDateTextView.setText(oilChange.date);
        
        mileageTextView = (TextView)findViewById(R.id.mileageTextView);
        // Concatenating with an empty string turns the int into text. Passing the int itself to
        // setText would treat it as a string resource id.
        mileageTextView.setText(""+oilChange.mileage);
        
        oilTypeTextView = (TextView)findViewById(R.id.oilTypeTextView);
        oilTypeTextView.setText(oilChange.oilType);
        
        oilFilterTextView = (TextView)findViewById(R.id.oilFilterTextView);
        oilFilterTextView.setText(oilChange.oilFilter);
        
        quartsTextView = (TextView)findViewById(R.id.quartsView);
        quartsTextView.setText(oilChange.quarts);
        
        notesTextView = (TextView)findViewById(R.id.notesTextView);
        notesTextView.setText(oilChange.notes);
 
        //Set the click listener to the close button
        closeButton = (Button)findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Ends this activity, which returns to whichever screen started it.
				finish();
			}
		});
	}
	
	//Method to get the  oil change data from the dB
	private void getOilChangeData () {
		
		dbAdapter.open();
		// The id is an int, so the SQL becomes, for example, "where OIL_CHANGE_ID=7". Each column
		// is then read by name below.
		Cursor oilChangesCursor = dbAdapter.rawQuery(" select * from OIL_CHANGES where OIL_CHANGE_ID="+oilChangeId, null);
		// From the cursor's start position, moveToNext lands on the first row. Only that row is
		// read, and with no match oilChange is left unassigned.
		if(oilChangesCursor.moveToNext()) {
			
			oilChange = new OilChange();
			oilChange.date = ""+oilChangesCursor.getString(oilChangesCursor.getColumnIndex("OIL_CHANGE_DATE"));
			oilChange.mileage = oilChangesCursor.getInt(oilChangesCursor.getColumnIndex("MILEAGE_CURRENT_FILLING"));
			oilChange.notes = oilChangesCursor.getString(oilChangesCursor.getColumnIndex("OIL_CHANGE_NOTES"));
			oilChange.oilFilter = oilChangesCursor.getString(oilChangesCursor.getColumnIndex("OIL_FILTER"));
			oilChange.oilType = oilChangesCursor.getString(oilChangesCursor.getColumnIndex("OIL_TYPE"));
			oilChange.quarts = oilChangesCursor.getString(oilChangesCursor.getColumnIndex("QUARTS"));
			oilChange.oilChangeId = oilChangesCursor.getInt(oilChangesCursor.getColumnIndex("OIL_CHANGE_ID"));
		}
		// The cursor is closed before the adapter that produced it.
		oilChangesCursor.close();
		dbAdapter.close();
	}
}
