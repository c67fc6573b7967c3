/*
 * Serves province and city lists from a read-only SQLite file that is copied out of a raw resource
 * into the app's database path. Each query first calls ensureDatabase, which copies the file again
 * when it is missing or when the version stored in AppPrefs is not 3. It then opens a fresh
 * read-only handle and closes it in a finally block. Query failures are caught, so callers get an
 * empty or partial list rather than an exception.
 */
package net.quameto.guluguluapp.ui.citychoose;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.util.AppPrefs;

public class CityDatabase {
	private static String DB_NAME = "city.db";

	/**
	 * Returns null if the open fails, for example before the file has been copied; the error is
	 * only printed.
	 */
	public static SQLiteDatabase openDatabase() {
		SQLiteDatabase database = null;
		try {
			File dbFile = YoYoApplication.getInstance().getDatabasePath(DB_NAME);
			database = SQLiteDatabase.openDatabase(dbFile.getPath(), null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return database;
	}

	private static SQLiteDatabase ensureDatabase() {
		SQLiteDatabase database = null;
		try {
			File dbFile = YoYoApplication.getInstance().getDatabasePath(DB_NAME);
			// A copy that failed earlier never reached setCityDbVersion(3), so the version check
			// triggers another copy on the next query.
			if (!dbFile.exists() || !dbFile.isFile() || AppPrefs.getCityDbVersion() != 3) {
				copyDatabaseFromAssets();
			}
			database = openDatabase();
		} catch (Exception e) {
		}
		return database;
	}

	/**
	 * Copy the city database file from the raw resource db_city
	 */
	public static void copyDatabaseFromAssets() {
		FileOutputStream fos = null;
		InputStream is = null;

		try {
			// the file on the file system
			File dbFile = YoYoApplication.getInstance().getDatabasePath(DB_NAME);

			// check and create the parent directory
			File dbDir = new File(dbFile.getParent());
			if (!dbDir.exists())
				dbDir.mkdir();

			// output to the file stream
			fos = new FileOutputStream(dbFile);

			is = YoYoApplication.getInstance().getResources().openRawResource(R.raw.db_city);

			// Copies in 8 KB chunks; read returns -1 at the end of the stream, which ends the
			// loop.
			byte[] buffer = new byte[8192];
			int count = 0;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.flush();
			// Recorded only after the whole resource has been written, so an interrupted copy is
			// retried later.
			AppPrefs.setCityDbVersion(3);
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Throwable t) {
			}

			try {
				fos.close();
			} catch (Throwable t) {
			}
		}
	}

	public static List<Place> queryProvinces() {
		SQLiteDatabase database = null;
		List<Place> provinces = new ArrayList<>();
		try {
			database = ensureDatabase();
			// 返回一个结果集
			Cursor c = database.rawQuery("select * from province;", null);
			// 将游标移动到第一位，并且判断是否存在第一位
			if (c.moveToFirst()) {
				// 循环判断是否到了最后一位
				do {
					Place province = new Place();
					// pId is the province key; ProvinceItemClickListener treats an id of 0 as a
					// province with no city list.
					province.setId(c.getString(c.getColumnIndex("pId")));
					province.setName(c.getString(c.getColumnIndex("province")));
					provinces.add(province);
				} while (c.moveToNext());// 游标向后移动一位
			}
			c.close();

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return provinces;
	}

	public static List<Place> queryCities(String cityId) {
		SQLiteDatabase database = null;
		List<Place> cities = new ArrayList<>();
		try {
			database = ensureDatabase();
			// 返回一个结果集
			Cursor c = database.rawQuery("select * from city where pId = ?;",
					new String[] { cityId });
			// 将游标移动到第一位，并且判断是否存在第一位
			if (c.moveToFirst()) {
				// 循环判断是否到了最后一位
				do {
					Place city = new Place();
					// Each city's id comes from its pId column, which equals the province id
					// passed in, so all cities of one province share that id.
					city.setId(c.getString(c.getColumnIndex("pId")));
					city.setName(c.getString(c.getColumnIndex("city")));
					cities.add(city);
				} while (c.moveToNext());// 游标向后移动一位
			}
			c.close();

		} catch (Throwable e) {
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return cities;
	}

}
