/*
 * Keeps upload progress in SQLite so that a file upload can resume. File metadata lives in the
 * upload file table, one row per fileId. The index of each recorded block lives in the block table
 * under the file's fileKey. insertFileInfo inserts or updates the metadata, insertFileBlock adds
 * block rows, queryFileBlocks reads the indexes back, and the delete methods remove them. Each
 * public method that gets past its guards opens the writable database through SqliteManager and
 * closes it before returning.
 */
package net.quameto.guluguluapp.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.common.upload.FileInfo;
import net.quameto.guluguluapp.common.upload.UploadBlock;

public class UploadFileDb extends DBBase {

	/**
	 * A null key does nothing; otherwise every block row for that file is removed.
	 */
	public static void deleteAllBlocks(String fileKey) {
		if (fileKey == null) {
			return;
		}
		SqliteManager.getInstance().getWritableDatabase().delete(SqlLiteHelper.getUploadFileBlockTableName(), "(fileKey=?)", new String[] { fileKey });
		SqliteManager.getInstance().close();
	}

	public static void deleteBlocks(String fileKey, Integer[] indexs) {
		if (fileKey == null || indexs == null || indexs.length == 0) {
			return;
		}
		SQLiteDatabase writableDatabase = SqliteManager.getInstance().getWritableDatabase();
		String[] args = new String[2];
		args[0] = fileKey;
		// Runs one delete per index, reusing args with the key fixed in slot 0; for example,
		// indexs {0, 3} gives two deletes. No transaction is used, so a failure partway keeps the
		// earlier deletions.
		for (int i = 0; i < indexs.length; i++) {
			args[1] = String.valueOf(indexs[i]);
			writableDatabase.delete(SqlLiteHelper.getUploadFileBlockTableName(), "(fileKey=? and fileIndex=?)", args);
		}
		SqliteManager.getInstance().close();
	}

	public static void insertFileBlock(UploadBlock block, String fileKey) {
		if (fileKey == null || block == null) {
			return;
		}
		SQLiteDatabase writableDatabase = SqliteManager.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("fileKey", fileKey);
		values.put("fileIndex", Integer.valueOf(block.index));
		// replace inserts the row and overwrites an existing one only where a table constraint
		// conflicts.
		writableDatabase.replace(SqlLiteHelper.getUploadFileBlockTableName(), null, values);
		SqliteManager.getInstance().close();
	}

	/**
	 * 向数据库插入数据
	 * 
	 * @param info
	 * @return 如果保存成功就返回true
	 */
	public static boolean insertFileInfo(FileInfo info) {
		if (info == null) {
			return false;
		}
		SQLiteDatabase writableDatabase = SqliteManager.getInstance().getWritableDatabase();

		ContentValues values = packContentValue(info);
		long rowId = -1;
		try {

			// 如果包含，说明更新数据库
			boolean exist = isExist(writableDatabase, info.fileId);
			if (exist) {
				rowId = writableDatabase.update(SqlLiteHelper.getUploadFileTableName(), values, "(fileId=?)", new String[] { info.fileId });
			} else {
				rowId = writableDatabase.insert(SqlLiteHelper.getUploadFileTableName(), null, values);
			}
		} catch (Exception e) {
			rowId = -1;
		}
		SqliteManager.getInstance().close();
		return rowId != -1;

	}

	/**
	 * 查询是否存在记录
	 * 
	 * @param db
	 * @param fileKey
	 * @return
	 */
	private static boolean isExist(SQLiteDatabase db, String fileKey) {
		if (fileKey == null) {
			return false;
		}
		Cursor cursor = db.rawQuery("select fileId from " + SqlLiteHelper.getUploadFileTableName() + " where fileId=?", new String[] { fileKey });
		boolean result = false;
		// The loop only sets the flag, so one or more matching rows give true.
		while (cursor.moveToNext()) {
			result = true;
		}
		cursor.close();
		return result;

	}

	private static ContentValues packContentValue(FileInfo info) {
		ContentValues values = new ContentValues();
		values.put("fileId", info.getFileId());
		values.put("fileKey", info.fileKey);
		// url is written only when it is non-null, so an update keeps a stored URL instead of
		// clearing it.
		if (info.url != null) {
			values.put("url", info.url);
		}
		values.put("bigSize", info.getBigSize());
		values.put("smallSize", info.getSmallSize());
		values.put("suffix", info.getSuffix());
		values.put("blockCount", info.blockCount);
		values.put("isOriginalUrl", info.isOriginalUrl ? 1 : 0);
		return values;
	}

	/**
	 * Returns null, not an empty list, when no block rows match.
	 */
	public static List<Integer> queryFileBlocks(String fileKey) {
		List<Integer> list = null;
		SQLiteDatabase writableDatabase = SqliteManager.getInstance().getWritableDatabase();
		Cursor cursor = writableDatabase.rawQuery("select * from " + SqlLiteHelper.getUploadFileBlockTableName() + " where fileKey=?", new String[] { fileKey });
		while (cursor.moveToNext()) {
			if (list == null) {
				list = new ArrayList<Integer>();
			}
			list.add(getInt(cursor, "fileIndex"));
		}
		cursor.close();
		SqliteManager.getInstance().close();
		return list;
	}

	private static FileInfo queryFileInfo(Cursor cursor) {
		FileInfo file = new FileInfo();
		file.fileId = getString(cursor, "fileId");
		file.fileKey = getString(cursor, "fileKey");
		file.url = getString(cursor, "url");

		String sizeString = getString(cursor, "bigSize");
		// Sizes are stored as "WxH" strings; for example, "640.0x480.0" gives width 640 and height
		// 480 after truncating the floats. A value without an 'x' leaves the fields at their
		// defaults.
		if (sizeString != null && sizeString.contains("x")) {
			String[] split = sizeString.split("x");
			float width = Float.valueOf(split[0]);
			float height = Float.valueOf(split[1]);
			file.width = (int) width;
			file.height = (int) height;
		}

		sizeString = getString(cursor, "smallSize");

		if (sizeString != null && sizeString.contains("x")) {
			String[] split = sizeString.split("x");
			float width = Float.valueOf(split[0]);
			float height = Float.valueOf(split[1]);
			file.thmWidth = (int) width;
			file.thmHeight = (int) height;
		}

		file.setSuffix(getString(cursor, "suffix"));
		file.blockCount = getInt(cursor, "blockCount");
		// The flag is stored as 1 or 0, matching packContentValue.
		file.isOriginalUrl = getInt(cursor, "isOriginalUrl") == 1 ? true : false;
		return file;
	}

	/**
	 * 根据fileId，查询上传文件信息
	 * 
	 * @param postId
	 * @return
	 */
	public static FileInfo selectUploadFile(String postId) {
		if (postId == null) {
			return null;
		}
		SQLiteDatabase writableDatabase = SqliteManager.getInstance().getWritableDatabase();
		Cursor cursor = writableDatabase.rawQuery("select * from " + SqlLiteHelper.getUploadFileTableName() + " where fileId=?", new String[] { postId });
		FileInfo file = null;
		// If several rows match, the last one read wins; null is returned when none match.
		while (cursor.moveToNext()) {
			file = queryFileInfo(cursor);
		}
		cursor.close();
		SqliteManager.getInstance().close();
		return file;
	}
}
