/*
 * Collects a new vehicle's name, year, starting mileage, an optional picture and a type key, then
 * stores them as one row in the vehicles table. Every button shares one listener that tells
 * buttons apart by comparing the clicked view with the fields. The picture button opens an option
 * dialog, and its camera and gallery buttons start CaptureImage for a file path. The icon button
 * starts VehicleTypeActivity for a type key. onActivityResult turns each answer into the on-screen
 * picture or logo. Saving checks the fields, inserts through DbAdapter and reports the outcome in
 * one reused alert dialog.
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

public class AddVehicleActivity extends Activity {

    DbAdapter dbAdapter;

    ImageButton vehicleSaveImageButton;

    private EditText vehicleNameEditText;
    private EditText vehicleYearEditText;
    private EditText currentMileageEditText;

    Button myVehicleBackButton;

    ImageButton vehicleIconImageButton;
    ImageView vehicleIconImageView;

    ImageView captureVehiclePictureImageView;
    ImageButton vehiclePictureImageButton;

    Dialog capturePictureOptionDialog;
    View capturePictureOptionVeiw;
    Button cameraButton;
    Button galleryButton;
    Button capturePictureCancelButton;

    AlertDialog.Builder alertDialogBuilder;
    AlertDialog alertDialog;

    /**
     * Downsampled bitmap of the last accepted picture; it stays null until a capture returns
     * RESULT_OK.
     */
    private Bitmap captureImageBitmap;

    /**
     * Request codes that let onActivityResult tell which child activity is answering.
     */
    private final int CAPTURE_PICTURE_CODE = 1;
    private final int VEHICLE_TYPE_CODE = 2;

    /**
     * Saved as VEHICLE_IMAGE_PATH, so a vehicle added without a picture is stored with an empty
     * path.
     */
    String captureVehiclePicturePath = "";

    /**
     * Key into ApplicationCache.carLogoList for the shown logo, and the value saved as
     * VEHICLE_COMPANY; a pick in VehicleTypeActivity replaces it.
     */
    String selectedVehicleType = "acura";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.add_vehicle);

        dbAdapter = new DbAdapter(this);

        vehicleNameEditText = (EditText) findViewById(R.id.VehicleNameEditText);
        vehicleYearEditText = (EditText) findViewById(R.id.VehicleYearEditText);
        currentMileageEditText = (EditText) findViewById(R.id.CurrentMileageEditText);

        myVehicleBackButton = (Button) findViewById(R.id.My_Vehicle_Button);
        myVehicleBackButton.setOnClickListener(new AddVehicleButtonClickLister());

        vehicleIconImageView = (ImageView) findViewById(R.id.VehicleIconImageView);
        // The Integer from get is unboxed, so carLogoList must already hold this key when the
        // screen is created.
        vehicleIconImageView.setImageDrawable(getResources().getDrawable(ApplicationCache.carLogoList.get(selectedVehicleType)));

        vehicleIconImageButton = (ImageButton) findViewById(R.id.VehicleIconImageButton);
        vehicleIconImageButton.setOnClickListener(new AddVehicleButtonClickLister());

        captureVehiclePictureImageView = (ImageView) findViewById(R.id.VehiclePictureImageView);

        vehiclePictureImageButton = (ImageButton) findViewById(R.id.VehiclePictureImageButton);
        vehiclePictureImageButton.setOnClickListener(new AddVehicleButtonClickLister());

        vehicleSaveImageButton = (ImageButton) findViewById(R.id.VehicleSaveImageButton);
        vehicleSaveImageButton.setOnClickListener(new AddVehicleButtonClickLister());

        // The option dialog is built once and reused. Its buttons can only be found after its
        // content view is set.
        capturePictureOptionDialog = new Dialog(this);
        capturePictureOptionDialog.setTitle("Capture Vehicle Picture");
        capturePictureOptionDialog.setContentView(R.layout.capture_image_option);

        cameraButton = (Button) capturePictureOptionDialog.findViewById(R.id.CameraButton);
        cameraButton.setOnClickListener(new AddVehicleButtonClickLister());

        galleryButton = (Button) capturePictureOptionDialog.findViewById(R.id.GalleryButton);
        galleryButton.setOnClickListener(new AddVehicleButtonClickLister());

        capturePictureCancelButton = (Button) capturePictureOptionDialog.findViewById(R.id.CapturePictureCancelButton);
        capturePictureCancelButton.setOnClickListener(new AddVehicleButtonClickLister());

        alertDialogBuilder = new AlertDialog.Builder(this);

        // Every message shares this one alert; each caller sets the text before show, and OK only
        // dismisses it.
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog = alertDialogBuilder.create();
    }

    private void showDialog() {
        capturePictureOptionDialog.show();
    }

    private void hideDialog() {
        capturePictureOptionDialog.dismiss();
    }

    private void setCaptureVehiclePicture (){

        // The picture is set as the view's background, not its image content.
        BitmapDrawable bitmaDrawable = new BitmapDrawable(captureImageBitmap);
        captureVehiclePictureImageView.setBackgroundDrawable(bitmaDrawable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK change nothing, so cancelling keeps the earlier picture or
        // logo.
        if (requestCode == CAPTURE_PICTURE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                captureVehiclePicturePath = data.getStringExtra(CaptureImage.CAPTURE_IMAGE_PATH);
                // The path is decoded at reduced size by ApplicationCache.getImage rather than
                // loaded at full resolution.
                captureImageBitmap = ApplicationCache.getImage(captureVehiclePicturePath);
                setCaptureVehiclePicture();
                // The option dialog is closed only after a successful capture, so after a cancel
                // the user can choose again.
                hideDialog();
            }
        } else if (requestCode == VEHICLE_TYPE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                selectedVehicleType = data.getStringExtra(VehicleTypeActivity.SELECTED_VEHICLE_TYPE);
                System.out.println("Selected Vehicle Type:" + selectedVehicleType);
                vehicleIconImageView.setImageDrawable(getResources().getDrawable(ApplicationCache.carLogoList.get(selectedVehicleType)));
            }
        }
    }

    private class AddVehicleButtonClickLister implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == myVehicleBackButton) {
                finish();
            } else if (v == vehiclePictureImageButton) {

                showDialog();

            } else if (v == cameraButton) {
                Intent captureImageIntent = new Intent(AddVehicleActivity.this, CaptureImage.class);
                // CaptureImage reads this boolean to pick camera (true) or gallery (false). Both
                // share one request code, so one result branch serves them.
                captureImageIntent.putExtra("imageFromCamera", true);
                startActivityForResult(captureImageIntent, CAPTURE_PICTURE_CODE);
            } else if (v == galleryButton) {
                Intent captureImageIntent = new Intent(AddVehicleActivity.this, CaptureImage.class);
                captureImageIntent.putExtra("imageFromCamera", false);
                startActivityForResult(captureImageIntent, CAPTURE_PICTURE_CODE);
            } else if (v == capturePictureCancelButton) {

                hideDialog();
            } else if (v == vehicleIconImageButton) {

                Intent vehicleTypeIntent = new Intent(AddVehicleActivity.this, VehicleTypeActivity.class);
                startActivityForResult(vehicleTypeIntent, VEHICLE_TYPE_CODE);

            } else if (v == vehicleSaveImageButton) {

                // Mileage must parse as a non-negative int. "abc", "12.5", an empty field and
                // "3000000000" (over Integer.MAX_VALUE) all throw NumberFormatException. "-5"
                // parses but is rejected. "0" is accepted.
                int mileage = 0;
                try {
                    mileage = Integer.parseInt(currentMileageEditText.getText().toString());
                    if (mileage < 0) {
                        alertDialog.setMessage("Please enter a valid number for mileage.");
                        alertDialog.show();
                        return;
                    }
                } catch (NumberFormatException nfe) {

                    alertDialog.setMessage("Please enter a valid number for mileage.");
                    alertDialog.show();
                    return;
                }

                // Name and year are only checked for being empty, so a field of spaces passes, and
                // the year is stored as text without parsing.
                String nameString = vehicleNameEditText.getText().toString();
                String vehicleYear = vehicleYearEditText.getText().toString();

                if (nameString.equals("")) {
                    alertDialog.setMessage("Please enter a name for your vehicle.");
                    alertDialog.show();
                } else if (vehicleYear.equals("")) {
                    alertDialog.setMessage("Please enter the year.");
                    alertDialog.show();
                } else {
                    // The database is opened just for this insert and closed straight after.
                    dbAdapter.open();

                    ContentValues contentValues = new ContentValues();
                    contentValues.put(ApplicationCache.VEHICLE_COMPANY, selectedVehicleType);
                    contentValues.put(ApplicationCache.VEHICLE_NAME, nameString);
                    // The same entered value starts both the current and the available mileage.
                    contentValues.put(ApplicationCache.VEHICLE_CURRENT_MILEAGE, mileage);
                    contentValues.put(ApplicationCache.VEHICLE_AVAILABLE_MILEAGE, mileage);
                    contentValues.put(ApplicationCache.VEHICLE_YEAR, vehicleYear);
                    contentValues.put(ApplicationCache.VEHICLE_IMAGE_PATH, captureVehiclePicturePath);

                    long row_id = dbAdapter.insert(ApplicationCache.TABLE_VEHICLES, null, contentValues);

                    dbAdapter.close();

                    // A row id of -1 is treated as a failed insert. Only a success sets the shared
                    // change flag.
                    if (row_id != -1) {
                        alertDialog.setMessage("Vehicle is successfully added.");
                        ApplicationCache.isMyVehicleDataChange = true;

                    } else {
                        alertDialog.setMessage("Vehicle add is failed.");
                    }
                    // The alert appears for both outcomes, and the activity stays open after a
                    // successful save.
                    alertDialog.show();
                }

            }
        }
    }
}
