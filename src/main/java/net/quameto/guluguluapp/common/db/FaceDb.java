/*
 * Keeps the downloaded sticker packs of each XMPP user in one table, keyed by faceId and userId.
 * insertOrUpdateFace chooses between insertFace, which binds all thirteen columns by position, and
 * updateFace, which writes them by name. queryFaces reads a user's faces by column index in
 * orderNum order, and updateFaces rewrites orderNum for a range of a list inside one transaction.
 * The positional binds and reads depend on the table's column order.
 */
package net.quameto.guluguluapp.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.module.facecenter.model.FaceItemModel;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

public class FaceDb extends DBBase {

	/**
	 * 根据FaceId删除表情
	 */
	public static boolean delete(String faceId) {
		long re = -1;
		// delete returns the number of rows removed, so this returns true even when no face
		// matched.
		re = SqliteManager.getInstance().getWritableDatabase()
				.delete(SqlLiteHelper.getFaceCenterTable(),
						"faceId=? and userId=?",
						new String[] { faceId, XmppUtils.getCurrentUserName() });
		SqliteManager.getInstance().close();
		if (re != -1) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 添加一份表情
	 */
	public static long insertFace(FaceItemModel info) {
		SQLiteStatement bindeSql = null;
		long re = -1;
		String tableName = SqlLiteHelper.getFaceCenterTable();
		SQLiteDatabase db = SqliteManager.getInstance()
				.getWritableDatabase();
		StringBuilder sb = new StringBuilder();
		// The values are positional, so their order must match the table's column order; the
		// column indexes read back in query rely on the same layout.
		sb.append("INSERT OR FAIL INTO ").append(tableName)
				.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)");
		bindeSql = db.compileStatement(sb.toString());
		// Column 1 is bound null and not taken from the model.
		bindeSql.bindNull(1);
		// bindString throws on null, so id, portrait URL, name, package URL, config name and dir
		// name must all be non-null.
		bindeSql.bindString(2, info.getId());
		bindeSql.bindString(3, info.getPortraitUrl());
		bindeSql.bindString(4, info.getName());
		bindeSql.bindString(5, info.getPackageUrl());
		bindeSql.bindString(6, XmppUtils.getCurrentUserName());
		bindeSql.bindLong(7, info.isNew);
		bindeSql.bindLong(8, info.isGif);
		bindeSql.bindDouble(9, info.normalPrice);
		bindeSql.bindDouble(10, info.honorPrice);
		bindeSql.bindLong(11, info.orderNum);
		bindeSql.bindString(12, info.getConfigName());
		bindeSql.bindString(13, info.getDirName());
		re = bindeSql.executeInsert();
		// The manager is closed inside this method, which insertOrUpdateFace relies on before its
		// own close.
		SqliteManager.getInstance().close();

		return re;
	}

	/**
	 * 插入或者更新一份表情
	 * 
	 * @param info
	 *            表情信息，如果表情已经存在则直接更新，没有则插入
	 */
	public static void insertOrUpdateFace(FaceItemModel info) {
		int count = 0;
		SQLiteDatabase db = SqliteManager.getInstance()
				.getWritableDatabase();

		Cursor cursor = db.rawQuery("select * from "
				+ SqlLiteHelper.getFaceCenterTable()
				+ " where faceId=? and userId=?", new String[] {
				info.getId(),XmppUtils.getCurrentUserName() });
		count = cursor.getCount();
		if (cursor != null) {
			cursor.close();
		}
		// A new face is appended at the end: with three faces already stored for the user,
		// orderNum becomes 3.
		if (count == 0) {
			count = 0;
			cursor = db.rawQuery("select * from "
					+ SqlLiteHelper.getFaceCenterTable()
					+ " where userId=?", new String[] { XmppUtils.getCurrentUserName() });
			if (cursor != null) {
				count = cursor.getCount();
				info.orderNum = count;
				cursor.close();
			}
			insertFace(info);
		} else {
			// An existing face keeps the orderNum carried in info, and updateFace writes it over
			// the stored one.
			updateFace(info);
		}
		SqliteManager.getInstance().close();

	}

	/**
	 * 查询所有表情
	 */
	private static List<FaceItemModel> query(Cursor cursor,
			SQLiteDatabase db) {
		List<FaceItemModel> lLists = new ArrayList<FaceItemModel>();
		while (cursor.moveToNext()) {
			FaceItemModel model = new FaceItemModel();
			// Indexes follow the insert layout; index 5, the userId column, is skipped, and index
			// 0 is never read.
			model.id = (cursor.getString(1));
			model.portraitUrl = cursor.getString(2);
			model.name = cursor.getString(3);
			model.packageUrl = cursor.getString(4);
			model.isNew = (int) cursor.getLong(6);
			model.isGif = (int) cursor.getLong(7);
			model.normalPrice = (cursor.getDouble(8));
			model.honorPrice = (cursor.getDouble(9));
			model.orderNum = (cursor.getLong(10));
			model.configName=(cursor.getString(11));
			model.dirName=(cursor.getString(12));

			// Every face loaded from the table is marked as downloaded.
			model.setFaceStatus(YoYoEnum.FaceStatus.Downloaded.getValue());
			lLists.add(model);
		}
		// The cursor and the manager are closed here, so callers must not use either afterwards.
		cursor.close();
		SqliteManager.getInstance().close();
		return lLists;
	}

	/**
	 * 获取本地全部表情
	 */
	public static List<FaceItemModel> queryFaces(String userId) {
		SQLiteDatabase db = SqliteManager.getInstance()
				.getWritableDatabase();

		Cursor cursor = db.rawQuery("select * from "
				+ SqlLiteHelper.getFaceCenterTable()
				+ " where userId=? order by orderNum asc", new String[] { userId });
		return query(cursor, db);
	}

	/**
	 * 更新表情
	 */
	public static void updateFace(FaceItemModel info) {

		ContentValues values = new ContentValues();
		values.put("faceId", info.getId());
		values.put("portraitUrl", info.getPortraitUrl());
		values.put("faceName", info.getName());
		values.put("faceUrl", info.getPackageUrl());
		values.put("userId", XmppUtils.getCurrentUserName());
		values.put("isNew", info.isNew);
		values.put("faceType", info.isGif);
		values.put("normalPrice", info.normalPrice);
		values.put("advancePrice", info.honorPrice);
		values.put("orderNum", info.orderNum);
		values.put("configName", info.getConfigName());
		values.put("dirName", info.getDirName());
		StringBuilder whereClause = new StringBuilder();
		whereClause.append("faceId").append(" = ?").append(" and userId = ?");

		SqliteManager
				.getInstance()
				.getWritableDatabase()
				.update(SqlLiteHelper.getFaceCenterTable(), values,
						whereClause.toString(),
						new String[] { info.getId() == null ? "" : info.getId(),
								XmppUtils.getCurrentUserName() });
	}

	/**
	 * Updates orderNum for list positions from startPostion up to but not including endPosition;
	 * for example, (list, 2, 5) rewrites items 2, 3 and 4.
	 */
	public static void updateFaces(List<FaceItemModel> list, int startPostion,
			int endPosition) {
		SQLiteDatabase db = SqliteManager.getInstance().getWritableDatabase();
		try {
			db.beginTransaction();
			for (int i = startPostion; i < endPosition; i++) {
				FaceItemModel info = list.get(i);
				db.execSQL("update " + SqlLiteHelper.getFaceCenterTable()
						+ " set orderNum=?" + "  where faceId=? and userId=?", new Object[] {
						info.orderNum, info.getId(), XmppUtils.getCurrentUserName() });

			}
			// Reached only if every update ran; after an SQLException, endTransaction rolls back
			// all updates in the range.
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		SqliteManager.getInstance().close();
	}

}
