/*
 * Opens the app's own SQLite file and creates its single inbox table on first use. SmsReceiver
 * adds rows to that table, and MainActivity reads them and can delete them.
 */
package solvovia.utilities.smsdelaytracker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	
    private static final String TABLE_NAME = "inbox";
    private static final String DATABASE_NAME = "sms.db";
    private static final int DATABASE_VERSION = 1;
    
    DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	// The id column is an INTEGER PRIMARY KEY, so inserting null makes SQLite assign it. Both
    	// date columns hold epoch milliseconds stored as text.
    	db.execSQL("Create Table "+TABLE_NAME+" (id INTEGER PRIMARY KEY, address TEXT, service_center TEXT, date TEXT, delivery_date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
    }

}
