package com.mineRen.oilChangeReminder;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Test stand-in for the phone's media store provider ("media"): a scanned file or an inserted
 * picture (given a file of its own) gets a content Uri, and a query answers the DATA column, the
 * picture's path, or no row for a Uri it never gave.
 */
public class TestMediaStore extends ContentProvider {
	private final ArrayList<String> paths = new ArrayList<String>();

	/** A picture already in the store, as the gallery would offer it. */
	public Uri add(String path) {
		paths.add(path);
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size());
	}

	private String path(Uri uri) {
		return paths.get((int) ContentUris.parseId(uri) - 1);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return add(new File(getContext().getCacheDir(), "media" + (paths.size() + 1) + ".jpg").getPath());
	}

	/** The scan that Android asks for when an old app hands the camera a file: Uri. */
	@Override
	public Bundle call(String method, String path, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, add(path));
		return out;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
		return ParcelFileDescriptor.open(new File(path(uri)), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
		if (ContentUris.parseId(uri) <= paths.size()) {
			cursor.addRow(new Object[] {path(uri)});
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}
}
