/*
 * Edits the vehicle that MainActivity places in ApplicationCache.myVehicle before starting this
 * screen. onCreate fills the name, year and mileage fields, the company logo and the stored
 * picture from that object. A new picture or logo comes back from a child activity through
 * onActivityResult, which updates the fields that save later writes. Save updates the VEHICLES row
 * with the matching vehicleId and, on success, sets ApplicationCache.isMyVehicleDataChange so that
 * MainActivity reloads its list in onStart. ApplicationCache.myVehicle must be set before this
 * activity starts, because both onCreate and save read it.
 */
package com.mineRen.oilChangeReminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class EditVehicleActivity extends Activity{
	DbAdapter dbAdapter;	
	TextView vehicleAddEditTitleTextView;
	private EditText vehicleNameEditText;
	private EditText vehicleYearEditText;
	private EditText currentMileageEditText;
	Button myVehicleBackButton;
	ImageView vehicleIconImageView;
	ImageButton vehicleIconImageButton;	
	ImageView captureVehiclePictureImageView;
	ImageButton vehiclePictureImageButton;
	ImageButton vehicleSaveImageButton;
	Dialog capturePictureOptionDialog;
	View capturePictureOptionVeiw;
	Button cameraButton,galleryButton, capturePictureCancelButton;
	private Bitmap captureImageBitmap;
	AlertDialog.Builder alertDialogBuilder;
	AlertDialog alertDialog;
	/**
	 * Request codes that let onActivityResult tell a picture result from a vehicle type result.
	 */
	private final int CAPTURE_PICTURE_CODE = 1;
	private final int VEHICLE_TYPE_CODE = 2;
	/**
	 * Stays empty unless a stored picture is loaded or a new one is returned; save writes whatever
	 * value it holds.
	 */
	String captureVehiclePicturePath = "";
	/**
	 * Key into ApplicationCache.carLogoList; save writes it as VEHICLE_COMPANY, so this default is
	 * what gets stored when the vehicle has no company name and none is picked.
	 */
	String selectedVehicleType = "audi";
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_vehicle);	
		dbAdapter = new DbAdapter(this);
		
		vehicleAddEditTitleTextView = (TextView)findViewById(R.id.VehicleAddEditTitleTextView);
		// Reuses the add-vehicle layout and only changes its title.
		vehicleAddEditTitleTextView.setText("Edit Vehicle");
		
		vehicleNameEditText = (EditText)findViewById(R.id.VehicleNameEditText);		
		vehicleYearEditText = (EditText)findViewById(R.id.VehicleYearEditText);
		currentMileageEditText = (EditText)findViewById(R.id.CurrentMileageEditText);
		
		myVehicleBackButton = (Button)findViewById(R.id.My_Vehicle_Button);
		// Every button gets its own listener instance, but they all run the same onClick, which
		// dispatches by comparing the clicked view with the fields.
		myVehicleBackButton.setOnClickListener(new AddVehicleButtonClickLister());
		
		vehicleIconImageView = (ImageView)findViewById(R.id.VehicleIconImageView);		
		vehicleIconImageView.setPadding(5,5,5,5);
		
		vehicleIconImageButton = (ImageButton)findViewById(R.id.VehicleIconImageButton);
		vehicleIconImageButton.setOnClickListener(new AddVehicleButtonClickLister());
		
		captureVehiclePictureImageView = (ImageView)findViewById(R.id.VehiclePictureImageView);
		
		vehiclePictureImageButton = (ImageButton)findViewById(R.id.VehiclePictureImageButton);
		vehiclePictureImageButton.setOnClickListener(new AddVehicleButtonClickLister());
		
		vehicleSaveImageButton = (ImageButton)findViewById(R.id.VehicleSaveImageButton);
		vehicleSaveImageButton.setOnClickListener(new AddVehicleButtonClickLister());
		
		if(ApplicationCache.myVehicle!=null){
			vehicleNameEditText.setText(ApplicationCache.myVehicle.vehicleName);
			// Concatenating with "" turns the int into text, because setText(int) would treat the
			// number as a string resource id.
			vehicleYearEditText.setText(""+ApplicationCache.myVehicle.year);
			currentMileageEditText.setText(""+ApplicationCache.myVehicle.currentMileage);
			
			// When the company name is empty the default key and the layout's own image are kept.
			if(!ApplicationCache.myVehicle.carCompnayName.equalsIgnoreCase("")){
				selectedVehicleType = ApplicationCache.myVehicle.carCompnayName;
				vehicleIconImageView.setImageDrawable(this.getResources().getDrawable(ApplicationCache.carLogoList.get(selectedVehicleType)));
			}
			
			if(!ApplicationCache.myVehicle.vehicleImagePath.equalsIgnoreCase("")){
				captureImageBitmap = ApplicationCache.getImage(ApplicationCache.myVehicle.vehicleImagePath);
				// Keeping the old path means a save without a new picture writes the same path
				// back.
				this.captureVehiclePicturePath=ApplicationCache.myVehicle.vehicleImagePath;
				setCaptureVehiclePicture();
			}
		}
		
		// The option dialog is built once and reused; its buttons live in its own layout, so they
		// are found through the dialog, not the activity.
		capturePictureOptionDialog = new Dialog(this);
		capturePictureOptionDialog.setTitle("Capture Vehicle Picture");
		capturePictureOptionDialog.setContentView(R.layout.capture_image_option);
		
		cameraButton = (Button)capturePictureOptionDialog.findViewById(R.id.CameraButton);
		cameraButton.setOnClickListener(new AddVehicleButtonClickLister());
		
		galleryButton = (Button)capturePictureOptionDialog.findViewById(R.id.GalleryButton);
		galleryButton.setOnClickListener(new AddVehicleButtonClickLister());
		
		capturePictureCancelButton = (Button)capturePictureOptionDialog.findViewById(R.id.CapturePictureCancelButton);
		capturePictureCancelButton.setOnClickListener(new AddVehicleButtonClickLister());
		
		// One OK dialog is shared by the save results; its message is set just before each show.
		alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setPositiveButton("OK",
			    new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        	alertDialog.dismiss();
			        }
			    });
		
		alertDialog = alertDialogBuilder.create();
	}
	private void showDialog(){
		capturePictureOptionDialog.show();
	}
	private void hideDialog(){
		capturePictureOptionDialog.dismiss();
	}
	
	private void setCaptureVehiclePicture(){
		BitmapDrawable bitmaDrawable = new BitmapDrawable(captureImageBitmap);
		// The picture is set as the view's background, not its image source.
		captureVehiclePictureImageView.setBackgroundDrawable(bitmaDrawable);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_PICTURE_CODE) {
			// On cancel nothing changes and the option dialog stays open.
			if (resultCode == RESULT_OK) {
				captureVehiclePicturePath = data.getStringExtra("imagePath");
				captureImageBitmap = ApplicationCache.getImage(captureVehiclePicturePath);
				setCaptureVehiclePicture();
				hideDialog();
			}
        }else if(requestCode == VEHICLE_TYPE_CODE){
        	if(resultCode == RESULT_OK) {
        		// The returned key selects the logo resource from carLogoList, so it must be one
        		// of that map's keys.
        		selectedVehicleType = data.getStringExtra(VehicleTypeActivity.SELECTED_VEHICLE_TYPE);
        		System.out.println("Selected Vehicle Type:"+selectedVehicleType);
        		vehicleIconImageView.setImageDrawable(this.getResources().getDrawable(ApplicationCache.carLogoList.get(selectedVehicleType)));
			}
        }
        
	}
	/**
	 * Sets the icon view's minimum size to the logo's minimum size plus 10, covering the 5-pixel
	 * padding on each side set in onCreate; a logo 48 pixels high gives a minimum height of 58.
	 */
	private void scaleImage(){
		int height = this.getResources().getDrawable(ApplicationCache.carLogoList.get(selectedVehicleType)).getMinimumHeight() + 10 ;
		int width = this.getResources().getDrawable(ApplicationCache.carLogoList.get(selectedVehicleType)).getMinimumWidth() + 10;
		vehicleIconImageView.setMinimumHeight(height);
		vehicleIconImageView.setMinimumWidth(width);
		
	}
	
	private class AddVehicleButtonClickLister  implements View.OnClickListener {		

		public void onClick(View v) {
			if (v == myVehicleBackButton) {
				finish();
			} else if (v == vehiclePictureImageButton) {
				showDialog();
			} else if (v == cameraButton) {
				Intent captureImageIntent = new Intent(EditVehicleActivity.this,CaptureImage.class);
				// Both sources use the same request code, so onActivityResult handles camera and
				// gallery results alike; only this flag tells CaptureImage which source to use.
				captureImageIntent.putExtra("imageFromCamera", true);
				startActivityForResult(captureImageIntent, CAPTURE_PICTURE_CODE);
			} else if (v == galleryButton) {
				Intent captureImageIntent = new Intent(EditVehicleActivity.this,CaptureImage.class);
				captureImageIntent.putExtra("imageFromCamera", false);
				startActivityForResult(captureImageIntent, CAPTURE_PICTURE_CODE);
			} else if (v == capturePictureCancelButton) {
				hideDialog();
			} else if (v == vehicleIconImageButton) {
				Intent vehicleTypeIntent = new Intent(EditVehicleActivity.this,VehicleTypeActivity.class);
				startActivityForResult(vehicleTypeIntent, VEHICLE_TYPE_CODE);
			} else if(v==vehicleSaveImageButton){				
				// The adapter is opened for this one update and closed before the result dialog is
				// shown.
				dbAdapter.open();
				ContentValues values = new ContentValues();
				values.put("VEHICLE_COMPANY", selectedVehicleType);
				values.put("VEHICLE_NAME", vehicleNameEditText.getText().toString());
				values.put("VEHICLE_CURRENT_MILEAGE", currentMileageEditText.getText().toString());
				// MainActivity reads VEHICLE_AVAILABLE_MILEAGE as the next-oil-change mileage; an edit
				// keeps the one stored for the vehicle.
				values.put("VEHICLE_AVAILABLE_MILEAGE", ApplicationCache.myVehicle.nextOilChangeMileage);
				values.put("VEHICLE_YEAR", vehicleYearEditText.getText().toString());
				values.put("VEHICLE_IMAGE_PATH", captureVehiclePicturePath);
				// Matches the row by the id of the vehicle being edited, for example "VEHICLE_ID =
				// 7".
				String whereClause = "VEHICLE_ID = "+ApplicationCache.myVehicle.vehicleId;
				// update returns the number of rows changed, so zero means no row had that id.
				int id = dbAdapter.update("VEHICLES",values,whereClause,null);
				dbAdapter.close();
				if(id>0){
					alertDialog.setMessage("Vehicle information is successfully updated.");
					// Tells MainActivity.onStart to reload the list when the user returns.
					ApplicationCache.isMyVehicleDataChange =true;
				}else{
					alertDialog.setMessage("Vehicle information update is failed.");
				}
				
				alertDialog.show();
			}
		}
	}
}
