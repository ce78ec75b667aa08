/*
 * Covers the Add Mileage screen, reached from My Vehicles with a single vehicle selected. Miles
 * typed by hand or measured between GPS fixes are added to the current mileage only while they fit
 * under the next oil change; the result is checked on screen, in the VEHICLES row and in the alert
 * text. GPS legs are built from latitude steps sized with DistanceCalculator, so their lengths are
 * known in kilometres. The last tests follow the enable-GPS offer through the location settings
 * screen and check the haversine result itself.
 */
package com.mineRen.oilChangeReminder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 9: adding mileage by hand and by GPS. Native graphics decode (or refuse) pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MileageTest {
	private MainActivity main;

	/** From My Vehicles, selects the only vehicle and taps Add Mileage. */
	private ActivityController<AddMileageActivity> openAddMileage(int current, int next) {
		// Robolectric gives each test a fresh database, so this vehicle is always row id 1, which
		// the column(1, ...) checks rely on.
		TestVehicles.insert("Civic", "honda", current, next, 2008);
		main = Robolectric.setupActivity(MainActivity.class);
		TestVehicles.select(main, 0);
		main.findViewById(R.id.AddMileageButton).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		// Null when My Vehicles starts nothing, as happens for a vehicle already past its oil
		// change.
		return started == null ? null : Robolectric.buildActivity(AddMileageActivity.class, started).setup();
	}

	private static void addByHand(AddMileageActivity activity, String miles) {
		((EditText) activity.findViewById(R.id.AddMileageEditText)).setText(miles);
		activity.findViewById(R.id.AddMileageManuallyButton).performClick();
	}

	/**
	 * Longitude is fixed, so each leg runs along a meridian and its length is the latitude step
	 * times the kilometres per degree.
	 */
	private static Location fix(double latitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(-122.0);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		return location;
	}

	@Test
	public void addsTypedMilesUpToTheNextOilChange() {
		// 12000 miles with the change due at 12200 leaves 200 miles to add.
		AddMileageActivity activity = openAddMileage(12000, 12200).get();
		assertEquals("Civic", TestVehicles.text(activity, R.id.AddMileageVehicleNameTextView));
		assertEquals("12000", TestVehicles.text(activity, R.id.AddMileageCurrentMileageValueTextView));
		assertEquals(R.drawable.blank,
				shadowOf(activity.findViewById(R.id.CarPictureImageView).getBackground()).getCreatedFromResId());

		// 50 moves the odometer to 12050, 150 left; the next 100 gives 12150 and the alert reports
		// the 50 that remain.
		addByHand(activity, "50");
		assertEquals("Mileage updated successfully.", TestVehicles.latestAlert());
		addByHand(activity, "100");
		assertEquals("You can go 50 miles more only. Please add more oil!!!", TestVehicles.latestAlert());
		assertEquals("12150", TestVehicles.text(activity, R.id.AddMileageCurrentMileageValueTextView));
		assertEquals("12150", TestVehicles.column(1, ApplicationCache.VEHICLE_CURRENT_MILEAGE));

		// 100 more than the 50 left is refused, and the stored mileage stays at 12150, as it does
		// for the two bad entries below.
		addByHand(activity, "100");
		assertEquals("You havne't enough oil. Please add more oil to add mileage.", TestVehicles.latestAlert());
		for (String bad : new String[] {"abc", "-5"}) {
			addByHand(activity, bad);
			assertEquals("Please enter a valid number for mileage.", TestVehicles.latestAlert());
		}
		assertEquals("12150", TestVehicles.column(1, ApplicationCache.VEHICLE_CURRENT_MILEAGE));

		// The panels are checked only after a drawn frame and an idle looper, because the switch
		// between them runs as a slide.
		activity.findViewById(R.id.GPSRadioButton).performClick();
		TestVehicles.drawFrame(activity);
		assertEquals(View.GONE, activity.findViewById(R.id.AddMileageManuallyRelativeLayout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.AddMileageGPSRelativeLayout).getVisibility());
		((android.view.ViewGroup) activity.findViewById(R.id.AddMileageRadioGroup)).getChildAt(0).performClick();
		TestVehicles.drawFrame(activity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.AddMileageManuallyRelativeLayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.AddMileageGPSRelativeLayout).getVisibility());

		// A new My Vehicles built from the returned intent reads the mileage back from the
		// database.
		activity.findViewById(R.id.AddMileageMyVehicleButton).performClick();
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		MainActivity myVehicles = Robolectric.buildActivity(MainActivity.class, back).setup().get();
		assertEquals(12150, TestVehicles.listed(myVehicles, 0).currentMileage);
	}

	@Test
	public void myVehiclesRefusesAVehiclePastItsOilChange() {
		// 12300 is already past the change due at 12200, so My Vehicles refuses and opens nothing.
		assertNull(openAddMileage(12300, 12200));
		assertEquals("You havne't enough oil. Please add more oil to add mileage.", TestVehicles.latestAlert());
	}

	@Test
	public void followsGpsLegsUntilStopped() {
		ActivityController<AddMileageActivity> controller = openAddMileage(12000, 12200);
		AddMileageActivity activity = controller.get();
		// 5 miles by hand first: 12005 on the odometer and 195 miles left before GPS starts.
		addByHand(activity, "5");
		ShadowLocationManager gps = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		// With the provider on, Start registers for updates at once and the button turns into
		// Stop.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		View start = activity.findViewById(R.id.StartGPSButton);
		start.performClick();
		assertEquals("Stop", TestVehicles.text(start));

		// One degree of latitude, about 111.19 km, so a step of n divided by this is a leg of
		// exactly n km.
		double kmPerDegree = DistanceCalculator.distanceCalculation(0, 0, 1, 0);
		// The first fix only sets the starting point; the three after it give legs of 1, 1 and 300
		// km.
		double[] latitudes = {37.0, 37.0 + 1 / kmPerDegree, 37.0 + 2 / kmPerDegree, 37.0 + 302 / kmPerDegree};
		for (double latitude : latitudes) {
			gps.simulateLocation(fix(latitude));
			// Six seconds of main-looper time pass after each fix so the activity handles it
			// before the next one comes.
			shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
		}
		// Legs of 1, 1 and 300 km: 302 km is 187.66 miles, 12193 on the odometer after 5 by hand.
		assertEquals("12193", TestVehicles.text(activity, R.id.AddMileageCurrentMileageValueTextView));
		assertEquals("12193", TestVehicles.column(1, ApplicationCache.VEHICLE_CURRENT_MILEAGE));
		// 12200 minus 12193 leaves 7 miles.
		assertEquals("You can go 7 miles more only. Please add more oil!!!", TestVehicles.latestAlert());
		// A 38 km leg, about 23.6 miles, is more than the 7 left, so it is refused and the row
		// keeps 12193.
		gps.simulateLocation(fix(37.0 + 340 / kmPerDegree));
		shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
		assertEquals("You havne't enough oil. Please add more oil to add mileage.", TestVehicles.latestAlert());
		assertEquals("12193", TestVehicles.column(1, ApplicationCache.VEHICLE_CURRENT_MILEAGE));

		// Pausing drops the listener; resuming while tracking was on registers it again, and
		// tapping Stop removes it.
		controller.pause();
		assertEquals(0, gps.getLocationUpdateListeners().size());
		controller.resume();
		assertEquals("Stop", TestVehicles.text(start));
		assertEquals(1, gps.getLocationUpdateListeners().size());
		start.performClick();
		assertEquals("Start", TestVehicles.text(start));
		assertEquals(0, gps.getLocationUpdateListeners().size());
	}

	@Test
	public void gpsOffOffersTheLocationSettings() {
		AddMileageActivity activity = openAddMileage(12000, 12200).get();
		View start = activity.findViewById(R.id.StartGPSButton);
		ShadowLocationManager gps = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		// With the provider off, Start offers the location settings instead of tracking.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		start.performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your GPS seems to be disabled, do you want to enable it?", TestVehicles.latestAlert());
		// The dialog click is handled through the main looper, so it is idled before the settings
		// request is read.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
		// On return the provider is checked again: still off leaves Start, and on starts tracking
		// with one listener.
		shadowOf(activity).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
		assertEquals("Start", TestVehicles.text(start));
		// The settings screen answers RESULT_CANCELED, GPS turned on or not.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(activity).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
		assertEquals("Stop", TestVehicles.text(start));
		assertEquals(1, gps.getLocationUpdateListeners().size());
	}

	@Test
	public void distanceIsTheGreatCircleInKilometres() {
		// 6371 km times pi over 180 gives 111.19 km for one degree.
		assertEquals(111.19, DistanceCalculator.distanceCalculation(0, 0, 1, 0), 0.01);
		// Two points about 343.5 km apart, checked to within a kilometre.
		assertEquals(343.5, DistanceCalculator.distanceCalculation(51.5074, -0.1278, 48.8566, 2.3522), 1.0);
		// Identical points make a zero, so the distance is exactly 0.
		assertEquals(0.0, DistanceCalculator.distanceCalculation(37, -122, 37, -122), 1e-9);
	}
}
