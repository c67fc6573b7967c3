/*
 * Defines the app's local SQLite schema: each table name is a constant exposed through a public
 * static getter, and each table has its own method that builds and runs its DDL. SQLiteOpenHelper
 * calls onCreate the first time the file named by DB_NAME is opened, and onCreate runs
 * createTables to build every table in one pass. Each builder appends pieces of a CREATE TABLE IF
 * NOT EXISTS statement to a StringBuilder and hands it to execSQL, so running createTables again
 * only adds tables that are missing. upgradeTable relies on that behaviour to rebuild one table
 * and copy chosen columns into the new copy.
 */
package net.quameto.guluguluapp.common.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * sqlite数据库操作，数据库名称在<tt>DB_NAME</tt>配置
 */
public class SqlLiteHelper extends SQLiteOpenHelper {

	/**
	 * Passed to SQLiteOpenHelper. Raising it makes the framework call onUpgrade on devices that
	 * already have the file, while fresh installs get only onCreate.
	 */
	private final static int DB_VERSION = 1;

	// -------------------------------------表名-------------------------------------------------
	private static final String DB_NAME = "gulu_db";
	/**
	 * These names are pasted straight into SQL text, so each one must stay a valid unquoted SQLite
	 * identifier. Renaming a constant creates a new empty table under the new name on the next
	 * createTables, and existing rows stay in the old table.
	 */
	private static final String USER_TABLE = "tf_user";
	private static final String GROUP_CHAT_TABLE = "tf_group_chat";
	private static final String SINGLE_CHAT_TABLE = "tf_single_chat";
	private static final String ROOM_INFO_TABLE = "tf_room_info";
	private static final String FRIEND_TABLE = "tf_friend";
	private static final String TEMP_CHAT_TABLE = "tf_temp_chat";
	private static final String CHAT_SETTING_TABLE = "tf_chat_setting";
	private static final String BLACKLIST_TABLE = "tf_blacklist";
	private static final String OAUTH_TOKEN_TABLE = "oauth_token";
	private static final String ROOM_MEMBER_TABLE = "tf_room_member";
	private static final String SENDING_MSG_TABLE = "tf_sending";
	// 发布动态-----
	private static final String SAVE_TOPIC_POST_TABLE = "tf_save_topic_post";
	private static final String SAVE_SEND_IMAGE_TABLE = "tf_save_send_image";
	private static final String SEND_IMAGE_TABLE = "tf_send_image";
	private static final String SEND_VIDEO_TABLE = "tf_send_video";
	private static final String TOPIC_POST_TABLE = "tf_topic_post";
	private static final String SEND_VOTE_ITEM_TABLE = "tf_send_vote_item";
	private static final String SNED_VOTE_TABLE = "tf_send_vote";
	private static final String FACE_CENTER_TABLE = "tf_face_center";
	// 文件上传-----
	private static final String UPLOAD_FILE_TABLE = "tf_upload_file";
	private static final String UPLOAD_FILEBLOCK_TABLE = "tf_upload_fileblock";
	
	//-------游戏----
	private static final String GAME_TABLE = "tf_game";
	
	//-----事件---
	private static final String EVENT_TABLE = "tf_event";
	
	//---首页 引导---
	private static final String GUIDE_TABLE = "tf_guide";

	/**
	 * Each getter returns its constant unchanged. The create methods use these getters too, so the
	 * DDL and any outside query share one source for each name.
	 */
	public static String getSnedVoteTable() {
		return SNED_VOTE_TABLE;
	}

	public static String getSendVoteItemTable() {
		return SEND_VOTE_ITEM_TABLE;
	}

	public static String getSendImageTable() {
		return SEND_IMAGE_TABLE;
	}
	
	public static String getSendVideoTable() {
		return SEND_VIDEO_TABLE;
	}

	public static String getTopicPostTable() {
		return TOPIC_POST_TABLE;
	}

	public static String getSaveTopicPostTable() {
		return SAVE_TOPIC_POST_TABLE;
	}

	public static String getSaveSendImageTable() {
		return SAVE_SEND_IMAGE_TABLE;
	}
	
	public static String getFaceCenterTable() {
		return FACE_CENTER_TABLE;
	}

	public static String getBlackListTableName() {
		return BLACKLIST_TABLE;
	}

	public static String getChatSettingTableName() {
		return CHAT_SETTING_TABLE;
	}

	public static String getTempChatTableName() {
		return TEMP_CHAT_TABLE;
	}

	public static String getRoomMembersTableName() {
		return ROOM_MEMBER_TABLE;
	}

	public static String getOauthTokenTable() {
		return OAUTH_TOKEN_TABLE;
	}

	public static String getGroupChatTableName() {
		return GROUP_CHAT_TABLE;
	}

	public static String getUserTableName() {
		return USER_TABLE;
	}

	public static String getSingleChatTableName() {
		return SINGLE_CHAT_TABLE;
	}

	public static String getChatRoomTableName() {
		return ROOM_INFO_TABLE;
	}

	public static String getFriendTableName() {
		return FRIEND_TABLE;
	}

	public static String getUploadFileTableName() {
		return UPLOAD_FILE_TABLE;
	}

	public static String getUploadFileBlockTableName() {
		return UPLOAD_FILEBLOCK_TABLE;
	}
	
	public static String getGameTable()
	{
		return GAME_TABLE;
	}
	
	public static String getEventTable()
	{
		return EVENT_TABLE;
	}
	
	public static String getGuideTable()
	{
		return GUIDE_TABLE;
	}
	
	/**
	 * 获取消息提示表名
	 * 
	 * @return 消息提示表名
	 * 
	 */
	public static String getMessageReminderTableName() {
		// This name has no constant. The literal here is the only place it is defined, and
		// createMessageReminderTable reads it through this getter.
		return "message_reminder";
	}

	public static String getSendingMsgTable() {
		return SENDING_MSG_TABLE;
	}

	// ----------------------------------------------------------------------------------------------

	public SqlLiteHelper(Context context) {
		// A null CursorFactory selects the default cursors. The database file is not opened here;
		// it is opened on the first getWritableDatabase or getReadableDatabase call.
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The framework runs this once, inside its own transaction, when the file has no schema
		// yet. An exception from any builder therefore rolls back every table created before it.
		createTables(db);
	}

	/**
	 * No statement declares a foreign key, so these calls do not depend on each other's order. The
	 * method is public and idempotent, because each statement is IF NOT EXISTS and an existing
	 * table is left as it is.
	 */
	public void createTables(SQLiteDatabase db) {
		createUserTable(db);
		createFriendTable(db);
		createTemporaryChatTable(db);
		createSingleChatTable(db);
		createGroupChatTable(db);
		createChatRoomTable(db);
		createChatSettingsTable(db);
		createMessageReminderTable(db);
		createBlackListTable(db);
		createRoomMembersTable(db);
		createSendingMsgTable(db);

		// 发布动态
		createTopicPostTable(db, getSaveTopicPostTable());
		createSendImageTable(db, getSaveSendImageTable());
		// The draft (save) tables and the live post and image tables come from the same two
		// builders with different names passed in. A column added to createTopicPostTable or
		// createSendImageTable therefore appears in both tables of its pair.
		createTopicPostTable(db, getTopicPostTable());
		createSendImageTable(db, getSendImageTable());
		createSendVideoTable(db);
		createSendVoteItemTable(db);
		createSendVoteTable(db);
		createFaceCenterTable(db);

		// 文件上传
		createOauthToken(db);
		createUploadFileTable(db);
		createUploadFileBlockTable(db);
		
		//游戏
		createGameTable(db);
		
		//事件
		createEventTable(db);
		
		//引导
		createGuideTable(db);
	}

	/**
	 * 创建消息提示表
	 * 
	 */
	public void createMessageReminderTable(SQLiteDatabase db) {
		// This table is keyed by _id, while most tables here use id, so queries against it must
		// use _id. The anti-disturb start and end times are stored as strings, not integers.
		String tbName = getMessageReminderTableName();
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(tbName);
		sql.append("( ");
		sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sql.append("currentUser varchar(36), ");
		sql.append("isRecNewMsg INTEGER,");
		sql.append("isRecPushMsg INTEGER, ");
		sql.append("isCanSound INTEGER, ");
		sql.append("isCanVibrate INTEGER, ");
		sql.append("isCanLED INTEGER,");
		sql.append("isCanRemindTime INTEGER,");
		sql.append("antiDisturb_startTime varchar(32), ");
		sql.append("antiDisturb_endTime varchar(32))");
		db.execSQL(sql.toString());
	}

	/**
	 * 创建sending message表
	 * 
	 * @param db
	 */
	private void createSendingMsgTable(SQLiteDatabase db) {
		// This table has no declared primary key, so SQLite keys it only by its implicit rowid.
		// Two rows with the same currentUser and messageId are both accepted.
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(getSendingMsgTable());
		sql.append("( ");
		sql.append("currentUser varchar(36) ,");
		sql.append("messageId varchar(36),");
		sql.append("type INTEGER,");
		sql.append("sendOrderNo1 INTEGER,");
		sql.append("sendOrderNo2 INTEGER)");
		db.execSQL(sql.toString());
	}

	/**
	 * 创建黑名单表
	 * 
	 */
	private void createBlackListTable(SQLiteDatabase db) {
		String tbName = getBlackListTableName();
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(tbName);
		sql.append("(");
		// The AUTOINCREMENT id is the only key here. Nothing stops the same userName and
		// blacklistUser pair from being stored twice.
		sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sql.append("userName varchar(36) , ");
		sql.append("blacklistUser varchar(36))");
		db.execSQL(sql.toString());
	}

	/**
	 * 创建聊天设置表
	 * 
	 */
	public void createChatSettingsTable(SQLiteDatabase db) {
		String tbName = getChatSettingTableName();
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(tbName);
		sql.append("( ");
		sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		// SQLite gives varchar(n) TEXT affinity and does not enforce n, so a value longer than 36
		// characters is stored in full. The same holds for every varchar column in this class.
		sql.append("currentUser varchar(36), ");
		sql.append("uuid varchar(36),");
		sql.append("isCanNotify INTEGER,");
		sql.append("isShowNickName INTEGER,");
		sql.append("chatBackground varchar(100))");
		db.execSQL(sql.toString());
	}

	/**
	 * 建立好友表
	 * 
	 * @param db
	 */
	public void  createFriendTable(SQLiteDatabase db) {
		String tbName = getFriendTableName();
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(tbName);
		sql.append("( ");
		// AUTOINCREMENT makes SQLite record the highest id in sqlite_sequence, so an id freed by a
		// delete is never handed out again.
		sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("currentUser varchar(36),");
		sql.append("userName varchar(36),");
		sql.append("alias varchar(16),");
		sql.append("isBan INTEGER)");
		db.execSQL(sql.toString());
	}

	/**
	 * 建立用户表
	 * 
	 * @param db
	 */
	public void createUserTable(SQLiteDatabase db) {
		String tableName = getUserTableName();
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(tableName);
		sql.append("( ");
		sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("userName varchar(36),");
		sql.append("nickName varchar(36),");
		sql.append("gender INTEGER,");
		sql.append("birthday varchar(16),");
		sql.append("portraitUrl varchar(150),");
		sql.append("zoneBgUrl varchar(100),");
		sql.append("signature varchar(100),");
		sql.append("province varchar(10),");
		sql.append("city varchar(10),");
		sql.append("mobileNo varchar(32),");
		sql.append("memberGrade INTEGER,");
		sql.append("isCircleTalent INTEGER,");
		sql.append("isIdentified INTEGER,");
		sql.append("pointGrade INTEGER,");
		sql.append("nicknameFirstLetter varchar(2))");
		db.execSQL(sql.toString());
	}

	/**
	 * 创建临时聊天表
	 * 
	 * @param db
	 */
	public void createTemporaryChatTable(SQLiteDatabase db) {
		String tableName = getTempChatTableName();
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(tableName);
		sql.append("(");
		// oppId alone is the primary key, with no currentUser in the key. The table therefore
		// holds at most one row per oppId across all users, and a second plain insert with the
		// same oppId fails on the constraint.
		sql.append("oppId varchar(36) PRIMARY KEY,");
		sql.append("currentUser varchar(36) , ");
		sql.append("userName varchar(36),");
		sql.append("nickName varchar(36), ");
		sql.append("roomId varchar(36),");
		sql.append("roomName varchar(36),");
		sql.append("isSelf INTEGER,");
		sql.append("content TEXT,");
		sql.append("time INTEGER,");
		sql.append("newMsgCount INTEGER)");
		db.execSQL(sql.toString());
	}

	/**
	 * 创建聊天房间User表
	 * 
	 * @param db
	 */
	private void createRoomMembersTable(SQLiteDatabase db) {
		String tableName = getRoomMembersTableName();
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(tableName);
		sql.append("(");
		sql.append("roomId varchar(36),");
		sql.append("userName varchar(36),");
		sql.append("chatRoomAlias varchar(36),");
		sql.append("updateTime INTEGER,");
		// The composite key allows one row per user per room. The table has no currentUser column,
		// so these rows are not split by the signed-in account.
		sql.append("PRIMARY KEY(roomId,userName))");
		db.execSQL(sql.toString());
	}

	/**
	 * 创建聊天房间信息表
	 * 
	 * @param db
	 */
	private void createChatRoomTable(SQLiteDatabase db) {
		String tableName = getChatRoomTableName();
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(tableName);
		sql.append("(");
		sql.append(" id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sql.append("currentUser varchar(36),");
		sql.append("roomId varchar(36),");
		sql.append("nickName varchar(36),");
		sql.append("portraitUrl varchar(150),");
		sql.append("type INTEGER,");
		sql.append("creator varchar(36),");
		sql.append("roomMemberCount INTEGER,");
		sql.append("myAlias varchar(16),");
		sql.append("isBan INTEGER,");
		sql.append("isLimited INTEGER,");
		sql.append("isCanChangeRoomName INTEGER,");
		sql.append("isRequsetMember INTEGER,");
		sql.append("maxUsers INTEGER)");
		db.execSQL(sql.toString());
	}

	/**
	 * 创建单人聊天表
	 * 
	 * @param db
	 */
	public void createSingleChatTable(SQLiteDatabase db) {
		String tableName = getSingleChatTableName();
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(tableName);
		sql.append("(");
		sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		// messageId is not unique here; only the AUTOINCREMENT id is. Inserting the same message
		// twice creates two rows.
		sql.append("messageId varchar(36),");
		sql.append("currentUser varchar(36) , ");
		sql.append("userName varchar(36),");
		sql.append("nickName varchar(36),");
		sql.append("isSelf INTEGER, ");
		sql.append("code varchar(4),");
		sql.append("content TEXT,");
		sql.append("text TEXT,");
		sql.append("time INTEGER,");
		sql.append("tempTime INTEGER, ");
		sql.append("path varchar(300),"); // 本地文件
		sql.append("imageUrl TEXT,"); // 图片服务器网络的路径
		sql.append("playUrl TEXT,");
		sql.append("messageState INTEGER,");
		sql.append("unread INTEGER,");
		sql.append("orderNo1 INTEGER,");
		sql.append("orderNo2 INTEGER,");
		sql.append("tempOrderNo1 INTEGER,");
		sql.append("tempOrderNo2 INTEGER)");
		db.execSQL(sql.toString());
	}

	/**
	 * 创建群组聊天表
	 * 
	 * @param db
	 */
	public void createGroupChatTable(SQLiteDatabase db) {
		// Uses the same message columns as createSingleChatTable and adds roomId, roomName and
		// readCount.
		String tableName = getGroupChatTableName();
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(tableName);
		sql.append("( ");
		sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("messageId varchar(36),");
		sql.append("currentUser varchar(36) , ");
		sql.append("roomId varchar(36),");
		sql.append("roomName varchar(36),");
		sql.append("userName varchar(36),");
		sql.append("nickName varchar(36),");
		sql.append("code varchar(4),");
		sql.append("isSelf INTEGER,");
		sql.append("content TEXT,");
		sql.append("text TEXT,");
		sql.append("time INTEGER,"); // 接收消息的时间
		sql.append("tempTime INTEGER, ");// 消息的临时时间
		sql.append("path varchar(300),");
		sql.append("imageUrl TEXT,");
		sql.append("playUrl TEXT,");
		sql.append("messageState INTEGER,");
		sql.append("readCount INTEGER,");
		sql.append("unread INTEGER,");
		sql.append("orderNo1 INTEGER,"); // 正式时间戳
		sql.append("orderNo2 INTEGER,");
		sql.append("tempOrderNo1 INTEGER,"); // 临时时间戳
		sql.append("tempOrderNo2 INTEGER)");
		db.execSQL(sql.toString());
	}

	/**
	 * 创建图片 动态
	 * 
	 * @param db
	 * @param table
	 */
	public void createSendImageTable(SQLiteDatabase db, String table) {
		// The table name is a parameter and is concatenated into the SQL unescaped, so callers
		// pass one of the getter names. Here those are the save-image and send-image tables.
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(table);
		sql.append("( ");
		sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("topicId TEXT,");
		sql.append("imageUrl TEXT,");
		sql.append("thm TEXT)");
		db.execSQL(sql.toString());
	}

	/**
	 * 创建视频上传表
	 * 
	 * @param db
	 */
	public void createSendVideoTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(getSendVideoTable());
		sql.append("( ");
		sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("topicId TEXT,");
		sql.append("videoName TEXT,");
		sql.append("videoSrc TEXT,");
		sql.append("videoDuration TEXT,");
		sql.append("videoTumb TEXT,");
		sql.append("url TEXT)");
		db.execSQL(sql.toString());
	}

	/**
	 * 创建投票项表
	 * 
	 * @param db
	 */
	public void createSendVoteItemTable(SQLiteDatabase db) {
		String tableName = getSendVoteItemTable();
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(tableName);
		sql.append("( ");
		sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("topicId TEXT,");
		sql.append("voteName TEXT)");
		db.execSQL(sql.toString());
	}

	/**
	 * 创建投票表
	 * 
	 * @param db
	 */
	public void createSendVoteTable(SQLiteDatabase db) {
		// The getter keeps the Sned spelling, and it returns tf_send_vote.
		String tableName = getSnedVoteTable();
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(tableName);
		sql.append("( ");
		sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("topicId TEXT,");
		sql.append("voteType INTEGER)");
		db.execSQL(sql.toString());
	}
	
	/**
	 * 创建表情中心表
	 * @param db
	 */
	public void createFaceCenterTable(SQLiteDatabase db) {
		String tableName = getFaceCenterTable();
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(tableName);
		sql.append("( ");
		sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("faceId varchar(36), ");
		sql.append("portraitUrl TEXT, ");
		sql.append("faceName TEXT,");
		sql.append("faceUrl TEXT, ");
		sql.append("userId TEXT,");
		sql.append("isNew INTEGER,");
		sql.append("faceType INTEGER,");
		// DOUBLE and LONG are not native SQLite types, so SQLite assigns affinity from the type
		// name. DOUBLE contains DOUB and gets REAL affinity. LONG matches no rule and falls back
		// to NUMERIC.
		sql.append("normalPrice DOUBLE, ");
		sql.append("advancePrice DOUBLE, ");
		sql.append("orderNum LONG, ");
		sql.append("configName TEXT, ");
		sql.append("dirName TEXT)");

		db.execSQL(sql.toString());
	}

	/**
	 * 创建动态
	 * 
	 * @param db
	 * @param table
	 */
	public void createTopicPostTable(SQLiteDatabase db, String table) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(table);
		sql.append("( ");
		sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");// 自增
		sql.append("module INTEGER, ");// 卷子 图片 视频 游戏
		// topicId also appears in the image, video, vote and vote item tables, but no foreign key
		// ties them together. Deleting a post row leaves those rows in place unless they are
		// deleted separately.
		sql.append("topicId TEXT, ");
		sql.append("parentId TEXT,");// 父 id
		sql.append("activityId TEXT,");
		sql.append("cId TEXT, ");
		sql.append("circleId TEXT, ");
		sql.append("content TEXT,");
		sql.append("location varchar(100),");
		sql.append("shareType INTEGER,");
		sql.append("syncFriendCircle INTEGER,");// 是否同时发布到, 圈子1是2否
		sql.append("ntf TEXT,");// 提醒谁看
		sql.append("userId TEXT,");// 当前用户
		sql.append("sendStatus INTEGER)");// 当前状态
		db.execSQL(sql.toString());
	}

	/**
	 * 创建oauth票据表
	 * 
	 * @param db
	 */
	private void createOauthToken(SQLiteDatabase db) {
		// This table has no key, so several rows for one userId and type can exist at once. The
		// expire column is declared LONG, which gets NUMERIC affinity.
		String tableName = getOauthTokenTable();
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append(tableName);
		sql.append(" (userId TEXT,type INTEGER,id TEXT,token TEXT,expire LONG,name TEXT,photo TEXT)");
		db.execSQL(sql.toString());
	}

	/**
	 * 创建上传文件表
	 * 
	 * @param db
	 */
	private void createUploadFileTable(SQLiteDatabase db) {
		String tableName = getUploadFileTableName();
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(tableName);
		sql.append("(");
		// fileId is the key for files. Block rows point back through fileKey, which is not unique
		// here, so one fileKey can match several file rows.
		sql.append("fileId varchar(36) PRIMARY KEY,");
		sql.append("fileKey varchar(36),");
		sql.append("url varchar(150),");
		sql.append("bigSize varchar(32),");
		sql.append("smallSize varchar(32),");
		sql.append("suffix varchar(32),");
		sql.append("blockCount INTEGER,");
		sql.append("isOriginalUrl INTEGER)");
		db.execSQL(sql.toString());
	}

	/**
	 * 创建上传分块文件表
	 * 
	 * @param db
	 */
	private void createUploadFileBlockTable(SQLiteDatabase db) {
		String tableName = getUploadFileBlockTableName();
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(tableName);
		sql.append("(");
		// This table has no key, so the same fileKey and fileIndex pair can be stored more than
		// once.
		sql.append("fileKey varchar(36),");
		sql.append("fileIndex INTEGER)");
		db.execSQL(sql.toString());
	}

	
	/**
	 * 创建游戏表
	 * 
	 * @param db
	 */
	public void createGameTable(SQLiteDatabase db) {
		String tableName = getGameTable();
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(tableName);
		sql.append("( ");
		// Because gameId is the primary key, a second plain insert with the same gameId fails
		// unless the caller uses replace or another conflict strategy.
		sql.append("gameId varchar(36) PRIMARY KEY,");
		sql.append("packageName varchar(150),");
		sql.append("name varchar(36), ");
		sql.append("portraitUrl TEXT,");
		sql.append("url TEXT,");
		sql.append("size INTEGER)");
		db.execSQL(sql.toString());
	}
	
	/**
	 * 创建事件表
	 * 
	 * @param db
	 */
	public void createEventTable(SQLiteDatabase db) {
		String tableName = getEventTable();
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(tableName);
		sql.append("( ");
		sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("eventType varchar(36),");
		sql.append("eventId varchar(36),");
		sql.append("uid varchar(36),");
		sql.append("t1 INTEGER,");
		sql.append("t2 INTEGER)");
		db.execSQL(sql.toString());
	}
	/**
	 * 首页 引导 表
	 * @param db
	 */
	public void createGuideTable(SQLiteDatabase db)
	{
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append(getGuideTable());
		sql.append("( ");
		// userId is the primary key, so there is at most one row per user.
		sql.append("userId varchar(36) PRIMARY KEY,");
		sql.append("createCircle INTEGER,");
		sql.append("friendCircle INTEGER,");
		sql.append("myZone INTEGER)");
		db.execSQL(sql.toString());
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 对sqlite数据库表进行升级
	 * 
	 * @param db
	 * @param oldVer
	 * @param newVer
	 * @param tableName
	 *            需要升级数据库的表
	 * @param cols
	 *            参与升级/备份的字段
	 */
	protected void upgradeTable(SQLiteDatabase db, int oldVer, int newVer,
			String tableName, String cols) {
		try {
			// The whole rebuild runs in one transaction. setTransactionSuccessful is reached only
			// if every statement succeeds, so on any exception endTransaction rolls back and the
			// table keeps its original name and data.
			db.beginTransaction();
			// The old table is moved aside under a new name; for example, tf_friend becomes
			// tf_friend_temp2. If a table with that name already exists, the rename throws and the
			// whole transaction rolls back.
			String tb = tableName + "_temp2";
			db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tb);
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
			// Recreates the table that was just renamed, using its current definition. Every other
			// table still exists, so their IF NOT EXISTS statements change nothing.
			createTables(db);
			// cols must be a comma-separated list of columns present in both the old and the new
			// definition, such as "userName,alias". New columns left out of the list get NULL,
			// since none of the definitions here declares a default.
			db.execSQL("INSERT INTO " + tableName + " (" + cols + ")  SELECT "
					+ cols + " FROM " + tb);
			// Runs only after the copy succeeds, so the renamed table is dropped only once its
			// rows are in the new table.
			db.execSQL("DROP TABLE IF EXISTS " + tb);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			// Failures are only printed and are not rethrown, so a caller of upgradeTable cannot
			// tell whether the rebuild took place.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}
}
