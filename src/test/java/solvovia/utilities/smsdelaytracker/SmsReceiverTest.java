/*
 * Checks that an SMS_RECEIVED broadcast puts one inbox row per PDU into the app's sms.db. It also
 * checks that the receiver closes the database afterwards, both when it stores rows and when it
 * drops a broadcast it cannot read.
 */
package solvovia.utilities.smsdelaytracker;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

	static Cursor inbox()
	{
		// Reads the app's own inbox table, in insertion order by id.
		return new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("select address, service_center, date, delivery_date from inbox order by id", null);
	}

	// sms.db handles of this test's app still open
	static int openDatabases()
	{
		int open = 0;
		String path = RuntimeEnvironment.getApplication().getDatabasePath("sms.db").getPath();
		// Fetches SQLiteDatabase's hidden getActiveDatabases list through reflection and counts
		// only the open handles on this app's sms.db.
		for (SQLiteDatabase db : ReflectionHelpers.<ArrayList<SQLiteDatabase>>callStaticMethod(SQLiteDatabase.class, "getActiveDatabases"))
			if (db.isOpen() && db.getPath().equals(path))
				open++;
		return open;
	}

	@Test
	public void storesEachPartWithOneReceiveTime()
	{
		Phone.receive(Phone.pdu("+447700900123", "+447785016005", 1700000000000L),
				Phone.pdu("5550100", "+15559000", 1700000042000L));
		// The receiver must close its database once both rows are written.
		assertEquals(0, openDatabases());
		Cursor rows = inbox();
		assertEquals(2, rows.getCount());
		rows.moveToFirst();
		assertEquals("+447700900123 +447785016005 1700000000000", rows.getString(0) + " " + rows.getString(1) + " " + rows.getString(2));
		String received = rows.getString(3);
		rows.moveToNext();
		assertEquals("5550100 +15559000 1700000042000", rows.getString(0) + " " + rows.getString(1) + " " + rows.getString(2));
		// Both parts came in one broadcast, so they share one receive time, while each keeps its
		// own sender time, 42 s apart.
		assertEquals(received, rows.getString(3));
	}

	@Test
	public void dropsBroadcastItCannotRead()
	{
		// The intent has no pdus extra, so nothing may be stored.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp"));
		ShadowLooper.idleMainLooper();
		assertEquals(0, openDatabases());
		assertEquals(0, inbox().getCount());
	}
}
