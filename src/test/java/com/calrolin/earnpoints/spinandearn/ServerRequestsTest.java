/*
 * Robolectric tests that start AppServer on its fixed port before each test and stop it after.
 * They open the splash, spin and scratch screens and check, through the server's counts per path
 * and package name and through the app's preferences, that each request goes out once and not
 * again after a success. The last test binds a bare HttpServer with set answers.
 */
package com.calrolin.earnpoints.spinandearn;

import static com.calrolin.earnpoints.spinandearn.TestSupport.context;
import static com.calrolin.earnpoints.spinandearn.TestSupport.home;
import static com.calrolin.earnpoints.spinandearn.TestSupport.idle;
import static com.calrolin.earnpoints.spinandearn.TestSupport.open;
import static com.calrolin.earnpoints.spinandearn.TestSupport.until;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import appserver.AppServer;

/** The check and plus-one requests against the server replacement on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {

	private static final String PACKAGE = "com.calrolin.earnpoints.spinandearn";

	/**
	 * The app sets isadd_indownload to 1 here once the plus-one is counted; the tests poll this
	 * flag, not the server.
	 */
	private final SharedPreferences plusOne = context().getSharedPreferences("my_pref", Context.MODE_PRIVATE);
	private AppServer server;

	@Before
	public void startServer() throws IOException {
		server = new AppServer(AppServer.PORT);
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void theCheckIsSentUntilAnswered() throws Exception {
		SharedPreferences prefs = context().getSharedPreferences("my_pref22", Context.MODE_PRIVATE);
		Robolectric.buildActivity(Splash_Activity.class).setup();
		// check reaching 2 in my_pref22 marks an answered check, and a second splash must then
		// send nothing, so the count stays 1.
		until(() -> prefs.getInt("check", 0) == 2);
		assertEquals(1, server.calls("/check", PACKAGE));

		Robolectric.buildActivity(Splash_Activity.class).setup();
		settle();
		assertEquals(1, server.calls("/check", PACKAGE));
	}

	@Test
	public void spinSendsThePlusOneUntilItIsCounted() throws Exception {
		open(home(), R.id.spin, Spin_Activity.class);
		until(() -> plusOne.getInt("isadd_indownload", 0) == 1);
		assertEquals(1, server.calls("/plus_one", PACKAGE));

		// Reopening spin and scratch after the flag is set must not add a second /plus_one call.
		open(home(), R.id.spin, Spin_Activity.class);
		open(home(), R.id.scratch, scretch_activity.class);
		settle();
		assertEquals(1, server.calls("/plus_one", PACKAGE));
	}

	@Test
	public void scratchSendsThePlusOne() throws Exception {
		open(home(), R.id.scratch, scretch_activity.class);
		until(() -> plusOne.getInt("isadd_indownload", 0) == 1);
		assertEquals(1, server.calls("/plus_one", PACKAGE));
	}

	@Test
	public void onlyAStatusOfTrueStopsThePlusOne() throws Exception {
		// With nothing listening the request fails, and the flag must stay 0.
		server.stop();
		open(home(), R.id.spin, Spin_Activity.class);
		settle();
		assertEquals(0, plusOne.getInt("isadd_indownload", 0));

		AtomicInteger requests = new AtomicInteger();
		AtomicReference<String> answer = new AtomicReference<>("{\"status\":\"false\"}");
		// Bound to the same port, so the app's requests reach it; it counts requests and replies
		// with whatever answer currently holds.
		HttpServer other = HttpServer.create(new InetSocketAddress("localhost", AppServer.PORT), 0);
		other.createContext("/", exchange -> {
			byte[] body = answer.get().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
			// The count rises only after the reply is closed, so when until sees it the answer is
			// already sent, and settle gives the app time to handle it.
			requests.incrementAndGet();
		});
		other.start();
		try {
			open(home(), R.id.spin, Spin_Activity.class);
			until(() -> requests.get() == 1);
			settle();
			assertEquals(0, plusOne.getInt("isadd_indownload", 0));

			// A body that isn't JSON must also leave the flag at 0.
			answer.set("not json");
			open(home(), R.id.scratch, scretch_activity.class);
			until(() -> requests.get() == 2);
			settle();
			assertEquals(0, plusOne.getInt("isadd_indownload", 0));

			// Upper-case TRUE still ends the retries, so the flag reaches 1.
			answer.set("{\"status\":\"TRUE\"}");
			open(home(), R.id.spin, Spin_Activity.class);
			until(() -> plusOne.getInt("isadd_indownload", 0) == 1);
		} finally {
			other.stop(0);
		}
	}

	/** Gives an answer on its way time to arrive and be delivered. */
	private static void settle() throws InterruptedException {
		// 25 rounds of 20 ms give about half a second for a reply from another thread, running the
		// main looper after each round.
		for (int i = 0; i < 25; i++) {
			Thread.sleep(20);
			idle();
		}
	}
}
