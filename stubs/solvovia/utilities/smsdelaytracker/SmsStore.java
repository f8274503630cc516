/*
 * Only these columns are kept here; the phone's SMS store also holds body, type and more.
 */
package solvovia.utilities.smsdelaytracker;

/**
 * Stand-in for the phone's SMS store (authority "sms"): content://sms/sent with _id, address, and
 * date and delivery_date in epoch milliseconds.
 */
public class SmsStore extends SqliteStore {

	public SmsStore()
	{
		super("create table sent (_id integer primary key, address text, date integer, delivery_date integer)");
	}

	/** A phone whose sent box records no delivery time. */
	public static class WithoutDeliveryDate extends SqliteStore {

		public WithoutDeliveryDate()
		{
			super("create table sent (_id integer primary key, address text, date integer)");
		}
	}
}
