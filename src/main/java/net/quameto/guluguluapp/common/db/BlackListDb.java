/*
 * Keeps a blacklist in a SQLite table whose rows pair a blocking user (userName) with a blocked
 * user (blacklistUser). Rows whose userName is the current XMPP user list whom that user blocks,
 * and rows whose blacklistUser is the current user list who blocks them. The public methods open
 * the writable database from SqliteManager's shared instance and call close on that instance after
 * their work. The list inserts first wipe the current user's side of the table and then add each
 * entry.
 */
package net.quameto.guluguluapp.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

public class BlackListDb {

	public static void delete(String... blacklist) {
		SQLiteDatabase writableDatabase = SqliteManager.getInstance().getWritableDatabase();
		StringBuilder sb = new StringBuilder();
		// first bind argument is the current user, the rest fill the "in" list
		String[] args = new String[blacklist.length + 1];
		args[0] = XmppUtils.getCurrentUserName();
		for(int i=0; i<blacklist.length; i++) {
			sb.append("?");
			args[i + 1] = blacklist[i];
			if(i!=blacklist.length-1)
				sb.append(" , ");
			
		}
		writableDatabase.execSQL("delete from " + getTableName() + " where userName=?"
				+ " and blacklistUser in (" + sb.toString() + ")", args);
		SqliteManager.getInstance().close();
	}
	
	/**
	 * SQLiteDatabase.delete returns the number of rows removed, so a call that matches no row
	 * still returns true.
	 */
	public static boolean delete(String user) {
		int result = SqliteManager.getInstance().getWritableDatabase().delete(getTableName(), "userName=? and blacklistUser=?",
                new String[] { XmppUtils.getCurrentUserName(), user});
		
		SqliteManager.getInstance().close();
		return result != -1;
	}
	
	private static String getTableName() {
		return SqlLiteHelper.getBlackListTableName();
	}

	public static void insertBlackListed(String blacklistUser) {
		// A null name returns before the database is opened.
		if(blacklistUser==null)
			return;
		
		SQLiteDatabase writableDatabase = SqliteManager.getInstance().getWritableDatabase();
		String currentUserName = XmppUtils.getCurrentUserName();
		
		String tableName = getTableName();
		// The "where not exists" guard makes a repeated pair a no-op, so one pair never gets two
		// rows. The first two args fill the select and the last two fill the subquery.
		String sql = "insert into "+tableName+" (blacklistUser,userName) select ?,? where not exists " +
				"(select * from "+tableName+" where blacklistUser=? and userName=?)";
		writableDatabase.execSQL(sql, new String[]{blacklistUser,currentUserName,blacklistUser,currentUserName});
		SqliteManager.getInstance().close();
	}

	public static void insertBlackListed(List<String> blacklistUsers) {
		SQLiteDatabase writableDatabase = SqliteManager.getInstance().getWritableDatabase();
		String currentUserName = XmppUtils.getCurrentUserName();
		
		// Deleting first makes the list replace the stored blacklist, so a null or empty list just
		// clears the current user's entries.
		writableDatabase.delete(getTableName(), "userName=?", new String[]{currentUserName});
		
		if(blacklistUsers!=null && blacklistUsers.size()!=0) {
			String tableName = getTableName();
			String sql = "insert into "+tableName+" (blacklistUser,userName) select ?,? where not exists " +
					"(select * from "+tableName+" where blacklistUser=? and userName=?)";
			
			for(String blacklistUser : blacklistUsers)
				writableDatabase.execSQL(sql, new String[]{blacklistUser,currentUserName,blacklistUser,currentUserName});
		}
		SqliteManager.getInstance().close();
	}
	
	/**
	 * Mirrors the method above for the reverse direction, holding the users who block the current
	 * user.
	 */
	public static void insertPullMeBlackListed(List<String> blacklistUsers) {
		SQLiteDatabase writableDatabase = SqliteManager.getInstance().getWritableDatabase();
		String currentUserName = XmppUtils.getCurrentUserName();
		// This clears the rows where the current user is the blocked party before the new list is
		// written.
		writableDatabase.delete(getTableName(), "blacklistUser=?", new String[]{currentUserName});
		
		
		if(blacklistUsers!=null && blacklistUsers.size()!=0) {
			String tableName = getTableName();
			// Here the column order is (userName, blacklistUser), so each other user becomes the
			// blocker and the current user the blocked one.
			String sql = "insert into "+tableName+" (userName, blacklistUser) select ?,? where not exists " +
					"(select * from "+tableName+" where userName=? and blacklistUser=?)";
			
			for(String otherUser : blacklistUsers)
				writableDatabase.execSQL(sql, new String[]{otherUser,currentUserName,otherUser,currentUserName});
		}
		SqliteManager.getInstance().close();
	}
	
	/**
	 * Returns the blacklistUser value of every row owned by the current user, or an empty list
	 * when there are none.
	 */
	public static List<String> queryBlacklistOfCurrentUser() {
		SQLiteDatabase writableDatabase = SqliteManager.getInstance().getWritableDatabase();
		Cursor cur = writableDatabase.rawQuery("select * from "+ getTableName() + " where userName=?",
                new String[] { XmppUtils.getCurrentUserName()});
		
		List<String> blackList = new ArrayList<String>();
		while(cur.moveToNext()) {
			int blacklistIndex = cur.getColumnIndex("blacklistUser");
			blackList.add(cur.getString(blacklistIndex));
		}
		cur.close();
		SqliteManager.getInstance().close();
		return blackList;
	}
	
	public static boolean isBlackList(String user) {
		boolean result=false;
		// Any exception is swallowed and yields false. In that case close is skipped if the
		// exception came before it.
		try {
			SQLiteDatabase sqLiteDatabase = SqliteManager.getInstance().getWritableDatabase();
			Cursor cur = sqLiteDatabase.rawQuery("select userName from "+ getTableName() + " where userName=? and blacklistUser=?", 
					new String[]{XmppUtils.getCurrentUserName(), user});
			// A single matching row is enough to set the result to true.
			while(cur.moveToNext()) {
				result=true;
			}
			cur.close();
			SqliteManager.getInstance().close();
		} catch (Exception e) {
		}
		
		return result;
	}
	
	public static boolean isMeIsHisBlackList(String otherUser) {
		boolean result=false;
		SQLiteDatabase sqLiteDatabase = SqliteManager.getInstance().getWritableDatabase();
		// The arguments are swapped relative to isBlackList, so this asks whether otherUser has
		// blocked the current user.
		Cursor cur = sqLiteDatabase.rawQuery("select userName from "+ getTableName() + " where userName=? and blacklistUser=?",
                new String[] { otherUser, XmppUtils.getCurrentUserName()});
		
		while(cur.moveToNext()) {
			result=true;
		}
		cur.close();
		SqliteManager.getInstance().close();
		return result;
	}
}
