/*
 * Robolectric tests that build VehicleTypeActivity and check how it pages the car logos from
 * ApplicationCache: at most three rows of three per page, exactly one page visible, and the
 * previous and next arrows hidden at the first and last page. Each arrow click is followed by
 * TestVehicles.drawFrame before visibility is read. Other tests check that tapping a logo or the
 * back button finishes the activity with the matching result. One test shrinks the shared logo map
 * in place and restores it in a finally block so later tests see the full list.
 */
package com.mineRen.oilChangeReminder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the logo pages and their arrows. */
@RunWith(RobolectricTestRunner.class)
public class VehicleTypeActivityTest {

	/**
	 * Returns the index of the single visible page, or -1 if none is visible, and fails the test
	 * as soon as a second visible page is found.
	 */
	private static int shownPage(ViewGroup pages) {
		int shown = -1;
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
				assertEquals("one page at a time", -1, shown);
				shown = i;
			}
		}
		return shown;
	}

	@Test
	public void pagesNineLogosAtATimeAndHidesTheArrowsAtTheEnds() {
		VehicleTypeActivity activity = Robolectric.setupActivity(VehicleTypeActivity.class);
		ViewGroup pages = (ViewGroup) activity.findViewById(R.id.VehicleLinearLayout);
		View previous = activity.findViewById(R.id.VehicleTypePreviousImageButton);
		View next = activity.findViewById(R.id.VehicleTypeNextImageButton);
		int logos = ApplicationCache.getCarLogoList().size();
		// (logos + 8) / 9 rounds up to whole pages: 10 logos give 18 / 9 = 2 pages, while 9 logos
		// give 17 / 9 = 1.
		assertEquals((logos + 8) / 9, pages.getChildCount());
		int counted = 0;
		for (int i = 0; i < pages.getChildCount(); i++) {
			TableLayout page = (TableLayout) pages.getChildAt(i);
			assertTrue(page.getChildCount() <= 3);
			for (int r = 0; r < page.getChildCount(); r++) {
				int inRow = ((TableRow) page.getChildAt(r)).getChildCount();
				assertTrue(inRow <= 3);
				counted += inRow;
			}
		}
		// The cells across all rows of all pages must add up to the logo count.
		assertEquals(logos, counted);

		// The click below must reach page 1, so this test needs at least two pages of logos.
		assertEquals(0, shownPage(pages));
		assertEquals(View.GONE, previous.getVisibility());
		assertEquals(View.VISIBLE, next.getVisibility());

		next.performClick();
		TestVehicles.drawFrame(activity);
		assertEquals(1, shownPage(pages));
		assertEquals(View.VISIBLE, previous.getVisibility());
		assertEquals(View.VISIBLE, next.getVisibility());

		// Clicks until the next arrow hides, which should only happen on the last page.
		while (next.getVisibility() == View.VISIBLE) {
			next.performClick();
			TestVehicles.drawFrame(activity);
		}
		assertEquals(pages.getChildCount() - 1, shownPage(pages));
		assertEquals(View.VISIBLE, previous.getVisibility());

		previous.performClick();
		TestVehicles.drawFrame(activity);
		assertEquals(pages.getChildCount() - 2, shownPage(pages));
		assertEquals(View.VISIBLE, next.getVisibility());
	}

	@Test
	public void withTwoPagesEachEndOffersTheOtherArrow() {
		java.util.Hashtable<String, Integer> all = new java.util.Hashtable<String, Integer>(ApplicationCache.getCarLogoList());
		// retainAll on the key set removes entries from the shared map itself; keeping 10 keys
		// gives pages of 9 and 1, and it needs at least 10 logos to start with.
		ApplicationCache.carLogoList.keySet().retainAll(new java.util.ArrayList<String>(all.keySet()).subList(0, 10));
		try {
			VehicleTypeActivity activity = Robolectric.setupActivity(VehicleTypeActivity.class);
			View previous = activity.findViewById(R.id.VehicleTypePreviousImageButton);
			View next = activity.findViewById(R.id.VehicleTypeNextImageButton);
			next.performClick();
			TestVehicles.drawFrame(activity);
			assertEquals(View.GONE, next.getVisibility());
			assertEquals(View.VISIBLE, previous.getVisibility());
			previous.performClick();
			TestVehicles.drawFrame(activity);
			assertEquals(View.VISIBLE, next.getVisibility());
			assertEquals(View.GONE, previous.getVisibility());
		} finally {
			// Puts the removed entries back, even when an assertion above fails.
			ApplicationCache.carLogoList.putAll(all);
		}
	}

	@Test
	public void aTappedLogoReturnsItsCompanyAndBackReturnsNothing() {
		VehicleTypeActivity activity = Robolectric.setupActivity(VehicleTypeActivity.class);
		TableRow firstRow = (TableRow) ((TableLayout) ((ViewGroup) activity.findViewById(R.id.VehicleLinearLayout))
				.getChildAt(0)).getChildAt(0);
		// Expects the top-left cell to hold the first key in the Hashtable's enumeration order.
		String first = ApplicationCache.getCarLogoList().keys().nextElement();
		firstRow.getChildAt(0).performClick();
		ShadowActivity shadow = shadowOf(activity);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(first, shadow.getResultIntent().getStringExtra(VehicleTypeActivity.SELECTED_VEHICLE_TYPE));

		// Uses a fresh activity, since the first one is already finishing.
		VehicleTypeActivity back = Robolectric.setupActivity(VehicleTypeActivity.class);
		back.findViewById(R.id.VehicleTypeBackImageButton).performClick();
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
	}
}
