/*
 * Stores resume points for downloads in one table of url, file path and start offset, with static
 * helpers that read and write rows through a DBHelper. Rows are matched by url, and the schema has
 * no unique key, so single-row lookups take the first match. The write helpers print and swallow
 * database errors, and the read helpers return an empty list or null when the cursor is null.
 */
package com.elvodex.middlemodule.update;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class BreakPointDownloadTable {

    public static String TABLE_NAME = "downloaddata";

    public static String URL_COLUMN = "url";

    public static String FILE_PATH_COLUMN = "filepath";

    public static String START_POS_COLUMN = "startpos";

    /**
     * startpos is declared numeric and holds the long offset written by toContentValues and update
     * and read back with getLong.
     */
    public static String CREATE_TABLE_SQL = "create table " +
            TABLE_NAME + " (" +
            URL_COLUMN + " text, " +
            FILE_PATH_COLUMN + " text, " +
            START_POS_COLUMN + " numeric)";


    /**
     * Passes null for both the where clause and its arguments, so no row filter is applied.
     */
    public static void deleteAll(DBHelper helper) {
        try {
            helper.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Column names must match CREATE_TABLE_SQL; update builds the same three values by hand, so a
     * renamed column has to change in both.
     */
    public static ContentValues toContentValues(DownloadData item) {
        ContentValues values = new ContentValues();
        values.put(BreakPointDownloadTable.URL_COLUMN, item.url);
        values.put(BreakPointDownloadTable.FILE_PATH_COLUMN, item.filePath);
        values.put(BreakPointDownloadTable.START_POS_COLUMN, item.startPos);
        return values;
    }

    /**
     * A null list is ignored; an empty list opens and commits a transaction with no inserts.
     */
    public static void insertAll(DBHelper helper, ArrayList<DownloadData> items) {
        if(items == null) {
            return;
        }
        try {
            helper.beginTransaction();

            for(DownloadData item : items) {
                helper.insert(BreakPointDownloadTable.TABLE_NAME, BreakPointDownloadTable.toContentValues(item));
            }

            // Marked successful only after every insert returns; on a DatabaseException the
            // transaction is ended without this mark.
            helper.setTransactionSuccessful();
            helper.endTransaction();
        } catch (DatabaseException e) {
            e.printStackTrace();
            helper.endTransaction();
        }
    }

    public static ArrayList<DownloadData> queryAll(DBHelper helper) {
        ArrayList<DownloadData> items = new ArrayList<DownloadData>();
        String[] projection = {
                BreakPointDownloadTable.URL_COLUMN,
                BreakPointDownloadTable.FILE_PATH_COLUMN,
                BreakPointDownloadTable.START_POS_COLUMN
        };
        // The indexes 0, 1 and 2 read below follow this projection's order of url, file path and
        // start offset.
        Cursor cursor = helper.query(BreakPointDownloadTable.TABLE_NAME, projection, null, null, null);
        if(cursor == null) {
            return items;
        }
        try {
            // An empty table gives an empty list; an exception mid-walk keeps the rows read so
            // far, and the cursor is closed either way.
            if (cursor.moveToFirst()) {
                do {
                    DownloadData item = new DownloadData();
                    item.url = cursor.getString(0);
                    item.filePath = cursor.getString(1);
                    item.startPos = cursor.getLong(2);
                    items.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return items;
    }

    /**
     * A null url is ignored; otherwise every row with that url is removed, since the schema allows
     * duplicates.
     */
    public static void delete(DBHelper helper, String url) {
        if(url == null) {
            return;
        }
        try {
            helper.delete(BreakPointDownloadTable.TABLE_NAME,
                    BreakPointDownloadTable.URL_COLUMN + "=?",
                    new String[] { url });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts without checking for an existing row of the same url; BreakPointDownloader calls it
     * only after query found none.
     */
    public static void insert(DBHelper helper, DownloadData downloadData) {
        if(downloadData == null) {
            return;
        }
        try {
            helper.insert(BreakPointDownloadTable.TABLE_NAME, BreakPointDownloadTable.toContentValues(downloadData));
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
    }

    public static DownloadData query(DBHelper helper, String url) {
        if(url == null) {
            return null;
        }
        String[] projection = {
                BreakPointDownloadTable.URL_COLUMN,
                BreakPointDownloadTable.FILE_PATH_COLUMN,
                BreakPointDownloadTable.START_POS_COLUMN
        };
        Cursor cursor = helper.query(BreakPointDownloadTable.TABLE_NAME, projection, BreakPointDownloadTable.URL_COLUMN + "=?", new String[] { url }, null);
        if(cursor == null) {
            return null;
        }
        DownloadData item = null;
        try {
            // If several rows share the url, only the first one the cursor returns is read; no
            // match leaves item null.
            if (cursor.moveToFirst()) {
                item = new DownloadData();
                item.url = cursor.getString(0);
                item.filePath = cursor.getString(1);
                item.startPos = cursor.getLong(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return item;
    }

    /**
     * Rows are matched by item.url, so the url column never changes; file path and offset are
     * overwritten.
     */
    public static void update(DBHelper helper, DownloadData item) {
        if(item == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(BreakPointDownloadTable.URL_COLUMN, item.url);
        values.put(BreakPointDownloadTable.FILE_PATH_COLUMN, item.filePath);
        values.put(BreakPointDownloadTable.START_POS_COLUMN, item.startPos);
        try {
            helper.update(BreakPointDownloadTable.TABLE_NAME, values, BreakPointDownloadTable.URL_COLUMN + "=?", new String[] { item.url });
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
    }
}
