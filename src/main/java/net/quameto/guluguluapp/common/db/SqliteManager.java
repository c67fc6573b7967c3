/*
 * Shares one SqlLiteHelper and one database handle across callers and counts opens. The first
 * getWritableDatabase opens the handle and the close that brings the count back to zero closes it,
 * so each get must be paired with exactly one close.
 */
package net.quameto.guluguluapp.common.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

import net.quameto.guluguluapp.module.YoYoApplication;

/**
 * 原来reference counting是这样的 “if(++count==1) open(); if(--count==0) close();”
 * 
 */
public class SqliteManager {
	private static SqliteManager instance;
	private static SqlLiteHelper sqlHelper;
	private AtomicInteger openCounter = new AtomicInteger();
	private SQLiteDatabase db;

	/**
	 * 取得database instance
	 * 
	 * @return SqliteManager
	 */
	public synchronized static SqliteManager getInstance() {
		init();

		return instance;
	}

	/**
	 * 初始化 SqliteManager
	 */
	public static void init() {
		if (instance == null) {
			instance = new SqliteManager();
			sqlHelper = new SqlLiteHelper(YoYoApplication.getInstance());
		}
	}

	/**
	 * close database
	 */
	public synchronized void close() {
		if (openCounter.decrementAndGet() == 0 && db != null) {
			db.close();// 釋放資源
		}
	}

	/**
	 * 获取可写数据库
	 * 
	 * @return 可写数据库
	 */
	public synchronized SQLiteDatabase getWritableDatabase() {
		// When the count goes from 0 to 1 the handle is reopened. After a close, db stays non-null
		// but closed until that reopen happens.
		if (openCounter.incrementAndGet() == 1) {
			db = sqlHelper.getWritableDatabase();
		}
		if (db == null)
			db = sqlHelper.getWritableDatabase();
		return db;
	}
}
