/*
 * Robolectric tests of the transactions screen and of redeeming. Before each test two rows, Spin
 * 20 and Scratch 35, are stored. The tests then read the total, the rupee value and the list rows,
 * redeem the balance through the success screen, and check that a zero balance only alerts and
 * that a deleted database shows zeros.
 */
package com.calrolin.earnpoints.spinandearn;

import static com.calrolin.earnpoints.spinandearn.TestSupport.alert;
import static com.calrolin.earnpoints.spinandearn.TestSupport.assertStartedHome;
import static com.calrolin.earnpoints.spinandearn.TestSupport.context;
import static com.calrolin.earnpoints.spinandearn.TestSupport.home;
import static com.calrolin.earnpoints.spinandearn.TestSupport.idle;
import static com.calrolin.earnpoints.spinandearn.TestSupport.message;
import static com.calrolin.earnpoints.spinandearn.TestSupport.open;
import static com.calrolin.earnpoints.spinandearn.TestSupport.text;
import static com.calrolin.earnpoints.spinandearn.TestSupport.today;
import static com.calrolin.earnpoints.spinandearn.TestSupport.transactions;
import static com.calrolin.earnpoints.spinandearn.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class TransactionsTest {

	/**
	 * Made from the application context, so it opens the same reward.db that the screens use.
	 */
	private final RewardDatabase rewardDatabase = new RewardDatabase(context());

	@Before
	public void earnSomeCoins() {
		rewardDatabase.addTransaction("Spin", 20);
		rewardDatabase.addTransaction("Scratch", 35);
	}

	@Test
	public void showsTheTotalItsRupeesAndEveryTransaction() {
		Tranjection tranjection = open(home(), R.id.transactions, Tranjection.class);
		// The coin total is the sum 20 + 35 = 55.
		assertEquals("55", text(tranjection, R.id.coin));
		assertEquals("1.375", text(tranjection, R.id.rupee));
		// Rows come oldest first, so the ids are 1 and 2 and each date is today's.
		assertEquals("1 Spin 20 " + today(), row(tranjection, 0));
		assertEquals("2 Scratch 35 " + today(), row(tranjection, 1));
		ListView list = tranjection.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// row leaves out the time cell, so only its HH:mm:ss shape is checked here.
		assertTrue(cell(list.getAdapter().getView(0, null, list), R.id.time).matches("\\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void redeemTakesTheWholeBalanceAndConfirms() throws InterruptedException {
		MainActivity home = home();
		Sucessfully_tranjection done = open(home, R.id.redeem, Sucessfully_tranjection.class);
		ImageView img = done.findViewById(R.id.img);
		// Glide loads the image asynchronously, so the test waits until a drawable is set.
		until(() -> img.getDrawable() != null);
		// The middle of sucess.gif is its green disc.
		assertEquals(0xFF2E7D32, ((GlideBitmapDrawable) img.getDrawable().getCurrent()).getBitmap().getPixel(100, 100));
		done.findViewById(R.id.home).performClick();
		assertStartedHome(done);
		done.onBackPressed();
		assertStartedHome(done);

		// Redeem stored -55 as row 3, bringing the sum to 55 - 55 = 0.
		Tranjection tranjection = open(home, R.id.transactions, Tranjection.class);
		assertEquals("0", text(tranjection, R.id.coin));
		assertEquals("3 Redeem -55 " + today(), row(tranjection, 2));
	}

	@Test
	public void withNoCoinsTheTotalStaysZeroAndRedeemOnlyAlerts() {
		// This row brings the sum to 0, so redeem must alert, start nothing and store no row,
		// leaving 3.
		rewardDatabase.addTransaction("Redeem", -55);
		MainActivity home = home();
		home.findViewById(R.id.redeem).performClick();
		idle();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("You Have No Coins To Redeem.", message(alert()));
		assertEquals(3, transactions().size());

		// With the database file gone, the screen must show zeros and an empty list.
		context().deleteDatabase("reward.db");
		Tranjection tranjection = open(home, R.id.transactions, Tranjection.class);
		assertEquals("0", text(tranjection, R.id.coin));
		assertEquals("0", text(tranjection, R.id.rupee));
		assertEquals(0, ((ListView) tranjection.findViewById(R.id.list)).getAdapter().getCount());
	}

	/** The id, category, amount and date that a row of the list shows. */
	private static String row(Tranjection tranjection, int position) {
		ListView list = tranjection.findViewById(R.id.list);
		// Passing no convertView makes the adapter build a new row view on each call.
		View row = list.getAdapter().getView(position, null, list);
		return cell(row, R.id.id) + " " + cell(row, R.id.cat) + " " + cell(row, R.id.amount) + " "
				+ cell(row, R.id.date);
	}

	private static String cell(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
