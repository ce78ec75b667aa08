/*
 * Covers adding, editing and deleting vehicles from My Vehicles. Pictures are real PNG files in a
 * temporary folder, reached through TestMediaStore, which is registered under the media store
 * authority so the app's content resolver calls land there. The helpers pass results between
 * activities by hand: the logo chooser's result to the form, and the gallery or camera answer
 * through CaptureImage back to the form. Checks read the VEHICLES and OIL_CHANGES tables directly
 * through TestVehicles and DbAdapter.
 */
package com.mineRen.oilChangeReminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3 to 7: add a vehicle, its logo and picture, edit and delete it. Native graphics decode the
 * pictures for real, as the media store's ImageDecoder needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VehicleTest {
	/**
	 * Holds the picture files; JUnit deletes them after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * A fresh provider per test, so its list of paths, and the ids it hands out, start from empty
	 * each time.
	 */
	private TestMediaStore mediaStore;
	/**
	 * Created on first use by main(), so a test can insert rows before the list is built.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() {
		// External storage is reported as mounted for every test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		mediaStore = Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
	}

	/**
	 * Building lazily lets tests that write VEHICLES rows first see them in the initial list.
	 */
	private MainActivity main() {
		if (main == null) {
			main = Robolectric.buildActivity(MainActivity.class).setup();
		}
		return main.get();
	}

	/**
	 * A 60 by 40 PNG, small but real, so native graphics can decode an actual bitmap from it.
	 */
	private static File picture(File file) throws Exception {
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** Hands the finished child's result back to the activity that started it for a result. */
	private static void returnResult(Activity parent, Activity child) {
		// Takes the parent's pending request and delivers the code and data the child has already
		// set; the child must have set its result first.
		ShadowActivity.IntentForResult request = shadowOf(parent).getNextStartedActivityForResult();
		shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private void backToMain() {
		// The full pause-to-resume cycle makes My Vehicles reload its rows.
		main.pause().stop().restart().resume();
	}

	private void pickLogo(Activity form, String company) {
		form.findViewById(R.id.VehicleIconImageButton).performClick();
		// The chooser is built from the request the form made, peeked so returnResult can still
		// take it afterwards.
		VehicleTypeActivity logos = Robolectric.buildActivity(VehicleTypeActivity.class,
				shadowOf(form).peekNextStartedActivityForResult().intent).setup().get();
		ViewGroup pages = (ViewGroup) logos.findViewById(R.id.VehicleLinearLayout);
		// The logo map lookup unboxes, so a company missing from the map throws
		// NullPointerException.
		int wanted = ApplicationCache.getCarLogoList().get(company);
		// Walks pages, then table rows, then image views, and clicks every logo whose drawable
		// resource matches; with no match nothing is clicked.
		for (int p = 0; p < pages.getChildCount(); p++) {
			ViewGroup page = (ViewGroup) pages.getChildAt(p);
			for (int r = 0; r < page.getChildCount(); r++) {
				TableRow row = (TableRow) page.getChildAt(r);
				for (int i = 0; i < row.getChildCount(); i++) {
					ImageView logo = (ImageView) row.getChildAt(i);
					if (shadowOf(logo.getDrawable()).getCreatedFromResId() == wanted) {
						logo.performClick();
					}
				}
			}
		}
		returnResult(form, logos);
	}

	/**
	 * Returns the path it was given, so callers can compare it with what the VEHICLES row stores.
	 */
	private String fromGallery(Activity form, String path) {
		form.findViewById(R.id.VehiclePictureImageButton).performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		assertTrue(options.isShowing());
		options.findViewById(R.id.GalleryButton).performClick();
		CaptureImage capture = TestVehicles.next(form, CaptureImage.class);
		Intent chooser = shadowOf(capture).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The gallery answers with a media Uri that TestMediaStore maps back to the file path.
		shadowOf(capture).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(mediaStore.add(path)));
		// receiveResult finds the form's pending request by matching the intent, so a new intent
		// naming CaptureImage is enough to reach it.
		shadowOf(form).receiveResult(new Intent(form, CaptureImage.class), shadowOf(capture).getResultCode(),
				shadowOf(capture).getResultIntent());
		// A successful pick also closes the picture options dialog.
		assertFalse(options.isShowing());
		return path;
	}

	private static BitmapDrawable shownPicture(Activity form) {
		return (BitmapDrawable) form.findViewById(R.id.VehiclePictureImageView).getBackground();
	}

	@Test
	public void addsAVehicleWithItsLogoAndPicture() throws Exception {
		main().findViewById(R.id.VehicleAddButton).performClick();
		AddVehicleActivity form = TestVehicles.next(main(), AddVehicleActivity.class);
		pickLogo(form, "honda");
		assertEquals(R.drawable.honda, shadowOf(((ImageView) form.findViewById(R.id.VehicleIconImageView))
				.getDrawable()).getCreatedFromResId());
		form.findViewById(R.id.VehiclePictureImageButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.GalleryButton).performClick();
		CaptureImage noFile = TestVehicles.next(form, CaptureImage.class);
		// Id 99 was never handed out, so the store's query returns no row and CaptureImage answers
		// RESULT_CANCELED.
		shadowOf(noFile).receiveResult(shadowOf(noFile).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "99")));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(noFile).getResultCode());
		String path = fromGallery(form, picture(folder.newFile("civic.png")).getPath());
		assertNotNull(shownPicture(form).getBitmap());
		type(form, R.id.VehicleNameEditText, "Civic");
		type(form, R.id.VehicleYearEditText, "2008");
		type(form, R.id.CurrentMileageEditText, "42000");
		form.findViewById(R.id.VehicleSaveImageButton).performClick();
		assertEquals("Vehicle is successfully added.", TestVehicles.latestAlert());
		assertEquals("honda", TestVehicles.column(1, ApplicationCache.VEHICLE_COMPANY));
		// A new vehicle's next change starts at the mileage typed in, 42000.
		assertEquals("42000", TestVehicles.column(1, ApplicationCache.VEHICLE_AVAILABLE_MILEAGE));
		assertEquals(path, TestVehicles.column(1, ApplicationCache.VEHICLE_IMAGE_PATH));

		form.findViewById(R.id.My_Vehicle_Button).performClick();
		// The My Vehicles button finishes the form; restarting My Vehicles then shows the new row.
		assertTrue(form.isFinishing());
		backToMain();
		assertEquals("Civic", TestVehicles.listed(main(), 0).vehicleName);
	}

	@Test
	public void addFormRefusesMistakesAndKeepsTheDefaultLogo() {
		main().findViewById(R.id.VehicleAddButton).performClick();
		AddVehicleActivity form = TestVehicles.next(main(), AddVehicleActivity.class);
		// Each case leaves one field empty or invalid; empty, letters and a negative mileage share
		// one message, and no row may be written for any case.
		String[][] cases = {
				{"Civic", "2008", "", "Please enter a valid number for mileage."},
				{"Civic", "2008", "4x", "Please enter a valid number for mileage."},
				{"Civic", "2008", "-5", "Please enter a valid number for mileage."},
				{"", "2008", "42000", "Please enter a name for your vehicle."},
				{"Civic", "", "42000", "Please enter the year."}};
		for (String[] c : cases) {
			type(form, R.id.VehicleNameEditText, c[0]);
			type(form, R.id.VehicleYearEditText, c[1]);
			type(form, R.id.CurrentMileageEditText, c[2]);
			form.findViewById(R.id.VehicleSaveImageButton).performClick();
			assertEquals(c[3], TestVehicles.latestAlert());
			assertEquals(0, TestVehicles.count(ApplicationCache.TABLE_VEHICLES));
		}
		type(form, R.id.VehicleNameEditText, "Civic");
		type(form, R.id.VehicleYearEditText, "2008");
		// Unlike the oil change form, a mileage of 0 is accepted here.
		type(form, R.id.CurrentMileageEditText, "0");
		form.findViewById(R.id.VehicleSaveImageButton).performClick();
		// No logo was picked, so the stored company is the form's default logo key.
		assertEquals("acura", TestVehicles.column(1, ApplicationCache.VEHICLE_COMPANY));
	}

	@Test
	public void cameraPictureComesBackThroughTheMediaStoreAndCancelClosesTheDialog() throws Exception {
		main().findViewById(R.id.VehicleAddButton).performClick();
		AddVehicleActivity form = TestVehicles.next(main(), AddVehicleActivity.class);
		form.findViewById(R.id.VehiclePictureImageButton).performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		// Cancel only closes the dialog; the same dialog object is shown again by the next tap.
		options.findViewById(R.id.CapturePictureCancelButton).performClick();
		assertFalse(options.isShowing());

		form.findViewById(R.id.VehiclePictureImageButton).performClick();
		options.findViewById(R.id.CameraButton).performClick();
		CaptureImage capture = TestVehicles.next(form, CaptureImage.class);
		// The camera request carries an EXTRA_OUTPUT Uri; writing through the content resolver
		// reaches the file TestMediaStore.insert made in the cache folder, as a camera app would.
		Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File taken = picture(folder.newFile("taken.png"));
		try (java.io.OutputStream out = capture.getContentResolver().openOutputStream(
				(Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			out.write(java.nio.file.Files.readAllBytes(taken.toPath()));
		}
		// The camera returns no data, so CaptureImage must find the picture through the output Uri
		// it passed.
		shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		String stored = shadowOf(capture).getResultIntent().getStringExtra(CaptureImage.CAPTURE_IMAGE_PATH);
		assertTrue(new File(stored).length() > 0);
		// The picture is stored at the returned path, and no file by that name is left on external
		// storage.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Vehicle.jpg").exists());
		// The form receives CaptureImage's result, shows the picture and closes the options
		// dialog.
		shadowOf(form).receiveResult(new Intent(form, CaptureImage.class), Activity.RESULT_OK,
				shadowOf(capture).getResultIntent());
		assertNotNull(shownPicture(form).getBitmap());
		assertFalse(options.isShowing());
	}

	@Test
	public void editsTheSelectedVehicle() throws Exception {
		// The row is inserted first and its picture path set by a separate update, since insert()
		// stores an empty path.
		String path = picture(folder.newFile("old.png")).getPath();
		int id = TestVehicles.insert("Civic", "honda", 42000, 45000, 2008);
		android.content.ContentValues values = new android.content.ContentValues();
		values.put(ApplicationCache.VEHICLE_IMAGE_PATH, path);
		DbAdapter db = new DbAdapter(org.robolectric.RuntimeEnvironment.getApplication()).open();
		db.update(ApplicationCache.TABLE_VEHICLES, values, "VEHICLE_ID = ?", new String[] {"" + id});
		db.close();
		TestVehicles.select(main(), 0);
		main().findViewById(R.id.VehicleEditButton).performClick();
		// The edit form opens filled from the selected row, including its logo and stored picture.
		EditVehicleActivity form = TestVehicles.next(main(), EditVehicleActivity.class);
		assertEquals("Edit Vehicle", TestVehicles.text(form, R.id.VehicleAddEditTitleTextView));
		assertEquals("Civic", TestVehicles.text(form, R.id.VehicleNameEditText));
		assertEquals("2008", TestVehicles.text(form, R.id.VehicleYearEditText));
		assertEquals("42000", TestVehicles.text(form, R.id.CurrentMileageEditText));
		assertEquals(R.drawable.honda, shadowOf(((ImageView) form.findViewById(R.id.VehicleIconImageView))
				.getDrawable()).getCreatedFromResId());
		assertNotNull(shownPicture(form).getBitmap());

		// Logo, picture, name and mileage change; the year and the next change, 45000, must stay
		// as they were.
		pickLogo(form, "acura");
		String newPath = fromGallery(form, picture(folder.newFile("new.png")).getPath());
		type(form, R.id.VehicleNameEditText, "Civic LX");
		type(form, R.id.CurrentMileageEditText, "43000");
		form.findViewById(R.id.VehicleSaveImageButton).performClick();
		assertEquals("Vehicle information is successfully updated.", TestVehicles.latestAlert());
		assertEquals("Civic LX", TestVehicles.column(id, ApplicationCache.VEHICLE_NAME));
		assertEquals("43000", TestVehicles.column(id, ApplicationCache.VEHICLE_CURRENT_MILEAGE));
		assertEquals("acura", TestVehicles.column(id, ApplicationCache.VEHICLE_COMPANY));
		assertEquals("45000", TestVehicles.column(id, ApplicationCache.VEHICLE_AVAILABLE_MILEAGE));
		assertEquals(newPath, TestVehicles.column(id, ApplicationCache.VEHICLE_IMAGE_PATH));

		form.findViewById(R.id.My_Vehicle_Button).performClick();
		backToMain();
		assertEquals("Civic LX", TestVehicles.listed(main(), 0).vehicleName);
	}

	@Test
	public void deleteAsksFirstAndRemovesTheVehicleWithItsOilChanges() {
		// The oil change row is tied to the first vehicle only, so its removal shows the delete
		// also clears that vehicle's oil changes.
		int civic = TestVehicles.insert("Civic", "honda", 42000, 45000, 2008);
		TestVehicles.insert("Camry", "toyota", 30000, 35000, 2011);
		android.content.ContentValues change = new android.content.ContentValues();
		change.put(ApplicationCache.VEHICLE_ID, civic);
		DbAdapter db = new DbAdapter(org.robolectric.RuntimeEnvironment.getApplication()).open();
		db.insert(ApplicationCache.TABLE_OIL_CHANGES, null, change);
		db.close();

		TestVehicles.select(main(), 0);
		main().findViewById(R.id.VehicleDeleteButton).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you really want to delete this vehicle information?", TestVehicles.latestAlert());
		// Dialog button clicks are handled on the main looper, hence the idle; declining closes
		// the dialog and keeps both vehicles.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(main().getMainLooper()).idle();
		assertFalse(confirm.isShowing());
		assertEquals(2, TestVehicles.count(ApplicationCache.TABLE_VEHICLES));

		// The same confirmation dialog is shown again, so its positive button can be pressed
		// directly.
		main().findViewById(R.id.VehicleDeleteButton).performClick();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(main().getMainLooper()).idle();
		assertEquals("Vehicle information is successfully deleted.", TestVehicles.latestAlert());
		assertEquals(null, TestVehicles.column(civic, ApplicationCache.VEHICLE_NAME));
		assertEquals(0, TestVehicles.count(ApplicationCache.TABLE_OIL_CHANGES));
		ListView list = (ListView) main().findViewById(R.id.MyVehicleListView);
		// The list is refreshed after deleting, leaving only the second vehicle.
		assertEquals(1, list.getCount());
		assertEquals("Camry", ((MyVehicle) list.getItemAtPosition(0)).vehicleName);
	}
}
