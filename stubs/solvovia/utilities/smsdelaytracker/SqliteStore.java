/*
 * Each provider starts with an empty in-memory database, and update and delete change nothing and
 * report 0 rows, unlike the phone's providers.
 */
package solvovia.utilities.smsdelaytracker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in base for the phone's content providers: each path of a content URI is a table of an
 * in-memory SQLite database ("data/phones" is table data_phones).
 */
public abstract class SqliteStore extends ContentProvider {

	private final String[] schema;
	private SQLiteDatabase db;

	protected SqliteStore(String... schema)
	{
		this.schema = schema;
	}

	@Override
	public boolean onCreate()
	{
		db = SQLiteDatabase.create(null);
		for (String sql : schema)
			db.execSQL(sql);
		return true;
	}

	private static String table(Uri uri)
	{
		return uri.getPath().substring(1).replace('/', '_');
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}
}
