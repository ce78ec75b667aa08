/*
 * Lets the user raise the current vehicle's mileage, either by typing miles to add or by tracking
 * GPS movement, and writes each new value to the VEHICLES table and to ApplicationCache.myVehicle.
 * The manual path and the location listener both refuse a reading that would pass
 * nextOilChangeMileage, and both call checkOilChangeReminder after a write. totalDistance is
 * shared state: it starts at the stored mileage, is reset by a manual add, and grows with each
 * accepted GPS leg. Tracking can start from the button, from onActivityResult after the location
 * settings screen, or from onResume while isGPSRunning is still set; onPause removes updates but
 * leaves isGPSRunning unchanged.
 */
package com.mineRen.oilChangeReminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AddMileageActivity extends Activity {

    private Button addMileageManuallyButton, addMileageMyVehicleButton, startGPSButton;
    private RadioGroup addMileageRadioGroup;
    private TextView addMileageCurrentMileageValueTextView, addMileageVehicleNameTextView;
    private RelativeLayout addMileageManuallyRelativeLayout, addMileageGPSRelativeLayout;
    private EditText addMileageEditText;
    Animation slideInTop;
    private Bitmap myVehiclePictureBitmap;
    private ImageView carPictureImageView;
    DbAdapter dbAdapter;
    private LocationManager locationManager = null;
    /**
     * Start point of the current GPS leg; null until a first fix or a last known location is
     * available.
     */
    private Location lastLocation = null;
    private myLocationListener locationListener = null;
    private String providerName = "";
    /**
     * Running mileage kept as a double so fractional legs add up before rounding; only its rounded
     * value is shown and stored.
     */
    private double totalDistance = 0;
    /**
     * Not cleared by onPause, so onResume can tell that tracking should be restarted.
     */
    private boolean isGPSRunning = false;
    AlertDialog.Builder alertDialogBuilder, gpsDialogBuilder;
    AlertDialog alertDialog, gpsAlertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_mileage);
        slideInTop = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        dbAdapter = new DbAdapter(this);
        isGPSRunning = false;
        // Seeding from the stored reading makes GPS legs add to the vehicle's mileage rather than
        // count from zero.
        totalDistance = ApplicationCache.myVehicle.currentMileage;
        providerName = LocationManager.GPS_PROVIDER;

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new myLocationListener();

        addMileageEditText = (EditText) findViewById(R.id.AddMileageEditText);
        addMileageVehicleNameTextView = (TextView) findViewById(R.id.AddMileageVehicleNameTextView);
        addMileageVehicleNameTextView.setText(ApplicationCache.myVehicle.vehicleName);

        addMileageRadioGroup = (RadioGroup) findViewById(R.id.AddMileageRadioGroup);
        addMileageRadioGroup.setOnCheckedChangeListener(new AddMileageRadioGroupCheckChangeListener());

        addMileageMyVehicleButton = (Button) findViewById(R.id.AddMileageMyVehicleButton);
        addMileageMyVehicleButton.setOnClickListener(new AddMileageButtonClickListener());

        addMileageManuallyButton = (Button) findViewById(R.id.AddMileageManuallyButton);
        addMileageManuallyButton.setOnClickListener(new AddMileageButtonClickListener());

        startGPSButton = (Button) findViewById(R.id.StartGPSButton);
        startGPSButton.setOnClickListener(new AddMileageButtonClickListener());

        addMileageCurrentMileageValueTextView = (TextView) findViewById(R.id.AddMileageCurrentMileageValueTextView);
        addMileageCurrentMileageValueTextView.setText("" + ApplicationCache.myVehicle.currentMileage);

        myVehiclePictureBitmap = ApplicationCache.getImage(ApplicationCache.myVehicle.vehicleImagePath);
        carPictureImageView = (ImageView) findViewById(R.id.CarPictureImageView);

        if (myVehiclePictureBitmap != null) {
            BitmapDrawable bitmaDrawable = new BitmapDrawable(myVehiclePictureBitmap);
            carPictureImageView.setBackgroundDrawable(bitmaDrawable.getCurrent());
        } else {
            carPictureImageView.setBackgroundResource(R.drawable.blank);
        }
        addMileageManuallyRelativeLayout = (RelativeLayout) findViewById(R.id.AddMileageManuallyRelativeLayout);
        addMileageGPSRelativeLayout = (RelativeLayout) findViewById(R.id.AddMileageGPSRelativeLayout);

        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // All messages on this screen share this one dialog, and OK simply dismisses it.
                alertDialog.dismiss();
            }
        });
        // Created once and reused; every caller sets its message before calling show.
        alertDialog = alertDialogBuilder.create();
        // Only configured when Start is pressed while GPS is disabled.
        gpsDialogBuilder = new AlertDialog.Builder(this);
    }

    /**
     * The listener makes the view visible when the animation starts and hides it at the end only
     * when isOutAnimation is true; both callers pass false, so the view stays shown.
     */
    public void applyInAnimation(View v, Animation animation, boolean isOutAnimation) {
        animation.setAnimationListener(new addMileageAnimationListenerIn(v, isOutAnimation));
        v.setAnimation(animation);
        v.getAnimation().startNow();
    }

    private class addMileageAnimationListenerIn implements Animation.AnimationListener {

        private View view;
        private boolean isOutAnimation = false;

        public addMileageAnimationListenerIn(View v, boolean isOutAnimation) {
            view = v;
            this.isOutAnimation = isOutAnimation;
        }

        public void onAnimationStart(Animation animation) {
            view.setVisibility(View.VISIBLE);
        }

        public void onAnimationEnd(Animation animation) {
            if (isOutAnimation) {
                view.setVisibility(View.GONE);
            }
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * One instance is made per button; onClick picks the action by comparing the clicked view with
     * the stored button fields.
     */
    private class AddMileageButtonClickListener implements View.OnClickListener {

        public void onClick(View v) {
            if (v == addMileageManuallyButton) {
                int mileage = 0, currentMileage = 0, updatedRows = 0;
                ContentValues values = new ContentValues();
                try {
                    // Empty or non-numeric text throws NumberFormatException and gets the same
                    // message as a negative number; zero passes and writes the unchanged mileage.
                    mileage = Integer.parseInt(addMileageEditText.getText().toString());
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
                // Example: 12000 current plus 150 entered gives 12150; with a limit of 12100 the
                // add is refused and nothing is written.
                currentMileage = ApplicationCache.myVehicle.currentMileage + mileage;

                // Strict less-than, so landing exactly on the limit is allowed.
                if (ApplicationCache.myVehicle.nextOilChangeMileage < currentMileage) {
                    alertDialog.setMessage("You havne't enough oil. Please add more oil to add mileage.");
                    alertDialog.show();
                } else {
                    // The cache is updated before the database write, so it keeps the new value
                    // even when the update changes no rows.
                    ApplicationCache.myVehicle.currentMileage = currentMileage;
                    // GPS tracking started later on this screen goes on from the new reading.
                    totalDistance = currentMileage;
                    values.put("VEHICLE_CURRENT_MILEAGE", currentMileage);
                    String whereClause = "VEHICLE_ID=" + ApplicationCache.myVehicle.vehicleId;
                    dbAdapter.open();
                    updatedRows = dbAdapter.update("VEHICLES", values, whereClause, null);
                    if (updatedRows > 0) {
                        addMileageCurrentMileageValueTextView.setText("" + currentMileage);
                        alertDialog.setMessage("Mileage updated successfully.");
                        ApplicationCache.isMyVehicleDataChange = true;
                    } else {
                        alertDialog.setMessage("Mileage update failed. Please try Again");
                    }
                    alertDialog.show();
                    dbAdapter.close();
                    // Runs after the result dialog is shown and reuses the same dialog, so a
                    // low-oil warning replaces the update message.
                    checkOilChangeReminder();
                }
            } else if (v == startGPSButton) {
                if (!isGPSRunning) {
                    if (locationManager.isProviderEnabled(providerName)) {
                        isGPSRunning = true;
                        startGPSButton.setText("Stop");
                        // The last known fix may be null; then the first onLocationChanged call
                        // only sets the start point.
                        lastLocation = locationManager.getLastKnownLocation(providerName);
                        // Asks for a fix at most every 5000 ms with no minimum distance, so every
                        // delivered fix becomes a leg.
                        locationManager.requestLocationUpdates(providerName, 5000, 0, locationListener);
                    } else {
                        // Tracking is not started here. It starts in onActivityResult, when GPS is
                        // on once the settings screen returns.
                        gpsDialogBuilder.setMessage("Your GPS seems to be disabled, do you want to enable it?").setCancelable(false).setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        launchGPSOptions();
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
                        gpsAlertDialog = gpsDialogBuilder.create();
                        gpsAlertDialog.show();
                    }
                } else {
                    // Stop keeps totalDistance and lastLocation; a later Start overwrites
                    // lastLocation with the last known fix.
                    isGPSRunning = false;
                    startGPSButton.setText("Start");
                    locationManager.removeUpdates(locationListener);
                }
            } else if (v == addMileageMyVehicleButton) {
                // Finishes this screen before opening MainActivity, so Back does not return here.
                Intent myVehiclesIntent = new Intent(AddMileageActivity.this, MainActivity.class);
                AddMileageActivity.this.finish();
                startActivity(myVehiclesIntent);
            }
        }
    }

    private class myLocationListener implements LocationListener {

        public void onLocationChanged(Location location) {
            if (location != null) {
                if (lastLocation != null) {
                    double distance = 0;
                    // The calculator's result is scaled by 0.6214, so a leg of 2.0 adds 1.2428 to
                    // the total.
                    distance = 0.6214 * DistanceCalculator.distanceCalculation(lastLocation.getLatitude(), lastLocation.getLongitude(), location.getLatitude(),
                            location.getLongitude());
                    totalDistance += (distance);
                    System.out.println("latitude:" + location.getLatitude() + ", longitude:" + location.getLongitude());
                    System.out.println("distance:" + distance + " total distance:" + totalDistance);
                    // Example: a total of 12099.6 rounds to 12100 and is checked against the limit
                    // as that whole number.
                    long distanceInt = Math.round(totalDistance);
                    if (ApplicationCache.myVehicle.nextOilChangeMileage < distanceInt) {
                        // The next leg is measured from the last accepted point again, so this
                        // one is taken back out of the total.
                        totalDistance -= distance;
                        alertDialog.setMessage("You havne't enough oil. Please add more oil to add mileage.");
                        alertDialog.show();
                    } else {
                        // An accepted fix becomes the start of the next leg, and the rounded total
                        // is saved on every fix.
                        addMileageCurrentMileageValueTextView.setText("" + distanceInt);
                        lastLocation = location;
                        updateCurrentMileageInDatabase();
                        checkOilChangeReminder();
                    }
                } else {
                    // With no start point yet, the first fix only anchors the first leg and adds
                    // no distance.
                    lastLocation = location;
                }
            }
        }

        /**
         * Provider changes are ignored; turning GPS off does not change isGPSRunning or the button
         * text.
         */
        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    private class AddMileageRadioGroupCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        /**
         * Hides the other panel at once and slides in the chosen one; any id other than the GPS
         * button shows the manual panel.
         */
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if (checkedId == R.id.GPSRadioButton) {
                addMileageManuallyRelativeLayout.setVisibility(View.GONE);
                applyInAnimation(addMileageGPSRelativeLayout, slideInTop, false);
            } else {
                addMileageGPSRelativeLayout.setVisibility(View.GONE);
                applyInAnimation(addMileageManuallyRelativeLayout, slideInTop, false);
            }
        }
    }

    /**
     * Copies the rounded totalDistance into the cache and the VEHICLES row, opening and closing
     * the adapter on each accepted fix.
     */
    private void updateCurrentMileageInDatabase() {
        dbAdapter.open();
        ContentValues values = new ContentValues();
        int updatedRows = 0;
        ApplicationCache.myVehicle.currentMileage = (int) Math.round(totalDistance);
        values.put("VEHICLE_CURRENT_MILEAGE", ApplicationCache.myVehicle.currentMileage);
        String whereClause = "VEHICLE_ID=" + ApplicationCache.myVehicle.vehicleId;
        updatedRows = dbAdapter.update("VEHICLES", values, whereClause, null);
        if (updatedRows > 0) {
            System.out.println("Database updated successfully.........");
        }
        dbAdapter.close();
    }

    /**
     * Warns once 100 miles or fewer remain: a limit of 12100 and mileage of 12030 gives 70 and
     * shows the warning, while 11900 gives 200 and shows nothing.
     */
    public void checkOilChangeReminder() {
        int available = ApplicationCache.myVehicle.nextOilChangeMileage - ApplicationCache.myVehicle.currentMileage;
        if (available <= 100) {
            System.out.println("Next Oil Change:" + ApplicationCache.myVehicle.nextOilChangeMileage + "Current Mileage:" + ApplicationCache.myVehicle.currentMileage);
            alertDialog.setMessage("You can go " + available + " miles more only. Please add more oil!!!");
            alertDialog.show();
        }
    }

    /**
     * Request code 0 is the one onActivityResult checks for.
     */
    private void launchGPSOptions() {
        Intent callGPSSettingIntent = new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(callGPSSettingIntent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the result code, tracking starts only if GPS is now enabled; if not, nothing
        // happens and the button stays at Start.
        if (requestCode == 0) {
            // The settings screen returns RESULT_CANCELED even after GPS is turned on.
            if (locationManager.isProviderEnabled(providerName)) {
                isGPSRunning = true;
                startGPSButton.setText("Stop");
                lastLocation = locationManager.getLastKnownLocation(providerName);
                locationManager.requestLocationUpdates(providerName, 5000, 0, locationListener);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates are removed while paused, so no fixes arrive; isGPSRunning is left as is for
        // onResume.
        startGPSButton.setText("Start");
        locationManager.removeUpdates(locationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A restart takes a fresh last known fix as the start point, so legs resume from there and
        // not from the fix before the pause.
        if (isGPSRunning && locationManager.isProviderEnabled(providerName)) {
            isGPSRunning = true;
            startGPSButton.setText("Stop");
            lastLocation = locationManager.getLastKnownLocation(providerName);
            locationManager.requestLocationUpdates(providerName, 5000, 0, locationListener);
        }
    }
}
