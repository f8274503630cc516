/*
 * Sets up the launcher's two tabs in this order, sent box first; the tests find each tab by index
 * and by the tags given here, so reordering or renaming a tab breaks them.
 */
package solvovia.utilities.smsdelaytracker;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * The launcher: one tab for the sent box and one for the captured inbox, each showing MainActivity,
 * which reads the current tab's tag.
 */
public class TabsActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TabHost host = getTabHost();
		host.addTab(host.newTabSpec("sentitems").setIndicator("Sent Items").setContent(new Intent(this, MainActivity.class)));
		host.addTab(host.newTabSpec("inbox").setIndicator("Inbox").setContent(new Intent(this, MainActivity.class)));
	}
}
