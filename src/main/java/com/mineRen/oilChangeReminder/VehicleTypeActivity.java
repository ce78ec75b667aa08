/*
 * Shows a paged grid of car logos taken from ApplicationCache and returns the chosen company name
 * to the caller as an activity result. onCreate builds one TableLayout per nine logos (three rows
 * of three) in the key enumeration order, adds each page to the linear layout and to
 * vehicleTypeTableList, and hides every page but the first. The field currentVehicleTypeTableIndex
 * tracks the shown page: an arrow click hides that page, moves the index by one, slides the
 * neighbour in through applyInAnimation, then recomputes arrow visibility. A logo click returns
 * RESULT_OK with its name under SELECTED_VEHICLE_TYPE, while the back button returns
 * RESULT_CANCELED.
 */
package com.mineRen.oilChangeReminder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class VehicleTypeActivity extends Activity {

	ImageButton backImageButton;
	ImageButton vehicleTypePreviousImageButton;
	ImageButton vehicleTypeNextImageButton;

	LinearLayout vehicleTypeLinearLayout;

	TableLayout vehicleTypeTableLayout;
	TableRow vehicleTypeTableRow;
	TableLayout.LayoutParams vehicleTypeTableLayoutParams;
	TableRow.LayoutParams vehicleTypeTableRowLayoutParams;

	/**
	 * Number of logos placed so far; its remainder by 9 and by 3 decides when a new page or a new
	 * row starts.
	 */
	private int count = 0;
	/**
	 * Rows created in the current page, reset at each new page, so only a page's first row gets
	 * the smaller top margin.
	 */
	private int rowNumber = 0;
	private int tableNumaber = 0;

	/**
	 * Index into vehicleTypeTableList of the visible page, kept in range because the arrow that
	 * would leave the list is hidden.
	 */
	private int currentVehicleTypeTableIndex = 0;

	private ArrayList<View> vehicleTypeTableList;

	/**
	 * Extra key under which the selected company name is put in the result intent.
	 */
	static String SELECTED_VEHICLE_TYPE = "selectedVehicleType";

	/**
	 * Maps each company name to the drawable resource id of its logo.
	 */
	Hashtable<String, Integer> carLogoList;

	Animation slideInLeft;
	Animation slideInRight;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vehicle_type);
		vehicleTypeTableList = new ArrayList<View>();
		// getting back image button
		backImageButton = (ImageButton) findViewById(R.id.VehicleTypeBackImageButton);
		backImageButton
				.setOnClickListener(new VehicleTypeButtonClickListener(""));
		// getting previous image Button
		vehicleTypePreviousImageButton = (ImageButton) findViewById(R.id.VehicleTypePreviousImageButton);
		vehicleTypePreviousImageButton
				.setOnClickListener(new VehicleTypeButtonClickListener(""));
		// getting next image button
		vehicleTypeNextImageButton = (ImageButton) findViewById(R.id.VehicleTypeNextImageButton);
		vehicleTypeNextImageButton
				.setOnClickListener(new VehicleTypeButtonClickListener(""));

		// initializing car icon row layout parameters
		vehicleTypeTableRowLayoutParams = new TableRow.LayoutParams();
		vehicleTypeTableRowLayoutParams.leftMargin = 18;
		vehicleTypeTableRowLayoutParams.rightMargin = 22;

		vehicleTypeLinearLayout = (LinearLayout) findViewById(R.id.VehicleLinearLayout);
		carLogoList = ApplicationCache.getCarLogoList();
		Enumeration<String> companyNamesList = carLogoList.keys();
		// logos are laid out in pages of 9 (3 rows of 3); only the first page starts visible
		while (companyNamesList.hasMoreElements()) {

			ImageView vehicleIconImageView = new ImageView(this);

			// Example: count 0 opens the first, visible page; count 9 opens a second page that
			// starts hidden.
			if (count % 9 == 0) {
				rowNumber = 0;
				vehicleTypeTableLayout = new TableLayout(this);
				if (count != 0)
					vehicleTypeTableLayout.setVisibility(View.GONE);
				vehicleTypeTableLayout.setId(tableNumaber);
				// adding table layout to linear layout
				vehicleTypeLinearLayout.addView(vehicleTypeTableLayout);
				vehicleTypeTableList.add(vehicleTypeTableLayout);

			}

			// Counts 0, 3 and 6 within a page start rows; the first row gets a top margin of 15
			// and later rows 50.
			if (count % 3 == 0) {
				vehicleTypeTableLayoutParams = new TableLayout.LayoutParams();
				System.out.println("TableRow Created");
				vehicleTypeTableRow = new TableRow(this);
				if (rowNumber > 0)
					vehicleTypeTableLayoutParams.topMargin = 50;
				else
					vehicleTypeTableLayoutParams.topMargin = 15;
				vehicleTypeTableRow.setLayoutParams(vehicleTypeTableLayoutParams);
				vehicleTypeTableLayout.addView(vehicleTypeTableRow);
				rowNumber++;
			}

			// The third icon of a row (count 2, 5, 8, ...) gets no right margin, the others 25.
			if (count % 3 == 2)
				vehicleTypeTableRowLayoutParams.rightMargin = 0;
			else
				vehicleTypeTableRowLayoutParams.rightMargin = 25;
			final String companyName = companyNamesList.nextElement();
			vehicleIconImageView.setLayoutParams(new TableRow.LayoutParams(vehicleTypeTableRowLayoutParams));
			vehicleIconImageView.setBackgroundResource(R.drawable.logo_background);
			vehicleIconImageView.setPadding(5, 5, 5, 5);
			vehicleIconImageView.setImageResource(carLogoList.get(companyName));
			vehicleIconImageView
					.setOnClickListener(new VehicleTypeButtonClickListener(
							companyName));
			vehicleTypeTableRow.addView(vehicleIconImageView);
			count++;

		}

		// Runs after the loop because the arrow state depends on how many pages were built.
		checkPreviousAndNextButtonVisibility();
		slideInLeft = AnimationUtils.loadAnimation(this,
				R.anim.slide_left_in);

		slideInRight = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in);
	}

	/**
	 * One page hides both arrows, the first page hides previous and the last page hides next, each
	 * showing the other arrow. A middle page sets both visible.
	 */
	private void checkPreviousAndNextButtonVisibility() {
		if (vehicleTypeTableList.size() == 1) {
			vehicleTypeNextImageButton.setVisibility(View.GONE);
			vehicleTypePreviousImageButton.setVisibility(View.GONE);
		} else if (currentVehicleTypeTableIndex == 0) {
			vehicleTypePreviousImageButton.setVisibility(View.GONE);
			vehicleTypeNextImageButton.setVisibility(View.VISIBLE);
		} else if (currentVehicleTypeTableIndex == vehicleTypeTableList.size() - 1) {
			vehicleTypeNextImageButton.setVisibility(View.GONE);
			vehicleTypePreviousImageButton.setVisibility(View.VISIBLE);
		} else {
			vehicleTypeNextImageButton.setVisibility(View.VISIBLE);
			vehicleTypePreviousImageButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shared by the arrows, the back button and every logo; only logo listeners carry a company
	 * name that onClick reads.
	 */
	private class VehicleTypeButtonClickListener implements View.OnClickListener {
		private String name;

		public VehicleTypeButtonClickListener(String name) {
			this.name = name;
		}

		public void onClick(View v) {
			// The clicked view is compared with the stored buttons; any other view is treated as a
			// logo.
			if (v == backImageButton) {
				Intent resultIntent = getIntent();
				setResult(RESULT_CANCELED, resultIntent);
				finish();
			} else if (v == vehicleTypePreviousImageButton) {
				// The current page is hidden before the index moves, so only the incoming page
				// remains visible.
				vehicleTypeTableList.get(currentVehicleTypeTableIndex)
						.setVisibility(View.GONE);
				currentVehicleTypeTableIndex--;
				applyInAnimation(
						vehicleTypeTableList.get(currentVehicleTypeTableIndex),
						slideInRight, false);
				checkPreviousAndNextButtonVisibility();
			} else if (v == vehicleTypeNextImageButton) {
				vehicleTypeTableList.get(currentVehicleTypeTableIndex)
						.setVisibility(View.GONE);
				currentVehicleTypeTableIndex++;
				applyInAnimation(
						vehicleTypeTableList.get(currentVehicleTypeTableIndex),
						slideInLeft, false);
				checkPreviousAndNextButtonVisibility();
			} else {
				// The launching intent is reused as the result, carrying the chosen name back.
				Intent resultIntent = getIntent();
				resultIntent.putExtra(SELECTED_VEHICLE_TYPE, name);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		}

	}

	/**
	 * Makes the view visible when the animation starts and hides it at the end only when built for
	 * an out animation.
	 */
	private class addMileageAnimationListenerIn implements Animation.AnimationListener {
		private View view;
		private boolean isOutAnimation = false;

		public addMileageAnimationListenerIn(View v, boolean isOutAnimation) {
			view = v;
			this.isOutAnimation = isOutAnimation;
		}

		public void onAnimationEnd(Animation animation) {
			if (isOutAnimation)
				view.setVisibility(View.GONE);
		}

		public void onAnimationRepeat(Animation animation) {

		}

		public void onAnimationStart(Animation animation) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both callers pass false, so a page that slides in stays visible once the animation ends.
	 */
	public void applyInAnimation(View v, Animation animation,
			boolean isOutAnimation) {
		animation.setAnimationListener(new addMileageAnimationListenerIn(v,
				isOutAnimation));
		v.setAnimation(animation);
		v.getAnimation().startNow();
	}
}
