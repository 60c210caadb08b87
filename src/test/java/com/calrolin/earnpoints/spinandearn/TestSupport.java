/*
 * Static helpers shared by the tests. open clicks a card, checks the intent it started and builds
 * that activity; home builds MainActivity. idle and until run the paused main looper, and until
 * also sleeps so other threads can answer. The readers return view text, the shown alert and every
 * transaction row, while players collects media players.
 */
package com.calrolin.earnpoints.spinandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: opening screens from home, waiting, and reading what they show. */
final class TestSupport {

	/**
	 * Static, so it outlives a single test; registerRewardSound clears it before adding.
	 */
	static final List<MediaPlayer> players = new ArrayList<>();

	private TestSupport() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static String today() {
		// The same dd-MM-yyyy pattern RewardDatabase stamps rows with, so dates compare as
		// strings.
		return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
	}

	/** Lets MediaPlayer.create find the reward sound and keeps every player made. */
	static void registerRewardSound() {
		players.clear();
		// Gives the reward resource URI a 10-second length and no preparation delay, so creating a
		// player for it works under Robolectric.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ context().getPackageName() + "/" + R.raw.reward), new ShadowMediaPlayer.MediaInfo(10_000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** Taps the card with this id and returns the screen that the tap starts, opened. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Activity from, int cardId, Class<T> screen) {
		from.findViewById(cardId).performClick();
		// If the click started nothing this is null, and the next line throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Building with the started intent passes it on to the new screen; setup runs create,
		// start and resume.
		T activity = Robolectric.buildActivity(screen, next).setup().get();
		idle();
		return activity;
	}

	static void assertStartedHome(Activity screen) {
		assertEquals(MainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	static MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for answers that come from other threads. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 s, before the final assert fails.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String snackbar(Activity activity) {
		return text(activity, android.support.design.R.id.snackbar_text);
	}

	static AlertDialog alert() {
		// Returns the first AlertDialog in the list of dialogs shown so far, which need not be the
		// latest one.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog) {
				return (AlertDialog) dialog;
			}
		}
		throw new AssertionError("no alert shown");
	}

	static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** Each stored transaction as "category amount". */
	static List<String> transactions() {
		List<String> rows = new ArrayList<>();
		RewardDatabase rewardDatabase = new RewardDatabase(context());
		Cursor cursor = rewardDatabase.getAllTransactions();
		while (cursor.moveToNext()) {
			// Columns 1 and 2 are category and amount, so a row reads, for example, "Spin 20".
			rows.add(cursor.getString(1) + " " + cursor.getString(2));
		}
		cursor.close();
		rewardDatabase.close();
		return rows;
	}
}
