/*
 * Keeps a static reference to the running Application, set in onCreate, and builds one Volley
 * request queue on the first addToRequestQueue call, so later requests all go into that same
 * queue.
 */
package com.calrolin.earnpoints.spinandearn;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Application that holds the one Volley queue every screen's requests go through.
 */
public class ApplicationClass extends Application {

	private static ApplicationClass instance;
	private RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static synchronized ApplicationClass getInstance() {
		return instance;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		if (requestQueue == null) {
			// Built from the application context, not from an activity's.
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		requestQueue.add(request);
	}
}
