/*
 * SQLite helper for a single offerwall table in the OfferwallDB database, storing rows built from
 * OfferwallModel objects. addOfferwallData inserts one row, getAllOfferwalldata reads every row
 * back into models by column position, and clearOfferwallData empties the table. The read path
 * depends on the column order fixed in onCreate.
 */
package com.briviren.alfhaads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.briviren.alfhaads.Model.OfferwallModel;

import java.util.ArrayList;
import java.util.List;

public class NewDbHandler
        extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "OfferwallDB";
    private static final String TABLE_OFFERWALL = "offerwall";
    private static final String KEY_ID = "id";
    private static final String KEY_VID = "vid";
    private static final String KEY_DATE = "date";
    private static final String KEY_NEWSTITLE = "newstitle";
    private static final String KEY_NEWSSUBTITLE = "subtitle";
    private static final String KEY_NEWSIMAGES = "newsimage";
    private static final String KEY_URL = "url";
    private static final String KEY_STATUS = "status";

    public NewDbHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        // Column order is id, vid, newstitle, subtitle, newsimage, url, status, date;
        // getAllOfferwalldata reads indexes 0 to 7 in exactly this order. id is an INTEGER PRIMARY
        // KEY, so SQLite assigns it when an insert leaves it out.
        String CREATE_OFFERWALL_TABLE = "CREATE TABLE offerwall(id INTEGER PRIMARY KEY," + NewDbHandler.KEY_VID + " TEXT," + NewDbHandler.KEY_NEWSTITLE + " TEXT," + NewDbHandler.KEY_NEWSSUBTITLE + " TEXT," +
                NewDbHandler.KEY_NEWSIMAGES + " TEXT," + NewDbHandler.KEY_URL + " TEXT," + NewDbHandler.KEY_STATUS + " TEXT," + NewDbHandler.KEY_DATE + " TEXT" + ")";

        db.execSQL(CREATE_OFFERWALL_TABLE);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with all stored rows and rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS offerwall");
        this.onCreate(db);
    }

    public void addOfferwallData(OfferwallModel offerwall) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(NewDbHandler.KEY_VID, offerwall.getVid());
        values.put(NewDbHandler.KEY_NEWSTITLE, offerwall.getNews_title());
        values.put(NewDbHandler.KEY_NEWSSUBTITLE, offerwall.getNews_sub_title());
        values.put(NewDbHandler.KEY_NEWSIMAGES, offerwall.getNews_image());
        values.put(NewDbHandler.KEY_URL, offerwall.getUrl());
        values.put(NewDbHandler.KEY_STATUS, offerwall.getStatus());
        values.put(NewDbHandler.KEY_DATE, offerwall.getDate());
        // No id is supplied, so each insert gets a new key; inserting the same model twice stores
        // two rows.
        db.insert(TABLE_OFFERWALL, null, values);


        db.close();
    }


    public List<OfferwallModel> getAllOfferwalldata() {
        ArrayList<OfferwallModel> offerwalldata = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_OFFERWALL;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // On an empty table moveToFirst returns false, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                OfferwallModel data = new OfferwallModel();
                // The id column is read as text and parsed back to an int for the serial number.
                data.setSerialnumber(Integer.parseInt(cursor.getString(0)));
                data.setVid(cursor.getString(1));
                data.setNews_title(cursor.getString(2));
                data.setNews_sub_title(cursor.getString(3));
                data.setNews_image(cursor.getString(4));
                data.setUrl(cursor.getString(5));
                data.setStatus(cursor.getString(6));
                data.setDate(cursor.getString(7));
                offerwalldata.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return offerwalldata;
    }

    public void clearOfferwallData() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes all rows but keeps the table, so later inserts still work.
        db.execSQL("DELETE FROM offerwall");
    }
}
