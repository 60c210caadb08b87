/*
 * Shows a full-screen splash for three seconds while a text label blinks every 700 ms, then opens
 * MainActivity and finishes itself. On each start it also posts the package name to a check
 * address, repeating on later starts until any response has arrived, which is recorded as check =
 * 2 in "my_pref22".
 */
package com.calrolin.earnpoints.spinandearn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class Splash_Activity extends AppCompatActivity {

	TextView nameText;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which is why both window calls
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_splash);

		prefs = getSharedPreferences("my_pref22", MODE_PRIVATE);
		// Any value other than 2 means no response has arrived yet, so the request is sent again.
		if (prefs.getInt("check", 0) != 2) {
			requestCheck();
		}
		// Find Views
		nameText = findViewById(R.id.name);
		// Blink the Text
		blinkText();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				//send intent
				Intent intent=new Intent(Splash_Activity.this,MainActivity.class);
				startActivity(intent);
				// Finishing removes the splash from the back stack and makes isFinishing true,
				// which ends the blink loop.
				finish();
			}
		},3000);
	}

	// blinking text
	private void blinkText() {
		// Each call makes its Handler on the main thread, because blinkText is first called from
		// onCreate and later from a posted runnable; posting to it brings the visibility change
		// back onto the UI thread.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The sleep runs on a new background thread so the 700 ms wait does not block
					// the UI.
					Thread.sleep(700);
				} catch (Exception e) {
				}
				// Toggle the text visibility on the main thread, then schedule the next toggle
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (nameText.getVisibility() == View.VISIBLE) {
							nameText.setVisibility(View.INVISIBLE);
						} else {
							nameText.setVisibility(View.VISIBLE);
						}

						// Each toggle starts a new 700 ms cycle until the screen finishes.
						if (!isFinishing()) {
							blinkText();
						}
					}
				});
			}

		}).start();

	}

	void requestCheck() {
		String url = getResources().getString(R.string.url_check);

		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				// Any response body, whatever it says, marks the check done; an error leaves it
				// unset so the next launch retries.
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("check", 2);
				editor.commit();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> params = new HashMap<>();
				params.put("package_name", getPackageName());

				return params;
			}
		};
		ApplicationClass.getInstance().addToRequestQueue(request);
	}
}
