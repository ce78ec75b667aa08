package com.mineRen.oilChangeReminder;

import android.content.ContentValues;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: puts VEHICLES rows in the app's database and reads the latest alert. */
final class TestVehicles {

	static int insert(String name, String company, int current, int next, int year) {
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		ContentValues values = new ContentValues();
		values.put(ApplicationCache.VEHICLE_NAME, name);
		values.put(ApplicationCache.VEHICLE_COMPANY, company);
		values.put(ApplicationCache.VEHICLE_CURRENT_MILEAGE, current);
		values.put(ApplicationCache.VEHICLE_AVAILABLE_MILEAGE, next);
		values.put(ApplicationCache.VEHICLE_YEAR, year);
		values.put(ApplicationCache.VEHICLE_IMAGE_PATH, "");
		long id = db.insert(ApplicationCache.TABLE_VEHICLES, null, values);
		db.close();
		return (int) id;
	}

	/** The VEHICLES column of the vehicle with this id, or null when there is no such row. */
	static String column(int vehicleId, String column) {
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		android.database.Cursor c = db.rawQuery("select " + column + " from VEHICLES where VEHICLE_ID = ?",
				new String[] {"" + vehicleId});
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		db.close();
		return value;
	}

	static int count(String table) {
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		android.database.Cursor c = db.rawQuery("select count(*) from " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}

	static String latestAlert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static String text(android.app.Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	static String text(android.view.View view) {
		return ((TextView) view).getText().toString();
	}

	/** Runs the activity that the given one started last, with that intent. */
	static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
		android.content.Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The vehicle that My Vehicles lists at this position. */
	static MyVehicle listed(MainActivity main, int position) {
		return (MyVehicle) ((android.widget.ListView) main.findViewById(R.id.MyVehicleListView)).getItemAtPosition(position);
	}

	/** Taps a row of My Vehicles, laying the list out first as the screen would. */
	static void select(MainActivity main, int position) {
		android.widget.ListView list = (android.widget.ListView) main.findViewById(R.id.MyVehicleListView);
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(position);
	}

	/** Draws one frame of the activity, as the phone's renderer would; slides start on a frame. */
	static void drawFrame(android.app.Activity activity) {
		android.view.View decor = activity.getWindow().getDecorView();
		decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(),
				decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
		shadowOf(activity.getMainLooper()).idle();
	}

	private TestVehicles() {
	}
}
