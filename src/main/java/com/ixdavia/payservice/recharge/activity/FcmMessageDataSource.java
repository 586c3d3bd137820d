/*
 * Wraps the SQLite message table: open gets a writable database, save inserts one message, get
 * reads the newest rows, and the delete methods remove all rows, rows by date or one row by id.
 * Each method after the constructor needs open to have run, since database is null until then.
 */
package com.ixdavia.payservice.recharge.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixdavia.payservice.recharge.model.FcmMessage;

import java.util.ArrayList;
import java.util.List;

public class FcmMessageDataSource {
    private static final String tag = "FcmMessageDataSource";
    // Database fields
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * The projection order fixes the indexes cursorToGcmMessage reads (0 id, 1 date_time, 2
     * message, 3 title, 4 sender), whatever order the table declares its columns in.
     */
    private String[] allColumns = {MySQLiteHelper.COLUMN_ID, MySQLiteHelper.COLUMN_DATETIME, MySQLiteHelper.COLUMN_MESSAGE, MySQLiteHelper.COLUMN_TITLE, MySQLiteHelper.COLUMN_SENDER};


    public FcmMessageDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        dbHelper.onOpen(database);

        // On first use, getWritableDatabase creates the table through MySQLiteHelper.onCreate.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public void save(String dateTime, String message, String sender, String title) {
        Log.e("GCMDATA SOURCE", "in save()");


        ContentValues values = new ContentValues();
        values.put(MySQLiteHelper.COLUMN_DATETIME, dateTime);
        values.put(MySQLiteHelper.COLUMN_MESSAGE, message);
        values.put(MySQLiteHelper.COLUMN_SENDER, sender);
        values.put(MySQLiteHelper.COLUMN_TITLE, title);
        // The id comes from the autoincrement column, so each later save gets a larger id, which
        // the id DESC order in get depends on.
        database.insert(MySQLiteHelper.TABLE_GCM_MESSAGE, null,
                values);
    }
    public void deleteall() {
        database.delete(MySQLiteHelper.TABLE_GCM_MESSAGE,null,null);
    }
    public void delete(String beforeDate) {
        Log.i(tag, "delete:beforeDate:" + beforeDate);
        // beforeDate is passed as a bound argument and compared with SQLite's datetime() of the
        // date_time column.
        database.delete(MySQLiteHelper.TABLE_GCM_MESSAGE, " datetime(date_time) < ?", new String[]{String.valueOf(beforeDate)});

    }


    public void deletemsg(int id) {
        Log.i(tag, "delete:message:" + id);
        // id is an int, so the concatenated clause can only hold a number.
        database.delete(MySQLiteHelper.TABLE_GCM_MESSAGE, MySQLiteHelper.COLUMN_ID + "=" + id, null);

    }


    /**
     * An empty table gives an empty list, since moveToFirst then leaves the cursor after the last
     * row. Passing "1" returns only the newest row.
     */
    public List<FcmMessage> get(String limit) {
        List<FcmMessage> gcmMessages = new ArrayList<FcmMessage>();
        Cursor cursor = database.query(MySQLiteHelper.TABLE_GCM_MESSAGE,
                allColumns, null, null, null, null, "id DESC", limit);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            FcmMessage gcmMessage = cursorToGcmMessage(cursor);
            gcmMessages.add(gcmMessage);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return gcmMessages;
    }

    private FcmMessage cursorToGcmMessage(Cursor cursor) {
        FcmMessage gcmMessage = new FcmMessage();
        gcmMessage.setId(cursor.getInt(0));
        gcmMessage.setDateTime(cursor.getString(1));
        gcmMessage.setMessage(cursor.getString(2));
        gcmMessage.setTitle(cursor.getString(3));
        gcmMessage.setSender(cursor.getString(4));
        return gcmMessage;
    }
}
