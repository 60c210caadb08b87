/*
 * Runs one scratch card per screen visit against a daily allowance of ten, kept in the "mypref2"
 * preferences as a date string plus a "left" counter. onCreate resets the counter when the stored
 * day differs from today, draws a random prize string into the scratch view, and starts loading a
 * native ad and one of two interstitials while a blocking progress dialog waits on the
 * interstitial. When the card is revealed, the counter is decremented and saved, the prize is
 * parsed and passed to RewardDatabase, and a sound plays; at zero the reveal listeners only show a
 * limit alert. A POST reporting the package name repeats on each visit until the server answers
 * with status true.
 */
package com.calrolin.earnpoints.spinandearn;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cooltechworks.views.ScratchTextView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class scretch_activity extends AppCompatActivity {
    private MediaPlayer mediaPlayer;
    private LinearLayout bannerView;
    private InterstitialAd interstitialAd;
    private NativeAdLayout nativeAdLayout;
    private NativeAd nativeAd;
    private InterstitialAd interstitialAd1;
    private AlertDialog limitAlert;
    private Toolbar toolbar;
    /**
     * Static, so every instance of this activity shares one counter. Each onCreate overwrites it
     * from preferences, and the reveal listener writes each decrement back, keeping the in-memory
     * and stored values in step.
     */
    public static int scratchesLeft=0;
    private CardView retryCard;
    /**
     * Shown non-cancelable during onCreate and dismissed only from the interstitial listener's
     * onAdLoaded or onError. The screen stays blocked until the chosen interstitial either loads
     * or fails; native ad callbacks never dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * Prize strings are drawn uniformly by index, so duplicates weight the odds. Every group of
     * eight begins with "10", while "50" and "100" occur only in the groups that end with them
     * rather than with "29" and "35". Every entry must parse as an int, because the revealed text
     * goes through Integer.parseInt before it is credited.
     */
    String[] prizeValues = {"10", "20", "23", "27","17", "21", "50", "100","10", "20", "23", "27","17", "21", "29", "35"
            ,"10", "20", "23", "27","17", "21", "29", "35","10", "20", "23", "27","17", "21", "50", "100"
            ,"10", "20", "23", "27","17", "21", "29", "35","10", "20", "23", "27","17", "21", "29", "35"
            ,"10", "20", "23", "27","17", "21", "50", "100","10", "20", "23", "27","17", "21", "29", "35"
            ,"10", "20", "23", "27","17", "21", "29", "35","10", "20", "23", "27","17", "21", "50", "100"
            ,"10", "20", "23", "27","17", "21", "29", "35","10", "20", "23", "27","17", "21", "29", "35"
            ,"10", "20", "23", "27","17", "21", "50", "100","10", "20", "23", "27","17", "21", "29", "35"
            ,"10", "20", "23", "27","17", "21", "29", "35","10", "20", "23", "27","17", "21", "50", "100"
            ,"10", "20", "23", "27","17", "21", "29", "35","10", "20", "23", "27","17", "21", "29", "35"
            ,"10", "20", "23", "27","17", "21", "50", "100","10", "20", "23", "27","17", "21", "29", "35"
            ,"10", "20", "23", "27","17", "21", "29", "35","10", "20", "23", "27","17", "21", "50", "100"
            ,"10", "20", "23", "27","17", "21", "29", "35","10", "20", "23", "27","17", "21", "29", "35"
            ,"10", "20", "23", "27","17", "21", "50", "100","10", "20", "23", "27","17", "21", "29", "35"
            ,"10", "20", "23", "27","17", "21", "29", "35","10", "20", "23", "27","17", "21", "50", "100"
            ,"10", "20", "23", "27","17", "21", "29", "35","10", "20", "23", "27","17", "21", "29", "35"
            ,"10", "20", "23", "27","17", "21", "50", "100"};
    /**
     * Setup order matters here: the day reset must come before scratchesLeft is read, and that
     * value then decides which interstitial loads and what the label shows.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scretch);
        // "mypref2" holds the daily-limit state ("date", "left"). This editor is reused later by
        // the reveal listener to save each decrement.
        SharedPreferences scratchPrefs =getSharedPreferences("mypref2",MODE_PRIVATE);
        SharedPreferences.Editor editor =scratchPrefs.edit();
        SharedPreferences plusOnePrefs =getSharedPreferences("my_pref",MODE_PRIVATE);
        // The server check runs only while this flag is still 0. It becomes 1 only after a
        // successful response in checkPackageStatus, so a failed or malformed reply causes another
        // attempt on the next visit.
        int checkadd=plusOnePrefs.getInt("isadd_indownload",0);
        if (checkadd==0){
            checkPackageStatus();
        }

        // The day key has no time part, so the limit resets at the first visit after local
        // midnight. Any change of calendar day produces a different string under this pattern.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        Date date = new Date();
        String sdate= df.format(date);
        // "Aa" is the default returned when no date has been saved. It never equals a formatted
        // day, so the inequality check below also writes today's date and 10 on a first run.
        String storedDate=scratchPrefs.getString("date","Aa");
        if (storedDate=="Aa"){
            editor.putString("date",sdate);
            editor.putInt("left",10);
            editor.commit();
        }
        // Example: a date saved on an earlier day no longer equals today's string, so the counter
        // returns to 10 however many scratches were left. On the same day this block is skipped
        // and the saved count stands.
        if (!storedDate.equals(sdate)){
            editor.putString("date",sdate);
            editor.putInt("left",10);
            editor.commit();
        }
        // This is read after the possible reset, so a new day yields 10 here. The -1 default would
        // appear only if "left" were absent while the date matched.
        scratchesLeft =scratchPrefs.getInt("left",-1);
        // At zero the alert appears at once, but the card can still be scratched; the reveal
        // listeners repeat the alert instead of crediting anything.
        if (scratchesLeft==0){

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert");
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent =new Intent(scretch_activity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
            builder.setMessage("Today Your Scratch Limit Is Over , Better Luck Tomorrow.");
            builder.show();

        }
        final TextView leftText=findViewById(R.id.left);
        leftText.setText(scratchesLeft+"");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // change the status bar color
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.statusbar));
        }
            progressDialog =new ProgressDialog(this);
            progressDialog.setMessage("Please Wait Ad Is Loading....");
            progressDialog.setCancelable(false);
            progressDialog.show();

        // The native ad loads independently of the interstitial. Its listener renders the ad
        // through populateNativeAd and only logs failures.
        nativeAd = new NativeAd(this, getResources().getString(R.string.fb_nativ));

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("nativad", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("nativad", "Native ad failed to load: " + adError.getErrorMessage());
            }

            // Callbacks for any ad object other than the current nativeAd field are ignored, so
            // only the ad this screen requested is inflated.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                populateNativeAd(nativeAd);
                Log.d("nativad", "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("nativad", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("nativad", "Native ad impression logged!");
            }
        });

// Request an ad
        nativeAd.loadAd();
// The parity of the remaining count picks the placement. With 10 left, the fb_ins2 unit loads into
// interstitialAd; with 9 left, the fb_ins1 unit loads into interstitialAd1. The other field stays
// null for this visit.
if (scratchesLeft%2==0){

    interstitialAd
            = new InterstitialAd(scretch_activity.this, getResources().getString(R.string.fb_ins2));
    interstitialAd.setAdListener(new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            Log.e("ins", "Interstitial ad displayed.");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            Log.e("ins", "Interstitial ad dismissed.");
        }

        // A failed load still dismisses the dialog, so the screen becomes usable without an ad.
        @Override
        public void onError(Ad ad, AdError adError) {
            progressDialog.dismiss();
            Log.e("ins", "Interstitial ad failed to load: " + adError.getErrorMessage());
        }

        // Shows the interstitial as soon as it loads, right after releasing the wait dialog.
        @Override
        public void onAdLoaded(Ad ad) {
            progressDialog.dismiss();
            interstitialAd.show();
            Log.d("ins", "Interstitial ad is loaded and ready to be displayed!");
        }

        @Override
        public void onAdClicked(Ad ad) {
            Log.d("ins", "Interstitial ad clicked!");
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Log.d("ins", "Interstitial ad impression logged!");
        }
    });
    interstitialAd.loadAd();
}else {
    interstitialAd1
            = new InterstitialAd(scretch_activity.this, getResources().getString(R.string.fb_ins1));
    interstitialAd1.setAdListener(new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            Log.e("ins1", "Interstitial ad displayed.");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            Log.e("ins1", "Interstitial ad dismissed.");
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            progressDialog.dismiss();
            Log.e("ins1", "Interstitial ad failed to load: " + adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            progressDialog.dismiss();
            interstitialAd1.show();
            Log.d("ins1", "Interstitial ad is loaded and ready to be displayed!");
        }

        @Override
        public void onAdClicked(Ad ad) {
            Log.d("ins1", "Interstitial ad clicked!");
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Log.d("ins1", "Interstitial ad impression logged!");
        }
    });
    interstitialAd1.loadAd();
}

        Random r = new Random();
        // nextInt(prizeValues.length) yields a valid index into prizeValues.
        int prizeIndex = r.nextInt(prizeValues.length);


        // Both the back arrow and system back (onBackPressed) start MainActivity rather than
        // finishing this screen.
        toolbar=findViewById(R.id.toolb);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent =new Intent(scretch_activity.this, MainActivity.class);
                startActivity(intent);

            }
        });



        final ScratchTextView scratchTextView = findViewById(R.id.aa);
        // The drawn string becomes the card's hidden text. It is read back on reveal as the
        // credited amount, so prize and credit always match.
        scratchTextView.setText(prizeValues[prizeIndex]);

        // Both callbacks check the limit. Only onRevealed credits anything, while progress updates
        // just guard against scratching at zero.
        scratchTextView.setRevealListener(new ScratchTextView.IRevealListener() {
            @Override
            public void onRevealed(ScratchTextView scratchTextView) {

                Log.e("aa", "onRevealed: "+scratchTextView );
              // At zero nothing is decremented or credited, so this path cannot push the counter
              // below 0. Only the alert opens, and the isShowing guard keeps it from stacking with
              // one raised by the progress callback.
              if (scratchesLeft==0){
                  AlertDialog.Builder builder = new AlertDialog.Builder(scretch_activity.this);
                  builder.setTitle("Alert");
                  builder.setCancelable(false);
                  builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                          Intent intent =new Intent(scretch_activity.this, MainActivity.class);
                          startActivity(intent);
                      }
                  });
                  builder.setMessage("Today Your Scratch Limit Is Over , Better Luck Tomorrow.");
                  if (limitAlert == null || !limitAlert.isShowing()) {
                      limitAlert = builder.show();
                  }

                }
                else{
                  // The count is decremented, saved and displayed in that order, so a later
                  // onCreate or a retry instance reads the reduced count. Example: 3 left becomes
                  // 2 in memory, in preferences and on the counter label.
                  scratchesLeft--;
                  editor.putInt("left",scratchesLeft);
                  editor.commit();
                  leftText.setText(scratchesLeft+"");
                  Snackbar.make(findViewById(R.id.cood), "You Won "+scratchTextView.getText()+" Coin", Snackbar.LENGTH_LONG)
                          .show();

                // Each reveal creates a new MediaPlayer, and its completion listener releases that
                // player after playback.
                mediaPlayer = MediaPlayer.create(scretch_activity.this,R.raw.reward);
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });

                    // Only interstitialAd is checked here. After an odd-count onCreate it is null,
                    // so the else branch just logs, and interstitialAd1 is not shown from here.
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }

                  // The cast relies on the text being the String set from prizeValues. For "27"
                  // the credit is 27, passed to RewardDatabase under the label "Scratch".
                  int credit = Integer.parseInt((String) scratchTextView.getText());
                  RewardDatabase rewardDatabase =new RewardDatabase(scretch_activity.this);
                  rewardDatabase.addTransaction("Scratch",credit);
              }
            }

            @Override
            public void onRevealPercentChangedListener(ScratchTextView scratchTextView, float v) {
              // Progress events keep arriving while the user scratches, so at zero the alert opens
              // only when none is already showing.
              if (scratchesLeft==0){
                  AlertDialog.Builder builder = new AlertDialog.Builder(scretch_activity.this);
                  builder.setTitle("Alert");
                  builder.setCancelable(false);
                  builder.setMessage("Today Your Scratch Limit Is Over , Better Luck Tomorrow.");
                  builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                          Intent intent =new Intent(scretch_activity.this, MainActivity.class);
                          startActivity(intent);
                      }
                  });
                  if (limitAlert == null || !limitAlert.isShowing()) {
                      limitAlert = builder.show();
                  }


                }

                Log.e("bb", "onRevealed: "+scratchTextView+"    "+v );

            }
        });
        // Retry starts a fresh instance of this activity, which reruns onCreate: a new prize, the
        // counter reread from preferences, fresh ads and a new wait dialog.
        retryCard=findViewById(R.id.retry);
        retryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(scretch_activity.this, scretch_activity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * super is not called, so back does not finish this activity; it starts MainActivity instead.
     */
    public void onBackPressed() {
        startActivity(new Intent(scretch_activity.this, MainActivity.class));
    }

    /**
     * Builds the native banner from the loaded ad by inflating the custom layout into the
     * container, filling its text from ad metadata and registering it for clicks. It must run only
     * after the ad has loaded, since it reads the ad's assets.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        // Detaches the ad from any views registered earlier before it is bound to the freshly
        // inflated banner.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        bannerView = (LinearLayout) inflater.inflate(R.layout.nativ_banner_custom, nativeAdLayout, false);
        nativeAdLayout.addView(bannerView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(scretch_activity.this, nativeAd, nativeAdLayout);
        // Clearing first keeps a single options view in the ad-choices container if this method
        // runs again.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = bannerView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = bannerView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = bannerView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = bannerView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = bannerView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = bannerView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = bannerView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE, so the button keeps its space in the layout when the ad has
        // no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Title, call-to-action, media and body are clickable. The social context and sponsored
        // label are left out, and the icon is passed separately below.
        clickableViews.add(nativeAdTitle);
       clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdBody);

        // Register the clickable views to listen for clicks.
        nativeAd.registerViewForInteraction(
                bannerView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }
    /**
     * Posts this app's package name to the URL from resources. When the JSON reply has status
     * "true" in any letter case, it sets "isadd_indownload" to 1 in "my_pref" so onCreate stops
     * calling it. Network errors and unparsable replies are ignored, which leaves the flag at 0.
     */
    void checkPackageStatus(){
        final String url = getResources().getString(R.string.url_plus_one);
        // The only form field sent is this app's package name.
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject =new JSONObject(response);
                            // getString throws JSONException when "status" is missing, which ends
                            // in the empty catch with the same result as a non-true value.
                            if (jsonObject.getString("status").equalsIgnoreCase("true")){
                                SharedPreferences plusOnePrefs =getSharedPreferences("my_pref",MODE_PRIVATE);
                                SharedPreferences.Editor editor1 =plusOnePrefs.edit();
                                editor1.putInt("isadd_indownload",1);
                                editor1.commit();

                            }
                        } catch (JSONException e) {

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }){
            // Volley calls getParams to build the form body of the POST.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("package_name",getPackageName());
                return params;
            }

        };

        // The request goes on the application-wide queue and its response arrives later, so the
        // flag already read in this onCreate is unaffected.
        ApplicationClass.getInstance().addToRequestQueue(stringRequest);
    }
}
