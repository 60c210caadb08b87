/*
 * Robolectric tests of the scratch screen. A drag across the card credits its prize once, lowers
 * the day's count from 10, stores the date in mypref2, plays the reward sound and shows a
 * snackbar. A touch without movement, or a day already at zero, credits nothing. The drag helper
 * sends touch events straight to the card view.
 */
package com.calrolin.earnpoints.spinandearn;

import static com.calrolin.earnpoints.spinandearn.TestSupport.alert;
import static com.calrolin.earnpoints.spinandearn.TestSupport.assertStartedHome;
import static com.calrolin.earnpoints.spinandearn.TestSupport.context;
import static com.calrolin.earnpoints.spinandearn.TestSupport.home;
import static com.calrolin.earnpoints.spinandearn.TestSupport.idle;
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

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {

	/**
	 * The tests read the date and remaining count from this file after a scratch, and preset it to
	 * open the screen at its limit.
	 */
	private final SharedPreferences prefs = context().getSharedPreferences("mypref2", Context.MODE_PRIVATE);

	@Test
	public void scratchingTheCardOpenCreditsItsPrizeAndRetryDealsANewOne() {
		// Must run before the screen opens, so the player the screen makes is caught in players
		// and read at index 0 by the isPlaying check.
		registerRewardSound();
		scretch_activity scratch = open(home(), R.id.scratch, scretch_activity.class);
		assertEquals("10", text(scratch, R.id.left));
		String prize = text(scratch, R.id.aa);
		assertTrue(Arrays.asList(scratch.prizeValues).contains(prize));
		assertFalse(scratch.progressDialog.isShowing());

		drag(scratch.findViewById(R.id.aa), 10);
		assertEquals("9", text(scratch, R.id.left));
		assertEquals(today(), prefs.getString("date", null));
		assertEquals(9, prefs.getInt("left", -1));
		assertEquals(Collections.singletonList("Scratch " + prize), transactions());
		assertTrue(players.get(0).isPlaying());
		assertEquals("You Won " + prize + " Coin", snackbar(scratch));

		// Every new card draws its prize from the whole list and from nothing beyond it.
		for (int i = 0; i < 30; i++) {
			// Retry starts a fresh screen, which open builds, so each pass reads a newly drawn
			// prize; 30 passes give the draw many chances to fall outside prizeValues.
			scratch = open(scratch, R.id.retry, scretch_activity.class);
			assertTrue(Arrays.asList(scratch.prizeValues).contains(text(scratch, R.id.aa)));
		}
	}

	@Test
	public void aShortTouchRevealsNothingAndAtTheLimitNothingIsCredited() {
		scretch_activity scratch = open(home(), R.id.scratch, scretch_activity.class);
		// Zero steps sends only the down and the up events, both at the left edge, so nothing is
		// scratched.
		drag(scratch.findViewById(R.id.aa), 0);
		assertEquals("10", text(scratch, R.id.left));
		assertTrue(transactions().isEmpty());

		// Today's date with zero left makes the next screen open with no scratches remaining.
		prefs.edit().putString("date", today()).putInt("left", 0).commit();
		scratch = open(home(), R.id.scratch, scretch_activity.class);
		assertEquals("Today Your Scratch Limit Is Over , Better Luck Tomorrow.", message(alert()));
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertStartedHome(scratch);
		// Even a full drag after the alert must leave the count at 0 and store no row.
		drag(scratch.findViewById(R.id.aa), 10);
		assertEquals("0", text(scratch, R.id.left));
		assertTrue(transactions().isEmpty());
	}

	/** A finger put down at the card's left edge and moved right across its middle in this many steps. */
	private static void drag(View card, int steps) {
		long time = SystemClock.uptimeMillis();
		// y is half the height and step i lands at i/steps of the width; with 10 steps on a card
		// 200 px wide the finger passes x = 20, 40 and so on up to 200.
		float y = card.getHeight() / 2f;
		card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, y, 0));
		for (int i = 1; i <= steps; i++) {
			card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE,
					card.getWidth() * i / (float) steps, y, 0));
		}
		// All events share one timestamp; the up event is at x = 0, and idle then lets any work
		// the card posted run.
		card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, y, 0));
		idle();
	}
}
