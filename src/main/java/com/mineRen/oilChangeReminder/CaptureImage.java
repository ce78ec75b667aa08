/*
 * Runs without a layout, only to fetch one picture for its caller and return the picture's file
 * path. The boolean extra "imageFromCamera" picks the source. The camera route has the camera app
 * write to a fixed Vehicle.jpg, on external storage when it is mounted and in the data directory
 * otherwise. That file is copied into the media store and resolved to a path, then deleted. The
 * gallery route resolves the picked Uri to a path. Either way the path goes back in the
 * CAPTURE_IMAGE_PATH extra of the launching intent, and the activity finishes.
 */
package com.mineRen.oilChangeReminder;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class CaptureImage extends Activity{


	Bitmap captureImage;

	/**
	 * Request codes for the two outside activities this one can start.
	 */
	final int CAPTURE_IMAGE_FROM_CAMERA = 0;
	final int CAPTURE_IMAGE_FROM_PHOTO_ALBUM = 1;

	/**
	 * Result extra key, also read by AddVehicleActivity.
	 */
	static final String CAPTURE_IMAGE_PATH = "imagePath";

	boolean imageFromCamera = false;

	String cameraCaptureImagePath = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		imageFromCamera = getIntent().getBooleanExtra("imageFromCamera", false);

		if(isSdPresent()){
			cameraCaptureImagePath = Environment.getExternalStorageDirectory() + File.separator + "Vehicle.jpg";
		}else{
			cameraCaptureImagePath = Environment.getDataDirectory() + File.separator + "Vehicle.jpg";
		}

		if (imageFromCamera) {

			Intent takePictureFromCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera app write the full picture to this file instead of
			// returning only a small one in the result.
			takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraCaptureImagePath)));
			startActivityForResult(takePictureFromCameraIntent, CAPTURE_IMAGE_FROM_CAMERA);

		} else {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "Select Picture"),CAPTURE_IMAGE_FROM_PHOTO_ALBUM);
		}
	}

	public static boolean isSdPresent() {

		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAPTURE_IMAGE_FROM_PHOTO_ALBUM) {

			if(data != null){
				Uri currImageURI = data.getData();
				Log.d("currImageURI", currImageURI.getPath());

				String imagePath = getRealPathFromURI(currImageURI);
				Log.d("Image_Path", imagePath);

				// The launching intent is reused as the result intent, so its extras come back
				// too.
				Intent resultIntent = getIntent();
				resultIntent.putExtra(CAPTURE_IMAGE_PATH, imagePath);
				// An empty path means the picked Uri names no readable file: nothing is chosen.
				setResult(imagePath.equals("") ? RESULT_CANCELED : RESULT_OK, resultIntent);
				finish();
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}

		} else if (requestCode == CAPTURE_IMAGE_FROM_CAMERA){
			File cameraFile = new File(cameraCaptureImagePath);

			try {
				// insertImage copies the file into the media store and returns the new entry's Uri
				// as a string; a missing file throws FileNotFoundException.
				Uri capturedImage = Uri.parse(android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), cameraFile.getAbsolutePath(), null, null));
				String imagePath = getRealPathFromURI(capturedImage);
				Log.d("Image_Path", imagePath);

				Log.i("camera","Selected image: " + capturedImage.toString());

				// The temporary file is deleted only after the copy, so the path returned points
				// to the media store copy.
				cameraFile.delete();
				Intent resultIntent = getIntent();
				resultIntent.putExtra(CAPTURE_IMAGE_PATH, imagePath);
				setResult(RESULT_OK, resultIntent);
				finish();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// No picture was taken; close instead of staying on an empty screen
				setResult(RESULT_CANCELED);
				finish();
			}
		}
	}

	/**
	 * Reads the DATA column of the first row. A null URI, a cursor without that column or without
	 * a row, or a null path gives an empty string.
	 */
	public String getRealPathFromURI(Uri contentUri){

		String capturedImagePath = "";

		if(contentUri != null) {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if(column_index >= 0 && cursor.moveToFirst() && !cursor.isNull(column_index)){
				capturedImagePath = cursor.getString(column_index);
			}
		}
		return capturedImagePath;
	}

	/**
	 * Decodes the file with a sample size of 3, like ApplicationCache.getImage.
	 */
	public Bitmap getImage(String imagePath) {
		
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(imagePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		BufferedInputStream inputStream = new BufferedInputStream(fis);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 3;
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);

		return bitmap;
	}


}
