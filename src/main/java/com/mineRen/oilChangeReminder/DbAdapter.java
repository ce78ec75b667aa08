/*
 * Wraps one SQLiteOpenHelper and the writable database it hands out. Callers run open(), then use
 * the query, insert, update and delete pass-throughs, then close(). The first open on a device
 * with no database file runs onCreate, which builds both tables from the ApplicationCache column
 * names, so the schema and every query that names those columns stay in step. Each pass-through
 * needs open() to have run first, since db is assigned only there.
 */
package com.mineRen.oilChangeReminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's SQLite database, creating the VEHICLES and OIL_CHANGES tables on first use.
 * open() may be called again while the database is open; close() closes it.
 */
public class DbAdapter {
	private static final String DATABASE_NAME = "oilChangeReminder.db";
	private static final int DATABASE_VERSION = 1;

	private final DatabaseHelper dbHelper;
	/**
	 * Assigned only by open(); while the helper stays open, getWritableDatabase returns the same
	 * cached connection, so a second open() reuses it.
	 */
	private SQLiteDatabase db;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table " + ApplicationCache.TABLE_VEHICLES + " ("
					+ ApplicationCache.VEHICLE_ID + " integer primary key autoincrement, "
					+ ApplicationCache.VEHICLE_COMPANY + " text, "
					+ ApplicationCache.VEHICLE_NAME + " text, "
					+ ApplicationCache.VEHICLE_CURRENT_MILEAGE + " integer, "
					+ ApplicationCache.VEHICLE_AVAILABLE_MILEAGE + " integer, "
					+ ApplicationCache.VEHICLE_YEAR + " integer, "
					+ ApplicationCache.VEHICLE_IMAGE_PATH + " text)");
			// An oil change names its vehicle through a plain VEHICLE_ID column with no foreign
			// key, so removing a vehicle's oil changes is up to the caller; quarts and the date
			// are stored as text.
			db.execSQL("create table " + ApplicationCache.TABLE_OIL_CHANGES + " ("
					+ ApplicationCache.OIL_CHANGE_ID + " integer primary key autoincrement, "
					+ ApplicationCache.VEHICLE_ID + " integer, "
					+ ApplicationCache.MILEAGE_CURRENT_FILLING + " integer, "
					+ ApplicationCache.OIL_CHANGE_DATE + " text, "
					+ ApplicationCache.OIL_TYPE + " text, "
					+ ApplicationCache.OIL_FILTER + " text, "
					+ ApplicationCache.QUARTS + " text, "
					+ ApplicationCache.OIL_CHANGE_NOTES + " text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DbAdapter(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	public DbAdapter open() {
		// Creates the file and runs onCreate on first use, and throws SQLiteException if the
		// database cannot be opened.
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// Closes the shared connection, so cursors from rawQuery should be read and closed before
		// this.
		dbHelper.close();
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		// The caller owns the returned cursor and must close it.
		return db.rawQuery(sql, selectionArgs);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		// Returns the new row id, or -1 when SQLite rejects the row.
		return db.insert(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

	/**
	 * Returns the number of rows removed; a null whereClause removes every row.
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}
}
