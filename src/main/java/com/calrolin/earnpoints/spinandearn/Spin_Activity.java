/*
 * Runs a daily-limited prize wheel. Each tap of the spin card spends one of up to ten spins per
 * calendar day and rotates the wheel. When the wheel stops, the won coins are saved as a "Spin"
 * transaction, a sound plays, a snackbar shows the result, and after a one-second wait one of two
 * interstitial ads is shown. The remaining count lives both in the static spinsLeft and in the
 * "mypref1" preferences, and onCreate resets it whenever the stored date is not today's. A native
 * banner ad loads on open, and a POST reports the package name on every open until the server
 * confirms it.
 */
package com.calrolin.earnpoints.spinandearn;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adefruandta.spinningwheel.SpinningWheelView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the wheel's rotation listener in onCreate, so the wheel view drives onRotation and
 * onStopRotation.
 */
public class Spin_Activity extends AppCompatActivity implements SpinningWheelView.OnRotationListener<String> {

	private NativeBannerAd nativeBannerAd;
	private LinearLayout nativeBannerView;
	private NativeAdLayout nativeAdContainer;
	private MediaPlayer mediaPlayer;
	private InterstitialAd interstitialAd1;
	private InterstitialAd interstitialAd2;
	/**
	 * Static, so the value outlives this activity instance; onCreate reloads it from preferences,
	 * and both the click handler and onStopRotation read its parity to choose an interstitial.
	 */
	public static int spinsLeft;
	Toolbar toolbar;
	private SpinningWheelView wheel;
	/**
	 * The card is the spin button; its click handler is the only place in this class that calls
	 * wheel.rotate.
	 */
	private CardView spinbt;


	private final String tag = Spin_Activity.class.getSimpleName();



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spin);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar));
		}
		// The flag becomes 1 only after the server answers with status true, so requestPlusOne
		// runs on every open until then.
		SharedPreferences plusOnePrefs = getSharedPreferences("my_pref", MODE_PRIVATE);
		int checkadd = plusOnePrefs.getInt("isadd_indownload", 0);
		if (checkadd == 0) {
			requestPlusOne();
		}


		//native ad
		nativeBannerAd = new NativeBannerAd(Spin_Activity.this, getResources().getString(R.string.fb_nbanner));
		nativeBannerAd.setAdListener(new NativeAdListener() {
			@Override
			public void onMediaDownloaded(Ad ad) {
				// Native ad finished downloading all assets
				Log.e("nativ_banner", "Native ad finished downloading all assets.");
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Native ad failed to load
				Log.e("nativ_banner", "Native ad failed to load: " + adError.getErrorMessage());
			}

			// Only the ad held in nativeBannerAd is rendered; a callback for any other ad object
			// returns without touching the layout.
			@Override
			public void onAdLoaded(Ad ad) {
				// Native ad is loaded and ready to be displayed
				if (nativeBannerAd == null || nativeBannerAd != ad) {
					return;
				}
				// Inflate Native Banner Ad into Container
				showNativeBanner(nativeBannerAd);
				Log.d("nativ_banner", "Native ad is loaded and ready to be displayed!");

			}

			@Override
			public void onAdClicked(Ad ad) {
				// Native ad clicked
				Log.d("nativ_banner", "Native ad clicked!");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Native ad impression
				Log.d("nativ_banner", "Native ad impression logged!");
			}
		});
		// Loading is asynchronous; the banner appears only when onAdLoaded fires.
		nativeBannerAd.loadAd();


		//fb interstitial ads
		interstitialAd1 = new InterstitialAd(this, getResources().getString(R.string.fb_ins1));
		// Both interstitials are only configured here, not loaded; the spin button reloads one of
		// them before each spin, and onStopRotation shows it afterwards.
		interstitialAd1.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				Log.e("aaa", "Interstitial ad displayed.");
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				Log.e("aaa", "Interstitial ad dismissed.");

			}

			@Override
			public void onError(Ad ad, AdError adError) {
				Log.e("aaa", "Interstitial ad failed to load: " + adError.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				Log.d("aaa", "Interstitial ad is loaded and ready to be displayed!");
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Interstitial ad clicked!
				Log.d("aaa", "Interstitial ad clicked!");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				Log.d("aaa", "Interstitial ad impression logged!");
			}
		});

		//fb interstitial ads;
		interstitialAd2 = new InterstitialAd(this, getResources().getString(R.string.fb_ins2));
		interstitialAd2.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				Log.e("bbb", "Interstitial ad displayed.");
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				Log.e("bbb", "Interstitial ad dismissed.");

			}

			@Override
			public void onError(Ad ad, AdError adError) {
				Log.e("bbb", "Interstitial ad failed to load: " + adError.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				Log.d("bbb", "Interstitial ad is loaded and ready to be displayed!");
			}

			@Override
			public void onAdClicked(Ad ad) {
				Log.d("bbb", "Interstitial ad clicked!");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				Log.d("bbb", "Interstitial ad impression logged!");
			}
		});

		SharedPreferences sharedPreferences=getSharedPreferences("mypref1", MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();

		//current date
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		Date date = new Date();
		String sysdate=dateFormat.format(date);

		// "Aa" is returned when no date was ever saved; it can never equal a formatted date, so
		// the check below also gives a first run 10 spins.
		String storedDate=sharedPreferences.getString("date","Aa");
		if(storedDate=="Aa")
		{
			editor.putString("date",sysdate);
			editor.putInt("left",10);
			editor.commit();

		}
		// On a new day the allowance goes back to 10; on the same day the saved remainder is kept.
		if(!storedDate.equals(sysdate)){
			editor.putString("date",sysdate);
			editor.putInt("left",10);
			editor.commit();
		}

		// The -1 default is reached only if "left" is missing while today's date is already
		// stored.
		spinsLeft=sharedPreferences.getInt("left",-1);
		final TextView leftText= findViewById(R.id.left);
		leftText.setText(spinsLeft+"");

		//toolbar
		toolbar = findViewById(R.id.toolb);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//send intent
				Intent intent=new Intent(Spin_Activity.this,MainActivity.class);
				startActivity(intent);
			}
		});


		wheel = findViewById(R.id.wheel);
		spinbt= findViewById(R.id.rotate);


		// The item the wheel stops on is passed to Integer.parseInt in onStopRotation, so every
		// entry of this array must be a whole number.
		wheel.setItems(R.array.dummy);
		// The wheel is disabled, and rotation is started from the button handler below.
		wheel.setEnabled(false);
		wheel.setOnRotationListener(this); // this activity implements SpinningWheelView.OnRotationListener

		spinbt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				// Parity is tested before the decrement, so the ad reloaded here is the one
				// onStopRotation shows. With 10 left, interstitialAd1 reloads and the count drops
				// to 9; 9 is odd, which selects interstitialAd1 after the stop.
				if(spinsLeft%2==0){
					// Calling destroy and then loadAd requests a fresh ad for every spin,
					// including a tap at zero.
					interstitialAd1.destroy();
					interstitialAd1.loadAd();
				}else {
					interstitialAd2.destroy();
					interstitialAd2.loadAd();
				}

				// At zero no spin happens and nothing is written; the dialog only informs the
				// user.
				if(spinsLeft==0){
					AlertDialog.Builder alertdialog=new AlertDialog.Builder(Spin_Activity.this);
					alertdialog.setTitle("Alert");
					alertdialog.setMessage("Today Your Spin Limit Is Over , Better Luck Tomorrow.");
					alertdialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alertdialog.show();
				}else {

					// The decrement is committed before the wheel turns, so leaving during the
					// animation still spends the spin.
					spinsLeft=spinsLeft-1;
					editor.putInt("left",spinsLeft);
					editor.commit();
					leftText.setText(spinsLeft+"");
					// When the animation ends, the wheel calls onStopRotation with the item it
					// landed on.
					wheel.rotate(
							50f,
							5000l,
							40);

				}
			}
		});
	}

	/**
	 * Only logs; no state changes while the wheel turns.
	 */
	@Override
	public void onRotation() {
		Log.d("XXXX", "On Rotation");
	}

	// Called with the item the wheel stopped on
	@Override
	public void onStopRotation(String result) {


		// Throws NumberFormatException if the landed item is not an integer string, and then
		// nothing below runs.
		int coins=Integer.parseInt(result);
		// The coins are stored under the "Spin" category through a new RewardDatabase instance for
		// each win.
		RewardDatabase rewardDatabase = new RewardDatabase(this);
		rewardDatabase.addTransaction("Spin", coins);
		// Each win creates its own MediaPlayer, and the completion listener releases it once the
		// sound ends.
		mediaPlayer = MediaPlayer.create(this, R.raw.reward); //select music file
		mediaPlayer.start();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});

		Snackbar.make(this.findViewById(R.id.cood), "You Won " + result + " Coin", Snackbar.LENGTH_LONG)
				.show();


		// Not cancelable, so the user waits out the fixed one-second delay before the ad decision.
		final ProgressDialog progressDialog = new ProgressDialog(Spin_Activity.this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Ad Is Loading Please Wait..");



		progressDialog.show();
		// The Handler is created on the main thread, so the runnable runs there after 1000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();

				// spinsLeft has already been decremented, so even selects interstitialAd2 and odd
				// selects interstitialAd1, matching the parity used when that ad was reloaded. If
				// the ad has not finished loading, nothing is shown and the spin still counts.
				if(spinsLeft%2==0){

					//show interstitial ad
					if(interstitialAd2 !=null && interstitialAd2.isAdLoaded()) {
						interstitialAd2.show();
					} else {
						Log.d("TAG", "The interstitial wasn't loaded yet.");
					}

				}else {
					//show interstitial ad
					if(interstitialAd1 !=null && interstitialAd1.isAdLoaded()) {
						interstitialAd1.show();
					} else {
						Log.d("TAG", "The interstitial wasn't loaded yet.");
					}


				}

			}
		}, 1000);
	}

	//on backed pressed
	public void onBackPressed() {

		//send intent
		Intent intent=new Intent(Spin_Activity.this,MainActivity.class);
		// super.onBackPressed is not called, so the back key does not finish this activity; it
		// only starts MainActivity.
		startActivity(intent);
	}

	//fb
	private void showNativeBanner(NativeBannerAd nativebannerad) {
		// Unregister last ad
		nativebannerad.unregisterView();
		// Add the Native Banner Ad to layout
		nativeAdContainer = findViewById(R.id.native_banner_ad_container);
		LayoutInflater inflater = LayoutInflater.from(Spin_Activity.this);
		// Inflated with attachToRoot false and then added explicitly, so each call appends one
		// more banner view to the container.
		nativeBannerView = (LinearLayout) inflater.inflate(R.layout.nativ_banner_custom1, nativeAdContainer, false);
		nativeAdContainer.addView(nativeBannerView);
		// Add the AdOptionsView
		RelativeLayout adChoicesContainer = nativeBannerView.findViewById(R.id.ad_choices_container);
		AdOptionsView adOptionsView = new AdOptionsView(Spin_Activity.this, nativebannerad, nativeAdContainer);
		// Cleared first so the choices slot holds only the options view made for this ad.
		adChoicesContainer.removeAllViews();
		adChoicesContainer.addView(adOptionsView, 0);
		// Create native UI using the ad metadata.
		TextView nativeAdTitle = nativeBannerView.findViewById(R.id.native_ad_title);
		TextView nativeAdSocialContext = nativeBannerView.findViewById(R.id.native_ad_social_context);
		TextView nativeAdSponsoredLabel = nativeBannerView.findViewById(R.id.native_ad_sponsored_label);
		AdIconView nativeAdIconView = nativeBannerView.findViewById(R.id.native_icon_view);
		Button nativeAdCallToAction = nativeBannerView.findViewById(R.id.native_ad_call_to_action);
		// Setting the Text
		nativeAdCallToAction.setText(nativebannerad.getAdCallToAction());
		// INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
		// to action.
		nativeAdCallToAction.setVisibility(
				nativebannerad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdTitle.setText(nativebannerad.getAdvertiserName());
		nativeAdSocialContext.setText(nativebannerad.getAdSocialContext());
		nativeAdSponsoredLabel.setText(nativebannerad.getSponsoredTranslation());
		// Register the Title and CTA button to listen for clicks.
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);
		// Only the title and the call-to-action button are registered as clickable; the icon view
		// is passed as its own argument.
		nativebannerad.registerViewForInteraction(nativeBannerView, nativeAdIconView, clickableViews);

	}

	/**
	 * Posts this app's package name as the form field package_name to the url_plus_one address.
	 * Only a JSON reply whose status is "true", in any letter case, sets the flag that stops later
	 * calls.
	 */
	void requestPlusOne() {
		String url = getResources().getString(R.string.url_plus_one);
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// A reply that is not JSON or has no status field is ignored, as is any network
				// error, so the next onCreate tries again.
				try {
					JSONObject obj = new JSONObject(response);
					String status = obj.getString("status");
					if (status.equalsIgnoreCase("true")) {
						SharedPreferences plusOnePrefs = getSharedPreferences("my_pref", MODE_PRIVATE);
						SharedPreferences.Editor editor = plusOnePrefs.edit();
						editor.putInt("isadd_indownload", 1);
						editor.commit();
					}
				} catch (JSONException e) {

				}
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
		// Queued through the request queue that ApplicationClass exposes; Volley delivers the
		// response on the main thread.
		ApplicationClass.getInstance().addToRequestQueue(request);
	}
}
