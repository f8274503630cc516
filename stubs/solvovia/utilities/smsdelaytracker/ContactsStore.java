/*
 * Only these few columns exist here; the phone's contacts provider offers many more.
 */
package solvovia.utilities.smsdelaytracker;

/**
 * Stand-in for the phone's contacts provider (authority "com.android.contacts"): contacts
 * (_id, display_name, has_phone_number) and data/phones (contact_id, data1, the number).
 */
public class ContactsStore extends SqliteStore {

	public ContactsStore()
	{
		super("create table contacts (_id integer primary key, display_name text, has_phone_number integer)",
				"create table data_phones (_id integer primary key, contact_id integer, data1 text)");
	}
}
