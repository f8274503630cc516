/*
 * Checks the launcher's two tabs and the delay each message row shows, reading rows through
 * Phone.screen. The delay is delivery time minus sent time. Zero leading units are left out, as in
 * 10s, 1m, 15s and 1h, 0m, 1s, and "- " marks a delivery time that comes before the sent time.
 */
package solvovia.utilities.smsdelaytracker;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	static final String HEADER = "Date Sent | Date Delivered | Delay (h,m,s)";
	static final String SENT = "content://sms/sent";

	static String time(long millis)
	{
		// Same pattern as the date cells of message rows.
		return new SimpleDateFormat("dd MMM, HH:mm:ss").format(new Date(millis));
	}

	@Test
	public void launcherHoldsSentItemsThenInbox()
	{
		TabsActivity tabs = Phone.start();
		ShadowTabHost host = Shadows.shadowOf(tabs.getTabHost());
		tabs.getTabHost().setCurrentTab(0);
		assertEquals("sentitems", tabs.getTabHost().getCurrentTabTag());
		tabs.getTabHost().setCurrentTab(1);
		assertEquals("inbox", tabs.getTabHost().getCurrentTabTag());
		assertEquals("Sent Items", Shadows.shadowOf(host.getSpecByTag("sentitems")).getIndicatorLabel());
		assertEquals("Inbox", Shadows.shadowOf(host.getSpecByTag("inbox")).getIndicatorLabel());
		for (String tag : new String[] { "sentitems", "inbox" })
			assertEquals(MainActivity.class.getName(),
					Shadows.shadowOf(host.getSpecByTag(tag)).getContentAsIntent().getComponent().getClassName());
	}

	@Test
	public void inboxShowsEachDelay() throws InterruptedException
	{
		TabsActivity tabs = Phone.start();
		assertEquals("Oops! No messages are captured yet.\nWait for a message to come!!", Phone.screen(Phone.open(tabs, "inbox")).get(0));
		// Showing the empty inbox must not leave sms.db open.
		assertEquals(0, SmsReceiverTest.openDatabases());
		// Start early in a second, so both receive times fall in the second the sender times count from.
		Thread.sleep(1001 - System.currentTimeMillis() % 1000);
		// Sender times in a PDU hold whole seconds, so the expected sent cells are built from this
		// truncated time.
		long second = System.currentTimeMillis() / 1000 * 1000;
		Phone.receive(Phone.pdu("+15550100", "+15559000", second - 3725000));
		Phone.receive(Phone.pdu("+15550101", "+15559000", second + 76000));
		List<String> rows = Phone.screen(Phone.open(tabs, "inbox"));
		assertEquals(5, rows.size());
		assertEquals(HEADER, rows.get(0));
		// 3725000 ms is 3725 s, which shows as 1h, 2m, 5s; the delivered cell is the receive time,
		// which prints the same as second.
		assertEquals(time(second - 3725000) + " | " + time(second) + " | 1h, 2m, 5s", rows.get(2));
		// The receive lands a few ms after second, so the delay is just under −76 s; only its
		// whole 75 seconds are shown, as - 1m, 15s.
		assertEquals(time(second + 76000) + " | " + time(second) + " | - 1m, 15s", rows.get(4));
	}

	@Test
	public void sentTabShowsEachDelay()
	{
		TabsActivity tabs = Phone.start();
		assertEquals(Arrays.asList("Oops! No messages in Sent Box!!"), Phone.screen(Phone.open(tabs, "sentitems")));
		long now = System.currentTimeMillis();
		Phone.insert(SENT, "address", "+15550100", "date", now - 60000, "delivery_date", now - 50000);
		// Delivered 3601 s after sending, which shows as 1h, 0m, 1s.
		Phone.insert(SENT, "address", "+15550101", "date", now - 7200000, "delivery_date", now - 3599000);
		assertEquals(Arrays.asList(HEADER, "+15550100 |  (1)", time(now - 60000) + " | " + time(now - 50000) + " | 10s",
				"+15550101 |  (1)", time(now - 7200000) + " | " + time(now - 3599000) + " | 1h, 0m, 1s"),
				Phone.screen(Phone.open(tabs, "sentitems")));
	}

	@Test
	public void sentBoxWithoutDeliveryDateIsIncompatible()
	{
		TabsActivity tabs = Phone.start();
		// Replaces the sms provider that start registered with one whose sent box lacks
		// delivery_date, before the tab is opened.
		Robolectric.setupContentProvider(SmsStore.WithoutDeliveryDate.class, "sms");
		Phone.insert(SENT, "address", "+15550100", "date", System.currentTimeMillis());
		List<String> rows = Phone.screen(Phone.open(tabs, "sentitems"));
		assertEquals("Incompatible", rows.get(0));
		assertEquals("Sorry! This feature is not compatible with your phone.", rows.get(1));
	}
}
