/*
 * Follows the oil change screens from My Vehicles with a single vehicle selected. A saved oil
 * change adds its mileage to the vehicle's next change, which My Vehicles shows after a restart.
 * The test then moves through the history list, a second entry, the details screen and back,
 * always starting each new screen from the intent the previous one sent. Refused mileages must
 * leave both tables as they were.
 */
package com.mineRen.oilChangeReminder;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 to 12: recording oil changes, their history and details. */
@RunWith(RobolectricTestRunner.class)
public class OilChangeTest {

	/** My Vehicles, kept so a test can take it through a restart. */
	private ActivityController<MainActivity> main;

	/** From My Vehicles, selects the only vehicle, 12000 miles with its oil change due at 12200. */
	private AddOilChangeActivity openOilChange() {
		// 12000 miles with the change due at 12200 leaves 200 miles.
		TestVehicles.insert("Civic", "honda", 12000, 12200, 2008);
		// Built through a controller so the test can later restart My Vehicles and see the list
		// reloaded.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		TestVehicles.select(main.get(), 0);
		main.get().findViewById(R.id.OilChangeButton).performClick();
		return TestVehicles.next(main.get(), AddOilChangeActivity.class);
	}

	/**
	 * The oil type is not set here; it comes from the spinner, left at its default unless a test
	 * selects another.
	 */
	private static void record(Activity form, String filter, String quarts, String notes, String mileage) {
		((EditText) form.findViewById(R.id.oilFilterEditText)).setText(filter);
		((EditText) form.findViewById(R.id.quartsEditText)).setText(quarts);
		((EditText) form.findViewById(R.id.notesEditText)).setText(notes);
		((EditText) form.findViewById(R.id.mileageEditText)).setText(mileage);
		form.findViewById(R.id.saveButton).performClick();
	}

	/**
	 * Rows are found by their text rather than by position, since the test does not rely on the
	 * list's order; a missing row fails the test.
	 */
	private static View historyRow(ListView list, String mileageAndQuarts) {
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (TestVehicles.text(list.getChildAt(i).findViewById(R.id.mileageAndQuartsTextView)).equals(mileageAndQuarts)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + mileageAndQuarts);
	}

	@Test
	public void recordsOilChangesAndShowsTheirHistoryAndDetails() {
		AddOilChangeActivity form = openOilChange();
		assertEquals("Civic", TestVehicles.text(form, R.id.vehicleTitleTextView));
		assertEquals("2008", TestVehicles.text(form, R.id.vehicleYearTextView));
		assertEquals("12000", TestVehicles.text(form, R.id.vehicleMileageTextView));
		assertEquals(R.drawable.honda, shadowOf(((ImageView) form.findViewById(R.id.carLogoImageView)).getDrawable())
				.getCreatedFromResId());
		// Calendar.MONTH counts from 0, hence the +1; only the month-day-year part and its
		// trailing space are checked, not the time after it.
		Calendar now = Calendar.getInstance();
		assertTrue(TestVehicles.text(form, R.id.oilChangeDateTextView).startsWith((now.get(Calendar.MONTH) + 1) + "-"
				+ now.get(Calendar.DATE) + "-" + now.get(Calendar.YEAR) + " "));
		assertEquals("5W-30", ((Spinner) form.findViewById(R.id.oilTypeSpinner)).getSelectedItem());

		// The next change grows by the entered mileage: 12200 plus 3000 gives 15200.
		record(form, "PH7317", "5", "dealer", "3000");
		assertEquals("Oil change successfully added.", TestVehicles.latestAlert());
		assertEquals("15200", TestVehicles.column(1, ApplicationCache.VEHICLE_AVAILABLE_MILEAGE));
		// The restart makes My Vehicles read the new next-change value from the database.
		main.pause().stop().restart().resume();
		assertEquals(15200, TestVehicles.listed(main.get(), 0).nextOilChangeMileage);

		// The history button both finishes the form and starts the history screen.
		form.findViewById(R.id.showHistoryButton).performClick();
		assertTrue(form.isFinishing());
		OilChangeHistoryActivity history = TestVehicles.next(form, OilChangeHistoryActivity.class);
		history.findViewById(R.id.addOilChangeButton).performClick();
		AddOilChangeActivity second = TestVehicles.next(history, AddOilChangeActivity.class);
		assertEquals("Civic", TestVehicles.text(second, R.id.vehicleTitleTextView));
		((Spinner) second.findViewById(R.id.oilTypeSpinner)).setSelection(2);
		// 15200 plus 5000 gives 20200.
		record(second, "FL820S", "6", "", "5000");
		assertEquals("20200", TestVehicles.column(1, ApplicationCache.VEHICLE_AVAILABLE_MILEAGE));
		second.findViewById(R.id.myVehiclesButton).performClick();
		assertTrue(second.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

		// Rebuilt from the same intent because the first history instance was created before the
		// second record was saved.
		history = Robolectric.buildActivity(OilChangeHistoryActivity.class, history.getIntent()).setup().get();
		ListView list = (ListView) history.findViewById(R.id.oilChangesListView);
		assertEquals(2, list.getCount());
		View first = historyRow(list, "3000 Miles, Quarts Used 5");
		assertEquals("(Oil Type - 5W-30) (Filter - PH7317)", TestVehicles.text(first.findViewById(R.id.oilTypeAndFilterTextView)));
		assertEquals("dealer", TestVehicles.text(first.findViewById(R.id.notesTextView)));
		assertEquals(R.drawable.honda, shadowOf(((ImageView) first.findViewById(R.id.CarIconImageView)).getDrawable())
				.getCreatedFromResId());
		assertEquals("(Oil Type - 10W-30) (Filter - FL820S)", TestVehicles.text(
				historyRow(list, "5000 Miles, Quarts Used 6").findViewById(R.id.oilTypeAndFilterTextView)));

		// Tapping a row opens the details of that record, which must match the row's date and
		// fields.
		list.performItemClick(first, list.indexOfChild(first), 0);
		OilChangeDetailsActivity details = TestVehicles.next(history, OilChangeDetailsActivity.class);
		assertEquals(TestVehicles.text(first.findViewById(R.id.dateTimeTextView)),
				TestVehicles.text(details, R.id.serviceDateTextView));
		assertEquals("3000", TestVehicles.text(details, R.id.mileageTextView));
		assertEquals("5W-30", TestVehicles.text(details, R.id.oilTypeTextView));
		assertEquals("PH7317", TestVehicles.text(details, R.id.oilFilterTextView));
		assertEquals("5", TestVehicles.text(details, R.id.quartsView));
		assertEquals("dealer", TestVehicles.text(details, R.id.notesTextView));
		details.findViewById(R.id.closeButton).performClick();
		assertTrue(details.isFinishing());

		// My Vehicles started from history lists the vehicle with both intervals added.
		history.findViewById(R.id.myVehiclesButton).performClick();
		MainActivity main = TestVehicles.next(history, MainActivity.class);
		assertEquals(20200, TestVehicles.listed(main, 0).nextOilChangeMileage);
	}

	@Test
	public void refusesAMileageBelowOne() {
		AddOilChangeActivity form = openOilChange();
		// Zero, letters and an empty field are all refused, so no oil change row exists and the
		// next change stays at 12200.
		for (String bad : new String[] {"0", "x", ""}) {
			record(form, "PH7317", "5", "", bad);
			assertEquals("Please enter a valid number for mileage.", TestVehicles.latestAlert());
		}
		assertEquals(0, TestVehicles.count(ApplicationCache.TABLE_OIL_CHANGES));
		assertEquals("12200", TestVehicles.column(1, ApplicationCache.VEHICLE_AVAILABLE_MILEAGE));
	}
}
