package com.raldefen.android.common.service;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

/**
 * One connection to a SQLite file that the subclass names. open() may be called before every
 * statement: it opens the file only when no connection is open. Database errors are thrown as
 * IOException, so that callers roll back on them.
 */
public abstract class BaseDBService {

	protected Context ctx = null;
	private SQLiteDatabase db = null;

	public BaseDBService(Context _ctx) {
		ctx = _ctx;
	}

	/**
	 * The database file, made ready for opening.
	 */
	public abstract String getDBFilePath() throws IOException;

	public void open() throws IOException {
		if (db != null && db.isOpen())
			return;
		try {
			db = SQLiteDatabase.openDatabase(getDBFilePath(), null, SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLException e) {
			throw new IOException(e);
		}
	}

	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	public void execNonSQL(String _sql, Object[] _args) throws IOException {
		try {
			db.execSQL(_sql, _args);
		} catch (SQLException e) {
			throw new IOException(e);
		}
	}

	public Cursor rawQuery(String _sql, String[] _args) throws IOException {
		try {
			return db.rawQuery(_sql, _args);
		} catch (SQLException e) {
			throw new IOException(e);
		}
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	public void commit() {
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Ends an open transaction without marking it successful, which undoes its statements.
	 */
	public void rollback() {
		if (db != null && db.inTransaction()) {
			db.endTransaction();
		}
	}
}
