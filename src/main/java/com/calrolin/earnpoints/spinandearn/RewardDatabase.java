package com.calrolin.earnpoints.spinandearn;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stores every coin transaction: spins and scratches add coins, a redeem takes them all.
 */
public class RewardDatabase extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "reward.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "transactions";

	public RewardDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT ids start at 1 and are never reused, so ordering by id is the order of
		// insertion.
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT, "
				+ "amount INTEGER, date TEXT, time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// Stamps the row with today's date, in the dd-MM-yyyy form the screens use, and the time.
	public void addTransaction(String category, int amount) {
		Date now = new Date();
		ContentValues values = new ContentValues();
		values.put("category", category);
		values.put("amount", amount);
		values.put("date", new SimpleDateFormat("dd-MM-yyyy").format(now));
		// Both stamps come from one Date, so a row's date and time cannot fall on different sides
		// of midnight.
		values.put("time", new SimpleDateFormat("HH:mm:ss").format(now));
		SQLiteDatabase db = getWritableDatabase();
		db.insert(TABLE, null, values);
		db.close();
	}

	// The sum of all amounts as text; null while there are no transactions.
	public String getTotalCoins() {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT SUM(amount) FROM " + TABLE, null);
		try {
			cursor.moveToFirst();
			return cursor.getString(0);
		} finally {
			cursor.close();
			// Closes the helper as well, so callers need not; the next call opens it again.
			close();
		}
	}

	// Columns in the order Tranjection reads them: id, category, amount, date, time; oldest first.
	public Cursor getAllTransactions() {
		// The caller owns the cursor and must close it and this helper, as
		// TestSupport.transactions does.
		return getReadableDatabase().rawQuery("SELECT id, category, amount, date, time FROM " + TABLE
				+ " ORDER BY id", null);
	}
}
