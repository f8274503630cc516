/*
 * Each open builds a new MainActivity and sets the launcher as its parent by hand, whereas the
 * device's TabHost keeps one activity per tab. receive sends a plain broadcast, whereas the phone
 * sends SMS_RECEIVED as an ordered broadcast that requires a permission.
 */
package solvovia.utilities.smsdelaytracker;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Stand-in for the phone that hosts the app: it holds the SMS store and the contacts, starts the
 * launcher and each tab's MainActivity as the device's TabHost does, and delivers incoming SMS as
 * the radio does. `mvn -B test -Dtest=Phone` starts the app on it and prints what each tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

	/** Registers the phone's stores and starts the launcher. */
	public static TabsActivity start()
	{
		Robolectric.setupContentProvider(SmsStore.class, "sms");
		Robolectric.setupContentProvider(ContactsStore.class, "com.android.contacts");
		return Robolectric.setupActivity(TabsActivity.class);
	}

	/** Selects the tab and starts the activity its spec holds, with the launcher as parent. */
	public static MainActivity open(TabsActivity tabs, String tag)
	{
		tabs.getTabHost().setCurrentTabByTag(tag);
		Intent intent = Shadows.shadowOf(Shadows.shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
		Shadows.shadowOf(controller.get()).setParent(tabs);
		return controller.setup().get();
	}

	/** Adds a row to the store at content://AUTHORITY/PATH; keys and values alternate. */
	public static Uri insert(String uri, Object... keysAndValues)
	{
		ContentValues values = new ContentValues();
		for (int i = 0; i < keysAndValues.length; i += 2)
			values.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
		return RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse(uri), values);
	}

	/** A 3GPP SMS-DELIVER PDU with no text, its sender time stamped in UTC to the second. */
	public static byte[] pdu(String sender, String serviceCentre, long sentAt)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String centre = serviceCentre.replace("+", "");
		out.write(1 + (centre.length() + 1) / 2);
		out.write(typeOfNumber(serviceCentre));
		out.writeBytes(semiOctets(centre));
		out.write(0x04); // SMS-DELIVER, no more messages to send
		String from = sender.replace("+", "");
		out.write(from.length());
		out.write(typeOfNumber(sender));
		out.writeBytes(semiOctets(from));
		out.write(0); // protocol identifier
		out.write(0); // GSM 7-bit alphabet
		SimpleDateFormat stamp = new SimpleDateFormat("yyMMddHHmmss");
		stamp.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Unlike a real SMS, this PDU carries no text, and its zone field is zero quarter-hours,
		// so every sender time reads as UTC.
		out.writeBytes(semiOctets(stamp.format(new Date(sentAt)) + "00"));
		out.write(0); // no user data
		return out.toByteArray();
	}

	private static int typeOfNumber(String number)
	{
		return number.startsWith("+") ? 0x91 : 0x81;
	}

	private static byte[] semiOctets(String digits)
	{
		byte[] octets = new byte[(digits.length() + 1) / 2];
		for (int i = 0; i < digits.length(); i++)
			octets[i / 2] |= (digits.charAt(i) - '0') << (i % 2 * 4);
		if (digits.length() % 2 == 1)
			octets[octets.length - 1] |= 0xF0;
		return octets;
	}

	/** Broadcasts SMS_RECEIVED with the PDUs, as the radio does, and lets the receivers run. */
	public static void receive(byte[]... pdus)
	{
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", (Object[]) pdus).putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
	}

	/** The text of each row the tab shows, its cells joined by " | ". */
	public static List<String> screen(MainActivity tab)
	{
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < tab.tableLayout.getChildCount(); i++)
			rows.add(text(tab.tableLayout.getChildAt(i)));
		return rows;
	}

	private static String text(View view)
	{
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		String text = "";
		ViewGroup group = (ViewGroup) view;
		for (int i = 0; i < group.getChildCount(); i++)
			text += (i > 0 ? " | " : "") + text(group.getChildAt(i));
		return text;
	}

	/** Starts the app on a phone that has sent two messages and receives one, and prints both tabs. */
	@Test
	public void show()
	{
		TabsActivity tabs = start();
		long now = System.currentTimeMillis();
		insert("content://sms/sent", "address", "+15550100", "date", now - 3600000, "delivery_date", now - 3597000);
		insert("content://sms/sent", "address", "+15550101", "date", now - 600000, "delivery_date", now - 472000);
		receive(pdu("+15550102", "+15559000", now - 95000));
		for (String tag : new String[] { "sentitems", "inbox" })
		{
			System.out.println("== " + Shadows.shadowOf(Shadows.shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getIndicatorLabel());
			for (String row : screen(open(tabs, tag)))
				System.out.println(row);
		}
	}
}
