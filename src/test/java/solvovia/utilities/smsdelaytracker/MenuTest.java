/*
 * Drives each tab's options menu the way the window does and checks how the rows on screen change.
 * Every test starts the launcher with fresh stores through Phone, fills them, opens a tab, and
 * reads its rows with Phone.screen. Row 0 is the column header, a group row reads "name |
 * (count)", and that group's message rows follow it. choose fills a new menu from the activity
 * each time and then idles the main looper, so the redraw is finished before the rows are read.
 */
package solvovia.utilities.smsdelaytracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Menu;
import android.view.Window;
import android.widget.PopupMenu;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	static final long DAY = 86400000;
	/**
	 * Longer than 13 characters, so the check that date grouping shows it cut to "Constantinopo"
	 * really tests the cut.
	 */
	static final String NAME = "Constantinopolis Smith";

	/** The options menu the activity fills for its window when the menu key asks for it. */
	static Menu menu(MainActivity activity)
	{
		// The PopupMenu only supplies an empty Menu to fill; it is never shown.
		Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	/** Chooses the item from the activity's own menu, as the window hands on a tap. */
	static void choose(MainActivity activity, int id)
	{
		// The id is looked up in a menu this activity has just filled, so an item that only the
		// other tab offers can't be chosen here.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu(activity).findItem(id));
		ShadowLooper.idleMainLooper();
	}

	static String day(long millis)
	{
		return new SimpleDateFormat("dd MMM yyyy").format(new Date(millis));
	}

	static void sent(String address, long date, long delaySeconds)
	{
		// delivery_date is the sent time plus the delay; for example, delaySeconds 5 puts it 5000
		// ms after date.
		Phone.insert(TabsTest.SENT, "address", address, "date", date, "delivery_date", date + delaySeconds * 1000);
	}

	@Test
	public void eachTabHasItsOwnMenu()
	{
		TabsActivity tabs = Phone.start();
		int[] common = { R.id.GroupAddress, R.id.GroupSent, R.id.GroupNone, R.id.DelayAll, R.id.Delay30, R.id.Delay60,
				R.id.Delay2, R.id.Delay5, R.id.Delay1, R.id.Range3, R.id.Range7, R.id.Range30, R.id.RangeAll,
				R.id.HelpAbout, R.id.HelpFeatures, R.id.HelpLimitations, R.id.Quit };
		Menu sentMenu = menu(Phone.open(tabs, "sentitems"));
		Menu inboxMenu = menu(Phone.open(tabs, "inbox"));
		for (int id : common)
			assertTrue(sentMenu.findItem(id) != null && inboxMenu.findItem(id) != null);
		assertTrue(sentMenu.findItem(R.id.DelayNo) != null);
		assertNull(sentMenu.findItem(R.id.GroupService));
		assertNull(sentMenu.findItem(R.id.Delete));
		assertNull(inboxMenu.findItem(R.id.DelayNo));
		assertTrue(inboxMenu.findItem(R.id.GroupService) != null && inboxMenu.findItem(R.id.Delete) != null);
	}

	@Test
	public void groupsSentItemsByAddressDateOrNone()
	{
		TabsActivity tabs = Phone.start();
		// The last segment of the returned URI is the new contact's row id, which links the
		// phone-number row to it.
		String contact = Phone.insert("content://com.android.contacts/contacts", "display_name", NAME, "has_phone_number", 1).getLastPathSegment();
		Phone.insert("content://com.android.contacts/data/phones", "contact_id", contact, "data1", "+15550100");
		long now = System.currentTimeMillis();
		sent("+15550100", now - 60000, 5);
		sent("+15550100", now - 2 * DAY, 5);
		sent("+15550101", now - 61000, 5);
		MainActivity activity = Phone.open(tabs, "sentitems");
		List<String> rows = Phone.screen(activity);
		// Row 1 is the contact's group, with both its messages in rows 2 and 3; row 4 is the group
		// for the number that belongs to no contact, shown as the bare number.
		assertEquals(Arrays.asList(NAME + " |  (2)", "+15550101 |  (1)"), Arrays.asList(rows.get(1), rows.get(4)));
		assertEquals(3, rows.get(2).split(" \\| ").length);

		choose(activity, R.id.GroupSent);
		rows = Phone.screen(activity);
		// The messages one minute and 61 seconds old share today's group, and the two-day-old one
		// has a group of its own.
		assertEquals(Arrays.asList(day(now - 60000) + " |  (2)", day(now - 2 * DAY) + " |  (1)"), Arrays.asList(rows.get(1), rows.get(4)));
		assertTrue(rows.get(2).startsWith("Constantinopo | "));
		// The choice is saved under the key groupBy in the SMSDealyTracker preferences.
		assertEquals("date", activity.getSharedPreferences("SMSDealyTracker", 0).getString("groupBy", null));

		choose(activity, R.id.GroupNone);
		// Without grouping, only the header and the three message rows are left.
		assertEquals(4, Phone.screen(activity).size());
	}

	@Test
	public void groupsInboxByServiceCenterAndSentItemsByDateInstead()
	{
		TabsActivity tabs = Phone.start();
		long now = System.currentTimeMillis();
		Phone.receive(Phone.pdu("+15550100", "+15559000", now - 60000));
		Phone.receive(Phone.pdu("+15550101", "+15559001", now - 60000));
		Phone.receive(Phone.pdu("+15550102", "+15559001", now - 60000));
		MainActivity inbox = Phone.open(tabs, "inbox");
		choose(inbox, R.id.GroupService);
		List<String> rows = Phone.screen(inbox);
		// Two of the senders used service centre +15559001, so its group counts 2 and starts at
		// row 3, after the single message of +15559000.
		assertEquals(Arrays.asList("+15559000 |  (1)", "+15559001 |  (2)"), Arrays.asList(rows.get(1), rows.get(3)));
		sent("+15550100", now - 60000, 5);
		// The sent tab has no service grouping in its menu, and after that choice in the inbox it
		// is expected to group by date.
		assertEquals(day(now - 60000) + " |  (1)", Phone.screen(Phone.open(tabs, "sentitems")).get(1));
	}

	@Test
	public void filtersByDelay()
	{
		TabsActivity tabs = Phone.start();
		long now = System.currentTimeMillis();
		sent("+15550100", now - 60000, 10);
		sent("+15550101", now - 60000, 90);
		Phone.insert(TabsTest.SENT, "address", "+15550102", "date", now - 60000);
		Phone.receive(Phone.pdu("+15550103", "+15559000", now - 60000));
		MainActivity activity = Phone.open(tabs, "sentitems");
		// The header, plus a group row and a message row for each of the three sent messages; the
		// received message does not appear here.
		assertEquals(7, Phone.screen(activity).size());
		choose(activity, R.id.Delay60);
		// Only the 90-second delay passes Delay60; the 10-second one and the undelivered one are
		// hidden.
		assertEquals(Arrays.asList(TabsTest.HEADER, "+15550101 |  (1)"), Phone.screen(activity).subList(0, 2));
		assertEquals(3, Phone.screen(activity).size());
		choose(activity, R.id.DelayNo);
		assertEquals("+15550102 |  (1)", Phone.screen(activity).get(1));
		// The undelivered message's row has empty delivered and delay cells.
		assertTrue(Phone.screen(activity).get(2).endsWith(" |  | "));
		assertEquals(3, Phone.screen(activity).size());
		// The inbox, opened after DelayNo was chosen on the sent tab, still shows its one message.
		assertEquals(3, Phone.screen(Phone.open(tabs, "inbox")).size());
	}

	@Test
	public void limitsToTheRange()
	{
		TabsActivity tabs = Phone.start();
		long now = System.currentTimeMillis();
		for (long days : new long[] { 0, 5, 20, 40 })
			sent("+15550100", now - days * DAY - 60000, 10);
		MainActivity activity = Phone.open(tabs, "sentitems");
		// By default two are shown, the ones 0 and 5 days old, which matches a 7-day range.
		assertEquals(" (2)", Phone.screen(activity).get(1).split(" \\| ")[1]);
		int[][] shown = { { R.id.Range3, 1 }, { R.id.Range30, 3 }, { R.id.RangeAll, 4 } };
		for (int[] range : shown)
		{
			choose(activity, range[0]);
			// Range3 keeps 1 message, Range30 keeps 3 and RangeAll keeps all 4.
			assertEquals(" (" + range[1] + ")", Phone.screen(activity).get(1).split(" \\| ")[1]);
		}
		choose(activity, R.id.Range7);
		choose(activity, R.id.Delay1);
		// Range7 together with Delay1 leaves none of the 10-second messages, so only the notice is
		// shown.
		assertEquals(Arrays.asList("Oops! No messages for the selected Range / Filter!!"), Phone.screen(activity));
	}

	@Test
	public void clearsTheInboxTrackerOnlyWhenConfirmed()
	{
		TabsActivity tabs = Phone.start();
		Phone.receive(Phone.pdu("+15550100", "+15559000", System.currentTimeMillis() - 60000));
		MainActivity activity = Phone.open(tabs, "inbox");
		choose(activity, R.id.Delete);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirm Deletion", Shadows.shadowOf(confirm).getTitle());
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Cancelling leaves the captured message in place: header, group and message row.
		assertEquals(3, Phone.screen(activity).size());
		choose(activity, R.id.Delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(Phone.screen(activity).get(0).startsWith("Oops! No messages are captured yet."));
		// Confirming empties the inbox table and leaves no sms.db handle open.
		assertEquals(0, SmsReceiverTest.openDatabases());
		assertEquals(0, SmsReceiverTest.inbox().getCount());
	}

	@Test
	public void helpDialogsOpenAndClose()
	{
		MainActivity activity = Phone.open(Phone.start(), "sentitems");
		int[][] items = { { R.id.HelpAbout, R.id.CloseButton }, { R.id.HelpFeatures, R.id.CloseButtonFeatures },
				{ R.id.HelpLimitations, R.id.CloseButtonLimitations } };
		for (int i = 0; i < items.length; i++)
		{
			choose(activity, items[i][0]);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The help items open the activity's managed dialogs 0, 1 and 2, in the order of the
			// items.
			assertTrue(dialog.isShowing() && dialog == Shadows.shadowOf(activity).getDialogById(i));
			// Robolectric's removeDialog forgets the dialog without dismissing it.
			dialog.findViewById(items[i][1]).performClick();
			assertNull(Shadows.shadowOf(activity).getDialogById(i));
		}
	}

	@Test
	public void quitFinishesTheApp()
	{
		MainActivity activity = Phone.open(Phone.start(), "inbox");
		choose(activity, R.id.Quit);
		assertTrue(activity.isFinishing());
	}
}
