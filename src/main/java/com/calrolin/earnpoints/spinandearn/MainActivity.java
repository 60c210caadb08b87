/*
 * Wires the home screen's cards. Three cards each start one screen through the open helper. The
 * redeem card reads the coin sum from RewardDatabase, then either stores one negative transaction
 * for the whole balance and starts the success screen, or shows an alert.
 */
package com.calrolin.earnpoints.spinandearn;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;

/**
 * Home screen: opens the spin, scratch and transactions screens, and redeems the whole balance.
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		open(findViewById(R.id.spin), Spin_Activity.class);
		open(findViewById(R.id.scratch), scretch_activity.class);
		open(findViewById(R.id.transactions), Tranjection.class);

		CardView redeem = findViewById(R.id.redeem);
		redeem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RewardDatabase rewardDatabase = new RewardDatabase(MainActivity.this);
				String total = rewardDatabase.getTotalCoins();
				// getTotalCoins returns null while the table is empty, so that case counts as
				// zero; rows of 20 and 35 give "55", which parses to 55.
				int coins = total == null ? 0 : Integer.parseInt(total);
				// A sum of zero or below, such as after a redeem has cancelled every earlier coin,
				// takes the alert branch and stores no row.
				if (coins > 0) {
					// The whole balance is redeemed as one negative transaction.
					rewardDatabase.addTransaction("Redeem", -coins);
					startActivity(new Intent(MainActivity.this, Sucessfully_tranjection.class));
				} else {
					AlertDialog.Builder alertdialog = new AlertDialog.Builder(MainActivity.this);
					alertdialog.setTitle("Alert");
					alertdialog.setMessage("You Have No Coins To Redeem.");
					alertdialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alertdialog.show();
				}
			}
		});
	}

	private void open(CardView card, final Class<?> screen) {
		card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, screen));
			}
		});
	}
}
