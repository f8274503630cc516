/*
 * Records each incoming SMS in the app's inbox table so MainActivity can show its delay. Each part
 * in the broadcast's "pdus" array becomes one row holding sender, service center, the message's
 * own timestamp, and the local receive time.
 */
package solvovia.utilities.smsdelaytracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class SmsReceiver extends BroadcastReceiver {

	public static int messageCount = 0;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		DBHelper dbHelper = new DBHelper(context);
		try {
			// Taken once, so all parts in one broadcast share one receive time.
			long now = System.currentTimeMillis();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			
	    	Bundle bundle = intent.getExtras();        
	    	if (bundle != null) 
	    	{
	    	      Object[] pdus = (Object[]) bundle.get("pdus");
	    	      final SmsMessage[] messages = new SmsMessage[pdus.length];
	    	      for (int i = 0; i < pdus.length; i++) 
	    	      {
	    	          messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
	    	          long messageTime = messages[i].getTimestampMillis();
	    	          String address = messages[i].getOriginatingAddress();
	    	          String serviceCenter = messages[i].getServiceCenterAddress();
	    	          
	    	          // bound as text, so missing values are stored as "null" like before
	    	          String sql = "INSERT INTO inbox VALUES (null, ?, ?, ?, ?)";
	    	          // Values follow the table's column order after the auto-assigned id:
	    	          // address, service_center, date, delivery_date.
	    	          db.execSQL(sql, new Object[] { String.valueOf(address), String.valueOf(serviceCenter),
	    	                  String.valueOf(messageTime), String.valueOf(now) });
	    	      }
	    	}
		} catch (Exception e) {
			// Any failure, including a missing pdus array, is only logged.
			Log.e("SMSDelayTracker", "SMSDelayTracker: SmsReceiver - "+e.getMessage());
		} finally {
			dbHelper.close();
		}
	}
}
