/*
 * Shows a scrollable table of SMS messages with the time sent, the time delivered and the delay
 * between them, for whichever tab of the parent tab host is current. On every resume and every
 * settings change, renderTable reloads the delay filter, grouping and date range from shared
 * preferences. It then queries either the system sent-messages provider or the app's captured
 * inbox table, maps addresses to contact names, and rebuilds every row. The options menu saves new
 * settings and redraws the table, opens help dialogs, or empties the captured table after the user
 * confirms.
 */
package solvovia.utilities.smsdelaytracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class MainActivity extends Activity {

	ScrollView verticalScrollView = null;
	HorizontalScrollView horizontalScrollView = null;
	TableLayout tableLayout = null;
	ContentResolver resolver = null;
	/**
	 * Minimum delay in seconds that a delivered message needs in order to be shown. 0 shows every
	 * message, and -1 shows only messages that have no delivery time.
	 */
	int delayFilter;
	/**
	 * Holds "address", "date", "service_center" or "none". Any value other than the first three
	 * leaves rows ungrouped.
	 */
	String groupBy;
	/**
	 * How many days back to show: 3, 7 or 30, or -1 for no date limit.
	 */
	int range;
	/**
	 * The parent's tab host. Its current tab tag, "inbox" or "sentitems", selects both the data
	 * source and the menu.
	 */
	TabHost host = null;
    
    /**
     * Saved settings are stored under this file name, so renaming it would leave earlier settings
     * unread.
     */
    public static final String PREFS_NAME = "SMSDealyTracker";

	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        verticalScrollView = new ScrollView(this);
        horizontalScrollView = new HorizontalScrollView(this);
    	tableLayout = new TableLayout(this);
    	// The table sits in a horizontal scroll inside a vertical scroll, so both wide rows and
    	// long lists can scroll.
    	horizontalScrollView.addView(tableLayout);
    	verticalScrollView.addView(horizontalScrollView);
       	setContentView(verticalScrollView);
       	resolver = getContentResolver();
       	
       	// The cast requires this activity to be hosted inside a TabActivity. renderTable and the
       	// menu both depend on host.
       	TabActivity tab = (TabActivity) this.getParent();
        host = tab.getTabHost(); 
        
    }
	
	
	@Override
    protected void onResume()
    {
		super.onResume();
		// Redrawing here picks up newly captured messages and changed settings each time the
		// activity comes back to the foreground.
		renderTable();			
    }
	
	private void initialize()
	{
       	// Defaults are no delay filter, grouping by address, and the last 7 days.
       	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Settings are read again on every render. renderTable's tab-specific adjustments
        // therefore change only these fields and are never saved.
        delayFilter = settings.getInt("delayFilter",0);
        groupBy = settings.getString("groupBy", "address");
        range = settings.getInt("range", 7);
	}
	
	private void renderTable()
	{	
		initialize();
		String tab = host.getCurrentTabTag();
		// On the sent tab, service-center grouping falls back to date grouping. On the inbox tab,
		// the undelivered-only filter falls back to showing everything.
		if (groupBy.equals("service_center") && tab.equals("sentitems"))
			groupBy = "date";
		if (delayFilter == -1 && tab.equals("inbox"))
            delayFilter = 0;
		// Removes the previous render before the table is rebuilt.
		tableLayout.removeAllViews();
		String orderBy = null;
		// Sorting by the group key keeps each group's rows together, so the group-change check in
		// the loop draws one header per group. Within a group, rows run newest first.
		if (groupBy.equals("address"))
			orderBy = "address asc, date desc";
		else if (groupBy.equals("date"))
			orderBy = "date desc";
		else if (groupBy.equals("service_center"))
			orderBy = "service_center asc, date desc";
		else
			orderBy = "date desc";
		
		String selection = null;
		
		// The cutoff is local midnight today moved back range-1 days. For example, range 7 on the
		// 10th gives midnight starting the 4th, covering today plus six earlier days. Any other
		// non -1 value leaves the cutoff at today's midnight.
		if (range!=-1){
			Calendar calendar = Calendar.getInstance();
			calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),0,0,0);
			if (range == 3)
				calendar.add(Calendar.DATE, -2);
			else if (range == 7)
				calendar.add(Calendar.DATE, -6);
			else if (range == 30)
				calendar.add(Calendar.DATE, -29);
			// Keeps only rows whose date is strictly later than the cutoff, in epoch milliseconds.
			selection = "date > " + calendar.getTimeInMillis();
		}
		Cursor cursor = null;
		// Created for either tab, because it is closed after the loop and used again by the
		// no-records check.
		DBHelper dbHelper = new DBHelper(this);
        if (tab.equals("sentitems"))
        {
        	Uri uri = Uri.parse("content://sms/sent");
        	cursor = resolver.query(uri, null, selection, null, orderBy);
        }
        else if(tab.equals("inbox"))
		{
	        SQLiteDatabase db = dbHelper.getReadableDatabase();
	        cursor = db.query("inbox", new String[] {"id","address", "service_center", "date", "delivery_date" }, selection, null, null, null, orderBy);
		}

        // getColumnIndex returns -1 when a column is absent. The delivery and service-center
        // indexes are checked against -1 below, and a missing delivery column also adds the
        // incompatibility banner at the end.
        int constIndexAddress = cursor.getColumnIndex("address");
    	int constIndexDate = cursor.getColumnIndex("date");
    	int constIndexDeliveryDate = cursor.getColumnIndex("delivery_date");
    	int constIndexServiceCenter = cursor.getColumnIndex("service_center");
    	
    	Resources r = getResources();
    	// Every column is 120dp converted to pixels for the screen density, and the padding is
    	// 4dp.
    	int constColumnWidthAddress = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  120, r.getDisplayMetrics());
    	int constColumnWidthDate  = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  120, r.getDisplayMetrics());
    	int constColumnWidthDelivery =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  120, r.getDisplayMetrics());
    	int constColumnWidthDelay =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  120, r.getDisplayMetrics());
    	int constPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  4, r.getDisplayMetrics());
    	
    	LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	lparams.setMargins(constPadding, constPadding, constPadding, constPadding);
    	
    	// Header row, built with the same widths and column rules as the data rows so that the
    	// columns line up.
    	TableRow row = new TableRow(this);
	
		TextView textViewAddressHeader = new TextView(this);
		textViewAddressHeader.setText("Address");
		textViewAddressHeader.setWidth(constColumnWidthAddress);
		textViewAddressHeader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		textViewAddressHeader.setTypeface(null, Typeface.BOLD);
		
		TextView textViewDate  = new TextView(this);
		textViewDate.setText("Date Sent");
		textViewDate.setWidth(constColumnWidthDate);
		textViewDate.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		textViewDate.setTypeface(null, Typeface.BOLD);
		
		TextView textViewDelivery = new TextView(this);
		textViewDelivery.setText("Date Delivered");
		textViewDelivery.setWidth(constColumnWidthDelivery);
		textViewDelivery.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		textViewDelivery.setTypeface(null, Typeface.BOLD);
		
		TextView textViewDelay = new TextView(this);
		textViewDelay.setText("Delay (h,m,s)");
		textViewDelay.setWidth(constColumnWidthDelay);
		textViewDelay.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		textViewDelay.setTypeface(null, Typeface.BOLD);
		
		textViewAddressHeader.setBackgroundColor(Color.rgb(20, 20, 20));
		textViewDelivery.setBackgroundColor(Color.rgb(20,20,20));
		textViewDate.setBackgroundColor(Color.rgb(20,20,20));
		textViewDelay.setBackgroundColor(Color.rgb(20,20,20));
		
		LinearLayout ll = new LinearLayout(this);
		// The address column is left out when grouping by address, because the group header
		// already shows the sender. Data rows follow the same rule.
		if (!groupBy.equals("address"))
			ll.addView(textViewAddressHeader,lparams);
		ll.addView(textViewDate,lparams);
		ll.addView(textViewDelivery,lparams);
		ll.addView(textViewDelay,lparams);
						
		row.addView(ll);
		tableLayout.addView(row);
	
    	// recordCount counts rows actually shown. countPerGroup counts rows in the current group.
    	// tvPrevGroupCount is the count label of the current group's header, filled in once that
    	// group ends.
    	int recordCount = 0;
    	int countPerGroup = 0;
    	String prevGroup = "";
    	TextView tvPrevGroupCount = null;
    	String contactId;
    	String contactName;
    	
    	// htPhone maps a phone number to a contact id, and htPhoneName maps a contact id to a
    	// display name. Together they turn a message address into a name.
    	Hashtable<String,String> htPhone = new Hashtable<String,String>();
    	Hashtable<String,String> htPhoneName = new Hashtable<String,String>();
    	
    	// Only contacts that have a phone number are loaded, since no other contact can match a
    	// message address.
    	Cursor c1 = resolver.query(ContactsContract.Contacts.CONTENT_URI,
    			new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME },
    			ContactsContract.Contacts.HAS_PHONE_NUMBER + " = '1'",
    			null, null);
    	
    	while (c1.moveToNext())
    	{
    		htPhoneName.put(c1.getString(0), c1.getString(1));
    	}
		c1.close();
		
		Cursor c2 = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] {
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER }
		, null, null, null
		);
		
		while (c2.moveToNext())
		{
			// Keys are numbers exactly as stored in contacts, so an address matches only when it
			// is written the same way. A number that appears twice keeps the last contact id read.
			htPhone.put(c2.getString(1), c2.getString(0));
		}
		c2.close();
					
		while (cursor.moveToNext())
			{
			TableRow row1 = new TableRow(this);	
				
			String address = cursor.getString(constIndexAddress);
			String serviceCenter = "";
			// Stays empty when the source has no service_center column.
			if (constIndexServiceCenter!=-1)
				serviceCenter = cursor.getString(constIndexServiceCenter);
			String addressShortName = address;
			String addressName = address;
			if (htPhone.containsKey(address))
			{
				contactId = htPhone.get(address);
				if (htPhoneName.containsKey(contactId))
				{
					contactName = htPhoneName.get(contactId);
					addressName = contactName;
					// The short name is the contact's first word cut to 13 characters. For
					// example, a first word of 16 letters shows only its first 13.
					addressShortName = contactName.split(" ")[0];
					if (addressShortName.length()>13)
						addressShortName = addressShortName.substring(0,13);
				}
			}
			
			long sentTime = cursor.getLong(constIndexDate);
			long deliveryTime = 0;
			if(constIndexDeliveryDate!=-1)
				 deliveryTime = cursor.getLong(constIndexDeliveryDate);
			
			String deliveredAt = "";
			String delayFor = "";
			// Formatted in the device's default locale and time zone.
			String timeStr = new SimpleDateFormat("dd MMM, HH:mm:ss").format(new Date(cursor.getLong(constIndexDate)));
			// A delivery time of 0, or no delivery column, counts as undelivered. Undelivered rows
			// are skipped just below whenever the filter is positive.
			if (deliveryTime > 0)
			{
				// Filter -1 keeps only undelivered messages, so any delivered row is dropped here.
				if (delayFilter == -1)
					continue;
				
				// Delay in whole seconds, truncated toward zero. It is negative when the delivery
				// time comes before the sent time.
				long diff = (deliveryTime - sentTime)/1000;
				// With filter 60, a 45s delay is skipped and a 60s delay is kept. Filter 0 keeps
				// every delivered message.
				if (delayFilter != 0 && diff < delayFilter)
					continue;
				delayFor = String.valueOf(diff);
				deliveredAt = new SimpleDateFormat("dd MMM, HH:mm:ss").format(new Date(cursor.getLong(constIndexDeliveryDate)));
			}
			else if (delayFilter > 0)
				continue;
	
			// Stays null for "none", and then the header block below is skipped.
			String newGroup = null;
			if (groupBy.equals("address"))
				newGroup = address ;
			else if (groupBy.equals("service_center"))
				newGroup = serviceCenter ;
			else if (groupBy.equals("date"))
				newGroup = new SimpleDateFormat("dd MMM yyyy").format(new Date(cursor.getLong(constIndexDate)));
								
			if (groupBy.equals("address") || groupBy.equals("date") || groupBy.equals("service_center"))
			{
				// The key is compared case-insensitively. prevGroup starts empty, so the first row
				// opens a group unless its own key is empty.
				if (!prevGroup.equalsIgnoreCase(newGroup))
				{
				TableRow rowGroup = new TableRow(this);	
		   		
		   		rowGroup.setBackgroundColor(Color.rgb(75,75,75));

		   		LinearLayout ll1 = new LinearLayout(this);
		   			   		
		   		ll1.setBackgroundColor(Color.rgb(75,75,75));
		   		
		   		TextView textViewGroup = new TextView(this);
		   		// Address groups show the full contact name when a contact matched, otherwise the
		   		// raw number.
		   		if (groupBy.equals("address"))
		   			textViewGroup.setText(addressName);
		   		else if (groupBy.equals("service_center"))
		   			textViewGroup.setText(serviceCenter);
		   		else if (groupBy.equals("date"))
		   			textViewGroup.setText(newGroup);
		    	textViewGroup.setTypeface(null, Typeface.BOLD);
		    	ll1.addView(textViewGroup);

		   		TextView textViewGroupCount = new TextView(this);
		    	textViewGroupCount.setTypeface(null, Typeface.BOLD);
		    	ll1.addView(textViewGroupCount);
		    		
		   		
		   		// The header layout is added straight to the table, not wrapped in its TableRow.
		   		tableLayout.addView(ll1);
		   		
		   		prevGroup = String.valueOf(newGroup);
		   		// When a new group starts, the size of the group just finished goes into its
		   		// header label. The last group is labeled after the loop.
		   		if (countPerGroup != 0)
		   		{
		   			tvPrevGroupCount.setText(" (" + countPerGroup + ")");
		   			countPerGroup = 0;
		   		}
		   		tvPrevGroupCount = textViewGroupCount;
				}
			}
			// Only rows that passed every filter reach this point, because skipped rows use
			// continue above.
			countPerGroup++;
			
			recordCount++;
			
			TextView textViewAddress = new TextView(this);
			textViewAddress.setText(addressShortName);
			textViewAddress.setWidth(constColumnWidthAddress);
			textViewAddress.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			
			TextView textViewSent = new TextView(this);
			textViewSent.setText(timeStr);
			textViewSent.setWidth(constColumnWidthDate);
			textViewSent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			
			TextView textViewDelivered = new TextView(this);
			textViewDelivered.setText(deliveredAt);
			textViewDelivered.setWidth(constColumnWidthDelivery);
			textViewDelivered.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			
			TextView textViewDelayed = new TextView(this);
			
			String prettyTime="";
			if (!delayFor.equals(""))
			{
				// Example: 3725s gives s=5, m1=62, m=2, h=1 and shows "1h, 2m, 5s". 90s shows "1m,
				// 30s" and 42s shows "42s".
				int intDelay = Math.abs(Integer.parseInt(delayFor));
				int s = intDelay % 60;
				int m1 = (intDelay - s) / 60;
				int m = m1 % 60;
				int h = (m1 - m)/60;
				if (h > 0)
					prettyTime = h + "h, " + m + "m, " + s +"s";
				else if (m > 0)
					prettyTime = m + "m, " + s +"s";
				else 
					prettyTime = s +"s";
				// The sign comes from the unmodified value, so -90 shows as "- 1m, 30s".
				if (Integer.parseInt(delayFor) < 0)
					prettyTime = "- "+prettyTime;
			}
			textViewDelayed.setText(prettyTime);
			textViewDelayed.setWidth(constColumnWidthDelay);
			textViewDelayed.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			
			textViewAddress.setBackgroundColor(Color.rgb(30,30,30));
			textViewDelivered.setBackgroundColor(Color.rgb(30,30,30));
			textViewSent.setBackgroundColor(Color.rgb(30,30,30));
			textViewDelayed.setBackgroundColor(Color.rgb(30,30,30));
			
			LinearLayout ll2 = new LinearLayout(this);
			if (!groupBy.equals("address"))
				ll2.addView(textViewAddress,lparams);
			ll2.addView(textViewSent,lparams);
			ll2.addView(textViewDelivered,lparams);
			ll2.addView(textViewDelayed,lparams);
			
			row1.addView(ll2);
			tableLayout.addView(row1);
		}
		cursor.close();
		dbHelper.close();
		
		// When nothing was shown, the header is cleared too and the source is queried again with
		// no range or filter. This tells an empty source apart from one emptied by the current
		// settings.
		if(recordCount==0)
    	{
			tableLayout.removeAllViews();
			TableRow row4 = new TableRow(this);
			LinearLayout ll4 = new LinearLayout(this);
			
			TextView textViewNoRecords = new TextView(this);
			Cursor c = null;
			if (tab.equals("sentitems"))
	        {
	        	Uri uri = Uri.parse("content://sms/sent");
	        	c = resolver.query(uri, null, null, null, null);
	        }
	        else if(tab.equals("inbox"))
			{
		        SQLiteDatabase db = dbHelper.getReadableDatabase();
		        c = db.query("inbox", new String[] {"id","address", "service_center", "date", "delivery_date" }, null, null, null, null, null);
			}
	        if (c.getCount() == 0)
			{
	        	if (tab.equals("sentitems"))
	        		textViewNoRecords.setText("Oops! No messages in Sent Box!!");
	        	else if (tab.equals("inbox"))
	        		textViewNoRecords.setText("Oops! No messages are captured yet.\nWait for a message to come!!");
			}
	        else
	        {
	        	textViewNoRecords.setText("Oops! No messages for the selected Range / Filter!!");
	        }
	        c.close();
	        dbHelper.close();
			
	    	textViewNoRecords.setTypeface(null, Typeface.BOLD);
			textViewNoRecords.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
	    	ll4.addView(textViewNoRecords);
	    	
			row4.addView(ll4);
			tableLayout.addView(row4);
    	}
		else if (tvPrevGroupCount != null)
		{
			// Fills in the size of the last group, which the loop leaves pending.
			tvPrevGroupCount.setText(" (" + countPerGroup + ")");
		}
		// Both banner rows are inserted at position 0, so the bold "Incompatible" row ends up
		// above the explanation.
		if (constIndexDeliveryDate == -1)
    	{
			TableRow row11 = new TableRow(this);	
			row11.setBackgroundColor(Color.rgb(0,0,150));
			TextView textViewIncompat = new TextView(this);
			textViewIncompat.setText("Sorry! This feature is not compatible with your phone.");
			row11.addView(textViewIncompat);
			tableLayout.addView(row11,0);
			
			row11 = new TableRow(this);	
			row11.setBackgroundColor(Color.rgb(0,0,150));
			textViewIncompat = new TextView(this);
			textViewIncompat.setText("Incompatible");
			textViewIncompat.setTypeface(null, Typeface.BOLD);
			row11.addView(textViewIncompat);
			tableLayout.addView(row11,0);
    	}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = new Dialog(this);
      // The ids match the showDialog calls in onOptionsItemSelected: 0 for about, 1 for features,
      // 2 for limitations. Each close button calls removeDialog, so the dialog is built fresh the
      // next time.
      switch (id) {
      case 0:
        dialog.setContentView(R.layout.about);
        dialog.setTitle("About");
        
    	Button btn = (Button) dialog.findViewById(R.id.CloseButton);
    	btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				removeDialog(0);
			}
		});

        break;
      case 1:
        dialog.setContentView(R.layout.features);
        dialog.setTitle("Features");
        
    	Button btn1 = (Button) dialog.findViewById(R.id.CloseButtonFeatures);
    	btn1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				removeDialog(1);
			}
		});

      break;
      case 2:
          dialog.setContentView(R.layout.limitations);
          dialog.setTitle("Limitations");
          
      	Button btn2 = (Button) dialog.findViewById(R.id.CloseButtonLimitations);
      	btn2.setOnClickListener(new View.OnClickListener() {

  			public void onClick(View view) {
  				removeDialog(2);
  			}
  		});

        break;
      }
      return dialog;
  }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) 
    {
        MenuInflater inflater = getMenuInflater();
        // Picks the sent or inbox menu resource according to the tab that is current when this is
        // called.
        String tab = host.getCurrentTabTag();
        if (tab.equals("sentitems"))
        	inflater.inflate(R.menu.menu, menu);
        else if(tab.equals("inbox"))
        	inflater.inflate(R.menu.inbox, menu);
        
        return true;
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) 
    {    
    	 SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	 SharedPreferences.Editor editor = settings.edit();
    	 // Settings items only stage a preference change. The commit and redraw after the switch
    	 // apply it.
    	 switch (item.getItemId()) 
    	 {
            case R.id.GroupAddress:
            	editor.putString("groupBy", "address");
            	break;
            case R.id.GroupSent:
            	editor.putString("groupBy", "date");
            	break;
            case R.id.GroupService:
            	editor.putString("groupBy", "service_center");
            	break;
            case R.id.GroupNone:
            	editor.putString("groupBy", "none");
            	break;
            case R.id.DelayAll:
            	editor.putInt("delayFilter" ,0);
            	break;
            case R.id.Delay30:
            	editor.putInt("delayFilter" ,30);
            	break;
            case R.id.Delay60:
            	editor.putInt("delayFilter" ,60);
            	break;
            case R.id.Delay2:
            	editor.putInt("delayFilter" ,120);
            	break;
            case R.id.Delay5:
            	editor.putInt("delayFilter" ,300);
            	break;
            case R.id.Delay1:
            	editor.putInt("delayFilter" ,3600);
            	break;
            case R.id.DelayNo:
            	editor.putInt("delayFilter" ,-1);
            	break;
            case R.id.Range3:
            	editor.putInt("range" ,3);
            	break;
            case R.id.Range7:
            	editor.putInt("range" ,7);
            	break;
            case R.id.Range30:
            	editor.putInt("range" ,30);
            	break;
            case R.id.RangeAll:
            	editor.putInt("range" ,-1);
            	break;
            // This only opens the confirmation dialog. The commit and redraw after the switch
            // still run at once with nothing staged, and confirming redraws again after clearing.
            case R.id.Delete:
            	delete();
            	break;
            // The help and quit items return early, so they skip the commit and redraw.
            case R.id.HelpAbout:
            	showDialog(0);
                return super.onOptionsItemSelected(item);
            case R.id.HelpFeatures:
            	showDialog(1);
                return super.onOptionsItemSelected(item);
            case R.id.HelpLimitations:
            	showDialog(2);
                return super.onOptionsItemSelected(item);
            case R.id.Quit:
            	quit();
                return super.onOptionsItemSelected(item);
            // Unrecognized items still fall through to the commit and redraw.
            default:
                super.onOptionsItemSelected(item);
                break;
        }
    	 // commit writes synchronously, so initialize inside renderTable reads the new value.
    	 editor.commit();
    	 renderTable();
    	 return true;
    }
    
    private void delete()
    {
        // Clears only the app's own captured table, never the system SMS store.
        new AlertDialog.Builder(this)
        .setTitle("Confirm Deletion").setMessage
         ("Are you sure you want to clear the entries from Inbox delay tracker? This will not delete any of the messages from your SMS Inbox.")
         .setPositiveButton("Yes", new DialogInterface.OnClickListener()
         {
             public void onClick(DialogInterface dialog, int which)
             {
         		DBHelper dbHelper = new DBHelper(getApplicationContext());
         		SQLiteDatabase db = dbHelper.getWritableDatabase();
         		String sql = "delete from inbox";
         		// Deletes every captured row but keeps the table, so SmsReceiver can go on
         		// inserting.
         		db.execSQL(sql);
         		dbHelper.close();
         		
         		renderTable();
             }

         })
         .setNegativeButton("No",null)
         .show();
    }
    
    private void quit()
    {
		finish();
    }
}
