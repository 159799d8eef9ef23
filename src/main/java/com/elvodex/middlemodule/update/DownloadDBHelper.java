/*
 * Keeps the resume points of downloads in one SQLite table, created when the database file is
 * first made.
 */
package com.elvodex.middlemodule.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The database of resumable downloads: one table of URL, file and offset
 * ({@link BreakPointDownloadTable}).
 */
public class DownloadDBHelper extends DBHelper {
    private static final String DB_NAME = "download.db";
    private static final int DB_VERSION = 1;

    public DownloadDBHelper(Context context) {
        super(context, DB_NAME, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(BreakPointDownloadTable.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with its saved offsets and recreates it empty, so
        // downloads restart from zero.
        db.execSQL("drop table if exists " + BreakPointDownloadTable.TABLE_NAME);
        onCreate(db);
    }
}
