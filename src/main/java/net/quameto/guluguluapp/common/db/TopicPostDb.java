/*
 * Stores topic posts that are being sent or saved, together with their images, using local SQLite
 * tables and per-user files on disk. The public methods branch on idName. When it equals
 * ATTR_TOPICID, the post row and its image rows go through the post and send-image tables, keyed
 * by the post id. Any other value writes the post to, or deletes it from, a file in the post cache
 * directory named from the parent id plus the current user name. Most helpers open the writable
 * database through SqliteManager and close it when done, so nested helpers reopen it. Reads
 * rebuild a TopicPost, its SSTM_SaveSetBean and its Content from fixed column positions that
 * follow the 14-value insert order.
 */
package net.quameto.guluguluapp.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.common.send.sendsystem.bean.SSTM_SaveSetBean;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.topic.bean.Content;
import net.quameto.guluguluapp.module.topic.bean.Image;
import net.quameto.guluguluapp.module.topic.bean.Location;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.module.topic.bean.Video;
import net.quameto.guluguluapp.util.YoYoEnum;
import net.quameto.guluguluapp.util.StorageUtils;

/**
 * 本地数据库请求类封装
 * 
 */
public class TopicPostDb extends DBBase {
	/**
	 * Column name for the post id; passing this as idName selects the database path, and any other
	 * value selects the file path.
	 */
	public static final String ATTR_TOPICID = "topicId";

	/**
	 * 删除设置的表中的一个元素
	 * 
	 * @param typeId
	 */
	private static boolean delete(String typeId, String idName, String tableName) {

		// A null id is matched as the empty string, which is the same default that insert()
		// writes. delete returns a count of removed rows, so this yields true even when 0 rows
		// matched.
		int result = SqliteManager.getInstance().getWritableDatabase().delete(tableName, idName + "=?", new String[] { typeId == null ? "" : typeId });
		// The database is closed after every single delete, so a caller doing two deletes in a row
		// reopens it for the second one.
		SqliteManager.getInstance().close();
		if (result != -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 按照ID删除图片
	 * 
	 * @param idName
	 * 
	 * @param topicId
	 */
	private static void deleteImages(String topicId, String idName) {
		// Both branches match on the topicId column; only the table differs, with the send-image
		// table for the database path and the save-send-image table otherwise.
		if (ATTR_TOPICID.equals(idName)) {
			delete(topicId, ATTR_TOPICID, SqlLiteHelper.getSendImageTable());
		} else {
			delete(topicId, ATTR_TOPICID, SqlLiteHelper.getSaveSendImageTable());
		}
	}

	/**
	 * 按照ID删除帖子表里一个元素，顺带删除该ID关联的图片；否则删除保存的文件
	 * 
	 * @param topicId
	 */
	public static void deleteTopicPost(String topicId, String idName) {
		// The database path removes the post row first and then every image row stored under the
		// same id.
		if (ATTR_TOPICID.equals(idName)) {
			delete(topicId, idName, SqlLiteHelper.getTopicPostTable());
			delete(topicId, ATTR_TOPICID, SqlLiteHelper.getSendImageTable());
		} else {
			// The file name is "save_" + id + current user name, for example id "42" and user "u1"
			// give save_42u1. It must match the name built in saveTopicPost, or the saved post
			// stays on disk.
			File saveFile = new File(StorageUtils.getPostCacheDir() + File.separator + "save_" + topicId + XmppUtils.getCurrentUserName());
			if (saveFile.exists() && saveFile.isFile()) {
				saveFile.delete();
			}
		}

	}

	/**
	 * 获取记录，如果idName是topicId,就直接返回topicpost的ID,否则就返回父id
	 * 
	 * @param topicPost
	 * @param idName
	 * @return
	 */
	private static String getRealId(TopicPost topicPost, String idName) {
		// Null is turned into "" so the result can be used as a selection argument and matches the
		// empty-string default written by insert().
		if (ATTR_TOPICID.equals(idName)) {
			return topicPost.getId() == null ? "" : topicPost.getId();
		} else {
			return topicPost.getParentId() == null ? "" : topicPost.getParentId();
		}
	}

	public static String getTableName() {
		return SqlLiteHelper.getTopicPostTable();
	}

	/**
	 * The statement lists no column names, so the 14 bind slots must follow the table's column
	 * order. query() reads the row back by position, one lower than the bind index (bind slot 3,
	 * the topic id, is cursor column 2). The result is the new row id, or -1 if the insert fails.
	 */
	private static long insert(TopicPost topicPost, String tableName) {
		StringBuilder builder = new StringBuilder();
		builder.append("INSERT OR FAIL INTO ");
		builder.append(tableName);
		builder.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

		SQLiteDatabase writableDatabase = SqliteManager.getInstance().getWritableDatabase();

		// A missing location is stored as "", and query() treats an empty location as no Location
		// object.
		String loc_info = topicPost.getContent().loc != null ? topicPost.getContent().loc.info : "";
		SSTM_SaveSetBean bean = topicPost.bean;
		SQLiteStatement statement = writableDatabase.compileStatement(builder.toString());

		// Binding null to the primary key lets SQLite assign the row id.
		statement.bindNull(1);// id
		statement.bindLong(2, bean.getModule());
		statement.bindString(3, topicPost.getId() == null ? "" : topicPost.getId());
		statement.bindString(4, bean.getParentId() == null ? "" : bean.getParentId());
		statement.bindString(5, bean.getAid() == null ? "" : bean.getAid());
		statement.bindString(6, bean.getCid() == null ? "" : bean.getCid());
		statement.bindString(7, bean.getCircleId() == null ? "" : bean.getCircleId());
		statement.bindString(8, topicPost.getContent().getTxt() == null ? "" : topicPost.getContent().getTxt());
		statement.bindString(9, loc_info);
		statement.bindLong(10, bean.getShareType());
		statement.bindLong(11, bean.getSyn());
		statement.bindString(12, bean.getNft() == null ? "" : bean.getNft());
		statement.bindString(13, topicPost.getUsername() == null ? "" : topicPost.getUsername());
		// Slot 14 holds the send status that putAllSendingPostToSendFail later matches on.
		statement.bindLong(14, topicPost.getSendStatus());

		long insert = statement.executeInsert();
		SqliteManager.getInstance().close();
		return insert;
	}

	/**
	 * Does nothing for a null or empty picture list. All rows are inserted in one transaction; on
	 * an SQLException the error is logged and the transaction ends without success, so no row from
	 * this call is kept.
	 */
	private static void insertImage(TopicPost topicPost, String tableName, String topicId) {
		if (topicPost.getContent().pic == null || topicPost.getContent().pic.size() == 0) {
			return;
		}
		SQLiteDatabase database = SqliteManager.getInstance().getWritableDatabase();

		try {
			database.beginTransaction();
			int size = topicPost.getContent().pic.size();
			for (int i = 0; i < size; i++) {
				Image info = topicPost.getContent().pic.get(i);
				ContentValues values = new ContentValues();
				// Each row is keyed by the topicId argument, which is the getRealId result, rather
				// than by the post's own id.
				values.put(ATTR_TOPICID, topicId);
				values.put("imageUrl", info.getUrl());
				values.put("thm", info.getThm());
				database.insertOrThrow(tableName, null, values);
			}

			database.setTransactionSuccessful();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		SqliteManager.getInstance().close();
	}

	/**
	 * One compiled statement is reused for every image of every post, and clearBindings resets it
	 * before each row. No transaction is used, so rows inserted before an SQLException stay in the
	 * table.
	 */
	private static void insertPostImages(List<TopicPost> topicList) {
		SQLiteDatabase writableDatabase = SqliteManager.getInstance().getWritableDatabase();

		StringBuilder builder = new StringBuilder();
		builder.append("INSERT OR FAIL INTO ");
		builder.append(SqlLiteHelper.getSendImageTable());
		builder.append(" VALUES(?,?,?,?)");
		try {
			SQLiteStatement statement = writableDatabase.compileStatement(builder.toString());

			for (TopicPost post : topicList) {
				for (Image image : post.getContent().pic) {
					statement.clearBindings();
					statement.bindNull(1);// id
					statement.bindString(2, post.getId());
					statement.bindString(3, image.getUrl());
					statement.bindString(4, image.getThm());
					statement.executeInsert();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			SqliteManager.getInstance().close();
		}
	}

	/**
	 * Uses the same positional column layout as insert(), but reuses one statement across the
	 * whole list; rows written before a failure are kept.
	 */
	private static void insertList(List<TopicPost> list) {

		StringBuilder builder = new StringBuilder();
		builder.append("INSERT OR FAIL INTO ");
		builder.append(getTableName());
		builder.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		SQLiteDatabase writableDatabase = SqliteManager.getInstance().getWritableDatabase();

		try {
			SQLiteStatement statement = writableDatabase.compileStatement(builder.toString());
			for (TopicPost topicPost : list) {
				statement.clearBindings();
				SSTM_SaveSetBean bean = topicPost.bean;
				String loc_info = topicPost.getContent().loc != null ? topicPost.getContent().loc.info : "";

				statement.bindNull(1);// id
				statement.bindLong(2, bean.getModule());
				statement.bindString(3, topicPost.getId());
				statement.bindString(4, bean.getParentId() == null ? "" : bean.getParentId());
				statement.bindString(5, bean.getAid() == null ? "" : bean.getAid());
				statement.bindString(6, bean.getCid() == null ? "" : bean.getCid());
				statement.bindString(7, bean.getCircleId() == null ? "" : bean.getCircleId());
				statement.bindString(8, topicPost.getContent().getTxt() == null ? "" : topicPost.getContent().getTxt());
				statement.bindString(9, loc_info);
				statement.bindLong(10, bean.getShareType());
				statement.bindLong(11, bean.getSyn());

				statement.bindString(12, bean.getNft() == null ? "" : bean.getNft());
				statement.bindString(13, topicPost.getUsername() == null ? "" : topicPost.getUsername());

				statement.executeInsert();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			SqliteManager.getInstance().close();
		}

	}

	/**
	 * Replaces the images: every stored image row for the id is deleted, then the current list is
	 * inserted, so an empty list leaves no rows.
	 */
	private static void insertOrUpdateImage(TopicPost topicPost, String tableName, String idName) {
		String realId = getRealId(topicPost, idName);
		deleteImages(realId, idName);
		insertImage(topicPost, tableName, realId);
	}

	private static void insertOrUpdateTopicPost(TopicPost topicPost, String tableName, String idName) {
		// Counts the rows whose idName column equals the real id; 0 leads to an insert, and any
		// other count leads to an update of the matching rows.
		Cursor cursor = SqliteManager.getInstance().getWritableDatabase().rawQuery("select * from " + tableName + " where " + idName + "=?", new String[] { getRealId(topicPost, idName) });
		int count = cursor.getCount();
		if (cursor != null) {
			cursor.close();
		}
		if (count == 0) {
			insert(topicPost, tableName);
		} else {
			update(topicPost, tableName, idName);
		}

		SqliteManager.getInstance().close();

	}

	/**
	 * 插入帖子关联的视频，video为空时返回-1
	 * 
	 * @param video
	 * @param topicId
	 */
	private static long insertVideo(Video video, String topicId) {
		// Returns -1 for a null video; otherwise returns the row id from executeInsert.
		if (video == null) {
			return -1;
		}
		String table_name = SqlLiteHelper.getSendVideoTable();

		// Seven slots: a null id, then topicId, desc, src, dur, thm and url, in the table's column
		// order.
		SQLiteStatement statement = SqliteManager.getInstance().getWritableDatabase().compileStatement("INSERT OR FAIL INTO " + table_name + " VALUES(?,?,?,?,?,?,?)");

		statement.bindNull(1);// id
		statement.bindString(2, topicId);
		statement.bindString(3, video.desc);
		statement.bindString(4, video.src);
		statement.bindString(5, video.dur);
		statement.bindString(6, video.thm);
		statement.bindString(7, video.url);

		long rowid = statement.executeInsert();
		SqliteManager.getInstance().close();
		return rowid;
	}

	/**
	 * 把所有正在发送的帖子都设置为发送失败
	 */
	public static void putAllSendingPostToSendFail() {
		// One update switches every row whose status is Sending to Fail. Any exception is
		// swallowed, so the caller never sees a failure.
		SQLiteDatabase writableDatabase = SqliteManager.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("sendStatus", YoYoEnum.SendStatus.Fail.getValue());
		String whereClause = "(sendStatus=?)";
		String[] whereArgs = new String[] { String.valueOf(YoYoEnum.SendStatus.Sending.getValue()) };
		try {
			writableDatabase.update(SqlLiteHelper.getTopicPostTable(), values, whereClause, whereArgs);
		} catch (Exception e) {

		}
		SqliteManager.getInstance().close();
	}

	/**
	 * 查询帖子或者通知，并把图片装配到帖子
	 * 
	 * @param cursor
	 * @param database
	 * @param table_image
	 * @return
	 */
	private static List<TopicPost> query(Cursor cursor, SQLiteDatabase database, String table_image, String idName) {
		// Reads by position: 1 module, 2 topicId, 3 parentId, 4 aid, 5 cid, 6 circleId, 7 text, 8
		// location, 9 shareType, 10 syn, 11 nft and 13 sendStatus; column 12 is not read. The
		// method consumes and closes the cursor it is given and closes the database.
		List<TopicPost> list = new ArrayList<TopicPost>();
		while (cursor.moveToNext()) {
			TopicPost topicPost = new TopicPost();
			int module = cursor.getInt(1);
			String topicId = cursor.getString(2);
			topicPost.module = module;
			topicPost.setId(topicId);

			SSTM_SaveSetBean bean = new SSTM_SaveSetBean();
			bean.setModule(module);
			String parentId = cursor.getString(3);
			String aid = cursor.getString(4);
			String cid = cursor.getString(5);
			String circleId = cursor.getString(6);
			bean.setParentId(parentId);
			bean.setAid(aid);
			bean.setCid(cid);
			bean.setCircleId(circleId);
			bean.setSyn(cursor.getInt(10));
			bean.setNft(cursor.getString(11));
			topicPost.bean = bean;
			topicPost.setCircleId(circleId);
			topicPost.sendStatus = cursor.getInt(13);
			topicPost.setParentId(parentId);

			// 装配帖子基本内容
			Content content = new Content();
			topicPost.setContent(content);
			String locInfo = cursor.getString(8);

			if (!TextUtils.isEmpty(locInfo)) {
				Location location = new Location();
				location.info = locInfo;
				content.loc = location;
			}
			String txt = cursor.getString(7);
			content.setTxt(txt);

			int shareType = cursor.getInt(9);
			bean.setShareType(shareType);

			// 装配帖子图片
			Cursor query = database.rawQuery("select * from " + table_image + " where topicId=?", new String[] { getRealId(topicPost, idName) });
			List<Image> picList = null;
			if (cursor.getCount() > 0) {
				picList = new ArrayList<Image>();
			}
			while (query.moveToNext()) {

				String imageUrl = query.getString(2);
				String thm = query.getString(3);
				// An empty thumbnail falls back to the full image URL.
				if (TextUtils.isEmpty(thm)) {
					thm = imageUrl;
				}
				picList.add(new Image(imageUrl, thm));

			}
			content.pic = picList;

			list.add(topicPost);
			query.close();
		}
		cursor.close();
		SqliteManager.getInstance().close();
		return list;
	}

	/**
	 * 获得通知的保存列表
	 * 
	 * @param dataKey
	 * @param uid
	 *            该用户的保存列表
	 * @return
	 */
	public static List<TopicPost> querySavedTopicPost(String dataKey, String uid) {
		// Returns a list holding at most one post, read from the file save_ + dataKey + uid. The
		// list is empty when the read yields null.
		String fileName = StorageUtils.getPostCacheDir() + File.separator + "save_" + dataKey + uid;
		List<TopicPost> list = new ArrayList<TopicPost>();
		TopicPost object = (TopicPost) StorageUtils.readObjectFromFile(fileName);
		if (object != null)
			list.add(object);
		return list;
	}

	public static List<TopicPost> queryTopic(String dataKey, String uid) {
		SQLiteDatabase writableDatabase = SqliteManager.getInstance().getWritableDatabase();
		// Selects only top-level posts, those with parentId "-1", for the given circle and user.
		Cursor cursor = writableDatabase.rawQuery("select * from " + SqlLiteHelper.getTopicPostTable() + " where circleId=? and parentId=? and userId=?", new String[] {
				dataKey == null ? "" : dataKey, "-1", uid == null ? "" : uid });

		return query(cursor, writableDatabase, SqlLiteHelper.getSendImageTable(), ATTR_TOPICID);
	}

	/**
	 * 获得该ID的帖子和回复
	 * 
	 * @param parentId
	 * @return
	 */

	public static List<TopicPost> queryTopicPost(String parentId, String uid) {
		SQLiteDatabase writableDatabase = SqliteManager.getInstance().getWritableDatabase();
		// Selects every row stored under the given parent id for the user.
		Cursor cursor = writableDatabase.rawQuery("select * from " + SqlLiteHelper.getTopicPostTable() + " where parentId=? and userId=?", new String[] {
				parentId == null ? "" : parentId, uid == null ? "" : uid });

		return query(cursor, writableDatabase, SqlLiteHelper.getSendImageTable(), ATTR_TOPICID);
	}

	/**
	 * 保存到保存列表中，保存图片到数据库
	 * 
	 * @param topicPost
	 */
	public static void saveTopicPost(TopicPost topicPost, String idName) {
		// The database path first inserts or updates the post row, then replaces its image rows.
		if (ATTR_TOPICID.equals(idName)) {
			insertOrUpdateTopicPost(topicPost, SqlLiteHelper.getTopicPostTable(), idName);
			insertOrUpdateImage(topicPost, SqlLiteHelper.getSendImageTable(), idName);
		} else {
			// The file name uses the post's parent id, the same pattern that deleteTopicPost and
			// querySavedTopicPost build.
			String fileName = StorageUtils.getPostCacheDir() + File.separator + "save_" + topicPost.getParentId() + XmppUtils.getCurrentUserName();
			StorageUtils.saveObjectAsync(fileName, topicPost);
		}

	}

	/**
	 * Rewrites only the text, location, share type, sync flag, nft and send status columns. The
	 * ids, module, circle and username keep the values from the insert, and the row is matched by
	 * the idName column against getRealId.
	 */
	private static void update(TopicPost topicPost, String tableName, String idName) {
		ContentValues values = new ContentValues();
		values.put("content", topicPost.getContent().getTxt() == null ? "" : topicPost.getContent().getTxt());
		// Writes loc.info into the location column, as insert() does.
		values.put("location", topicPost.getContent().loc != null ? topicPost.getContent().loc.info : "");
		values.put("shareType", topicPost.bean.getShareType());
		values.put("syncFriendCircle", topicPost.bean.getSyn());
		values.put("ntf", topicPost.bean.getNft() == null ? "" : topicPost.bean.getNft());
		values.put("sendStatus", topicPost.sendStatus);
		SQLiteDatabase writableDatabase = SqliteManager.getInstance().getWritableDatabase();

		String whereClause = idName + " = ?";
		String[] whereArgs = new String[] { getRealId(topicPost, idName) };
		writableDatabase.update(tableName, values, whereClause, whereArgs);
	}

	/**
	 * Does nothing for a null or empty picture list. Otherwise it runs the updates for topicId
	 * inside one transaction, and an SQLException rolls them all back.
	 */
	private static void updateImage(TopicPost topicInput, String tableName, String topicId) {
		if (topicInput.getContent().pic == null || topicInput.getContent().pic.size() == 0) {
			return;
		}

		SQLiteDatabase writableDatabase = SqliteManager.getInstance().getWritableDatabase();
		try {
			writableDatabase.beginTransaction();
			for (int i = 0; i < topicInput.getContent().pic.size(); i++) {
				Image info = topicInput.getContent().pic.get(i);
				String sql = "update " + tableName + " set imageUrl=?, thm= ? where topicId=?";
				writableDatabase.execSQL(sql, new Object[] { info.url, info.thm, topicId });
			}

			writableDatabase.setTransactionSuccessful();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			writableDatabase.endTransaction();
		}
		SqliteManager.getInstance().close();
	}

}
