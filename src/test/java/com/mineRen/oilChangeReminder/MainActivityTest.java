/*
 * Drives the My Vehicles screen through Robolectric against VEHICLES rows written straight into
 * the database beforehand. The tests check how each row is drawn and which rows get the oil-change
 * warning, that the action buttons refuse to work before a row is tapped, and how the two ad
 * banners trade visibility as the ad listener reports success or failure.
 */
package com.mineRen.oilChangeReminder;

import android.view.View;
import android.widget.ListView;

import com.mobclix.android.sdk.MobclixAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2 and 13: My Vehicles. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * populateItems makes the shadow list build its rows so getChildAt returns views; position is
	 * a child index, which equals the adapter position only while every row is laid out.
	 */
	private static View row(MainActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.MyVehicleListView);
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	@Test
	public void listsEveryVehicleAndWarnsOfThoseDueAnOilChange() {
		// The first vehicle has 3000 miles left before its change and is not flagged; the second
		// has only 50 left and is the one the startup alert counts.
		TestVehicles.insert("Civic", "honda", 12000, 15000, 2008);
		TestVehicles.insert("Camry", "toyota", 30000, 30050, 2011);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		assertEquals("1 car(s) with warning sign need oil change.", TestVehicles.latestAlert());
		View civic = row(activity, 0);
		assertEquals("Civic", TestVehicles.text(civic.findViewById(R.id.CarCompanyNameTextView)));
		assertEquals("12000", TestVehicles.text(civic.findViewById(R.id.CurrentMileageValueTextView)));
		assertEquals("15000", TestVehicles.text(civic.findViewById(R.id.NextOilChangeValueTextView)));
		// The year label carries its own prefix, so the stored 2008 is shown with it.
		assertEquals("Year : 2008", TestVehicles.text(civic.findViewById(R.id.VehicleYearTextView)));
		assertEquals(View.GONE, civic.findViewById(R.id.warningImageView).getVisibility());
		// The icon is the drawable resource chosen from the company string stored with the
		// vehicle.
		assertEquals(R.drawable.honda, shadowOf(((android.widget.ImageView) civic.findViewById(R.id.CarIconImageView))
				.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.warningImageView).getVisibility());
	}

	@Test
	public void startsWithNoAlertOnAnEmptyList() {
		// With no rows no alert is ever created, so the latest alert dialog stays null.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(0, ((ListView) activity.findViewById(R.id.MyVehicleListView)).getCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void tappedRowIsPressedAndActionsWithoutOneAskForIt() {
		TestVehicles.insert("Civic", "honda", 12000, 15000, 2008);
		TestVehicles.insert("Camry", "toyota", 30000, 35000, 2011);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Before any row is tapped, each of the four actions shows the same prompt and starts no
		// activity.
		for (int button : new int[] {R.id.VehicleEditButton, R.id.VehicleDeleteButton, R.id.AddMileageButton,
				R.id.OilChangeButton}) {
			activity.findViewById(button).performClick();
			assertEquals("Please select a vehicle first. ", TestVehicles.latestAlert());
			assertNull(shadowOf(activity).getNextStartedActivity());
		}

		// The pressed state follows the latest tap, so tapping the second row releases the first.
		TestVehicles.select(activity, 0);
		assertTrue(row(activity, 0).isPressed());
		TestVehicles.select(activity, 1);
		assertFalse(row(activity, 0).isPressed());
		assertTrue(row(activity, 1).isPressed());
	}

	@Test
	public void mobclixLoadsSwitchTheBanners() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		MobclixAdView mobclix = (MobclixAdView) activity.findViewById(R.id.advertising_banner_view);
		View adMob = activity.findViewById(R.id.adView);

		// The activity's ad listener methods are called directly, with no ad loaded.
		activity.onSuccessfulLoad(mobclix);
		assertEquals(View.VISIBLE, mobclix.getVisibility());
		assertEquals(View.GONE, adMob.getVisibility());

		// Error code -503 hides both banners, while -750 below brings the other banner back.
		activity.onFailedLoad(mobclix, -503);
		assertEquals(View.GONE, mobclix.getVisibility());
		assertEquals(View.GONE, adMob.getVisibility());

		activity.onFailedLoad(mobclix, -750);
		assertEquals(View.VISIBLE, adMob.getVisibility());
	}
}
