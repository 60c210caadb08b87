/*
 * Robolectric tests of the spin screen. A rotate tap lowers the day's count from 10 at once and
 * stores it in mypref1 with today's date. Once the looper has run the spin out, one transaction
 * holds an item from the dummy array, the reward sound plays, a snackbar shows, and later an
 * interstitial is logged. At zero for today nothing is used.
 */
package com.calrolin.earnpoints.spinandearn;

import static com.calrolin.earnpoints.spinandearn.TestSupport.alert;
import static com.calrolin.earnpoints.spinandearn.TestSupport.context;
import static com.calrolin.earnpoints.spinandearn.TestSupport.home;
import static com.calrolin.earnpoints.spinandearn.TestSupport.message;
import static com.calrolin.earnpoints.spinandearn.TestSupport.open;
import static com.calrolin.earnpoints.spinandearn.TestSupport.players;
import static com.calrolin.earnpoints.spinandearn.TestSupport.registerRewardSound;
import static com.calrolin.earnpoints.spinandearn.TestSupport.snackbar;
import static com.calrolin.earnpoints.spinandearn.TestSupport.text;
import static com.calrolin.earnpoints.spinandearn.TestSupport.today;
import static com.calrolin.earnpoints.spinandearn.TestSupport.transactions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpinTest {

	private final SharedPreferences prefs = context().getSharedPreferences("mypref1", Context.MODE_PRIVATE);

	@Test
	public void eachSpinIsChargedAndTheLandedItemCredited() {
		registerRewardSound();
		Spin_Activity spin = open(home(), R.id.spin, Spin_Activity.class);
		assertEquals("10", text(spin, R.id.left));

		spin.findViewById(R.id.rotate).performClick();
		// The count drops on the tap itself, before any looper time passes.
		assertEquals("9", text(spin, R.id.left));
		assertEquals(today(), prefs.getString("date", null));
		assertEquals(9, prefs.getInt("left", -1));

		// Five seconds of looper time lets the spin finish and credit its item, stored as "Spin "
		// followed by the amount.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		List<String> rows = transactions();
		assertEquals(1, rows.size());
		// Stripping "Spin " leaves the amount, which must be one of the entries of R.array.dummy.
		String item = rows.get(0).substring("Spin ".length());
		assertTrue(Arrays.asList(spin.getResources().getStringArray(R.array.dummy)).contains(item));
		assertTrue(players.get(0).isPlaying());
		assertEquals("You Won " + item + " Coin", snackbar(spin));

		// The interstitial comes after the credit: not yet logged at five seconds, logged by six.
		assertFalse(interstitialShown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(interstitialShown());

		// A second spin must leave 8 and two rows, so a new spin works after the first one ends.
		spin.findViewById(R.id.rotate).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("8", text(spin, R.id.left));
		assertEquals(2, transactions().size());
	}

	@Test
	public void atTheLimitNothingIsUsedAndANewDayRestoresTen() {
		prefs.edit().putString("date", today()).putInt("left", 0).commit();
		Spin_Activity spin = open(home(), R.id.spin, Spin_Activity.class);
		spin.findViewById(R.id.rotate).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("Today Your Spin Limit Is Over , Better Luck Tomorrow.", message(alert()));
		assertEquals("0", text(spin, R.id.left));
		assertEquals(0, prefs.getInt("left", -1));
		assertTrue(transactions().isEmpty());

		// A stored date other than today makes the next spin screen start over at 10.
		prefs.edit().putString("date", "01-01-2000").commit();
		assertEquals("10", text(open(home(), R.id.spin, Spin_Activity.class), R.id.left));
	}

	private static boolean interstitialShown() {
		// The interstitial is detected only by this exact log line.
		return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("Interstitial ad displayed."));
	}
}
