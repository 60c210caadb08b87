/*
 * Shows the user's coin balance, its rupee value and the full transaction history. onCreate reads
 * the total coin string from RewardDatabase, converts it to rupees, copies each transaction row
 * from a cursor into the transactions list, and closes the cursor and database. That list is then
 * bound to a ListView through a local adapter. A native banner ad loads at the same time and fills
 * its container when ready.
 */
package com.calrolin.earnpoints.spinandearn;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class Tranjection extends AppCompatActivity {

	private Toolbar toolbar;
	/**
	 * Parsed form of amountText; set only inside the try block in onCreate.
	 */
	private Double amountValue;
	private String amountText;
	private NativeBannerAd nativeBannerAd;
	private LinearLayout nativeBannerView;
	private NativeAdLayout nativeAdContainer;
	/**
	 * Filled once in onCreate and read directly by the adapter, which keeps no copy of its own.
	 */
	List<TransactionItem> transactions = new ArrayList<TransactionItem>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tranjection);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar));
		}
		//native ad
		nativeBannerAd = new NativeBannerAd(Tranjection.this, getResources().getString(R.string.fb_nbanner));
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

			// Only the ad held in nativeBannerAd is rendered; callbacks for any other ad object
			// are ignored.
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
		// Loading is asynchronous; showNativeBanner runs only from onAdLoaded.
		nativeBannerAd.loadAd();

		toolbar = findViewById(R.id.toolb);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//send intent
				Intent intent = new Intent(Tranjection.this, MainActivity.class);
				// Opens MainActivity without finishing this screen.
				startActivity(intent);
			}
		});


		TextView rupee = findViewById(R.id.rupee);
		TextView coin = findViewById(R.id.coin);

		RewardDatabase rewardDatabase = new RewardDatabase(this);
		try {

			amountText = rewardDatabase.getTotalCoins();
			// Double.valueOf throws on a null or non-numeric string; the catch below then leaves
			// both labels with their layout text.
			amountValue = Double.valueOf(amountText);

			if (amountText != null) {
				coin.setText(amountText);
			}
			// The rate is 500 rupees per 20000 coins, that is coins divided by 40: 2000 coins
			// gives 2000 * 500 / 20000 = 50.0.
			Double rupees1 = (amountValue * 500.0) / 20000.0;
			coin.setText(amountText + "");
			rupee.setText(rupees1 + "");
			Log.e("incom", "onCreate: " + amountText);
		} catch (Exception e) {

		}
		// Columns are read by position as strings: 0 id, 1 category, 2 amount, 3 date, 4 time.
		Cursor cursor = rewardDatabase.getAllTransactions();
		cursor.moveToFirst();

		// The loop bound is the row count, so an empty cursor adds nothing and the list stays
		// empty; moveToNext at the end of each pass keeps the cursor in step with x.
		for (int x = 0; x < cursor.getCount(); x++) {
			String id = cursor.getString(0);
			String category = cursor.getString(1);
			String amount = cursor.getString(2);
			String date = cursor.getString(3);
			String time = cursor.getString(4);

			TransactionItem transactionItem = new TransactionItem();
			transactionItem.setId(id);
			transactionItem.setCategory(category);
			transactionItem.setAmount(amount);
			transactionItem.setDate(date);
			transactionItem.setTime(time);
			transactions.add(transactionItem);
			cursor.moveToNext();

		}
		// All rows are copied first, so the cursor and database can be closed before the adapter
		// ever runs.
		cursor.close();
		rewardDatabase.close();
		ListView list = findViewById(R.id.list);

		// Declared inside onCreate, so it reads the activity's transactions field directly.
		class TranjectionAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				return transactions.size();
			}

			@Override
			public Object getItem(int i) {
				// getItem and getItemId return fixed placeholders; getView reads the list by
				// position instead.
				return null;
			}

			@Override
			public long getItemId(int i) {
				return 0;
			}

			@Override
			public View getView(int i, View view, ViewGroup parent) {
				// A fresh row is inflated on every call, and the recycled view argument is not
				// used.
				View v = getLayoutInflater().inflate(R.layout.tran_custom, null);
				TextView id = v.findViewById(R.id.id);
				TextView amount = v.findViewById(R.id.amount);
				TextView category = v.findViewById(R.id.cat);
				TextView time = v.findViewById(R.id.time);
				TextView date = v.findViewById(R.id.date);
				// The id goes through Integer.parseInt, so "007" shows as 7, and an id that is not
				// an integer throws while the row is drawn.
				int idNo = Integer.parseInt(transactions.get(i).getId());
				category.setText(transactions.get(i).getCategory());
				id.setText(idNo + "");
				amount.setText(transactions.get(i).getAmount());
				date.setText(transactions.get(i).getDate());
				time.setText(transactions.get(i).getTime());

				return v;
			}

		}
		TranjectionAdapter adapter = new TranjectionAdapter();
		list.setAdapter(adapter);
	}

	//fb
	private void showNativeBanner(NativeBannerAd nativebannerad) {
		// Unregister last ad
		nativebannerad.unregisterView();
		// Add the Native Banner Ad to layout
		nativeAdContainer = findViewById(R.id.native_banner_ad_container);
		LayoutInflater inflater = LayoutInflater.from(Tranjection.this);
		// Inflated without attaching and then added, so each call appends another banner to the
		// container.
		nativeBannerView = (LinearLayout) inflater.inflate(R.layout.nativ_banner_custom1, nativeAdContainer, false);
		nativeAdContainer.addView(nativeBannerView);
		// Add the AdOptionsView
		RelativeLayout adChoicesContainer = nativeBannerView.findViewById(R.id.ad_choices_container);
		AdOptionsView adOptionsView = new AdOptionsView(Tranjection.this, nativebannerad, nativeAdContainer);
		// Cleared first so the choices slot holds only this ad's options view.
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
		// INVISIBLE keeps the button's space in the row when the ad has no call to action.
		nativeAdCallToAction.setVisibility(
				nativebannerad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdTitle.setText(nativebannerad.getAdvertiserName());
		nativeAdSocialContext.setText(nativebannerad.getAdSocialContext());
		nativeAdSponsoredLabel.setText(nativebannerad.getSponsoredTranslation());
		// Register the Title and CTA button to listen for clicks.
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);
		// Only the title and the call-to-action button respond to clicks; the icon view is passed
		// as its own argument.
		nativebannerad.registerViewForInteraction(nativeBannerView, nativeAdIconView, clickableViews);

	}
}
