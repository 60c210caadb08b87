/*
 * Robolectric tests of navigation: the splash screen's blinking name and its timed hand-off to
 * home, and each screen home opens, checking its placeholder ad text and that the toolbar arrow
 * and back key lead home. TestSupport helpers build the activities, run the main looper and read
 * the intent each screen starts.
 */
package com.calrolin.earnpoints.spinandearn;

import static com.calrolin.earnpoints.spinandearn.TestSupport.assertStartedHome;
import static com.calrolin.earnpoints.spinandearn.TestSupport.home;
import static com.calrolin.earnpoints.spinandearn.TestSupport.idle;
import static com.calrolin.earnpoints.spinandearn.TestSupport.open;
import static com.calrolin.earnpoints.spinandearn.TestSupport.text;
import static com.calrolin.earnpoints.spinandearn.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void splashBlinksItsNameAndOpensHomeAfterThreeSeconds() throws InterruptedException {
		Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
		View name = splash.findViewById(R.id.name);
		// until runs the looper in 20 ms steps, so these two waits see the name hidden and then
		// shown again, which shows it toggles.
		until(() -> name.getVisibility() == View.INVISIBLE);
		until(() -> name.getVisibility() == View.VISIBLE);
		// Advancing the paused main looper by 2900 ms must leave the home start still pending; the
		// next 100 ms reaches the 3000 ms mark and releases it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Once home is open the name stops blinking.
		Thread.sleep(1000);
		// The looper is run after each real-time sleep, so any further toggle would have run
		// before each reading.
		idle();
		int shown = name.getVisibility();
		Thread.sleep(1000);
		idle();
		assertEquals(shown, name.getVisibility());
	}

	@Test
	public void homeOpensEachScreenWithItsAdAndEachLeadsBackHome() {
		MainActivity home = home();

		Spin_Activity spin = open(home, R.id.spin, Spin_Activity.class);
		assertEquals("Placeholder ad", text(spin, R.id.native_ad_title));
		assertArrowAndBackKeyStartHome(spin);

		scretch_activity scratch = open(home, R.id.scratch, scretch_activity.class);
		assertEquals("An ad would show here.", text(scratch, R.id.native_ad_body));
		assertArrowAndBackKeyStartHome(scratch);

		// The transactions screen keeps the default back key, which returns to home by finishing.
		Tranjection tranjection = open(home, R.id.transactions, Tranjection.class);
		assertEquals("Placeholder ad", text(tranjection, R.id.native_ad_title));
		clickArrow(tranjection);
		assertStartedHome(tranjection);
		tranjection.onBackPressed();
		assertTrue(tranjection.isFinishing());
	}

	/**
	 * Checks both exits: a toolbar arrow tap and a back-key press must each leave MainActivity as
	 * the next started activity.
	 */
	private static void assertArrowAndBackKeyStartHome(Activity screen) {
		clickArrow(screen);
		assertStartedHome(screen);
		screen.onBackPressed();
		assertStartedHome(screen);
	}

	/**
	 * The arrow is reached without an id of its own, so the loop clicks every ImageButton child of
	 * the toolbar with id toolb.
	 */
	private static void clickArrow(Activity screen) {
		Toolbar toolbar = screen.findViewById(R.id.toolb);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
	}
}
