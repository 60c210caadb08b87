/*
 * Shows a success screen with an animated GIF that Glide loads from the app's assets, and offers
 * the home card and the back key as ways back to MainActivity.
 */
package com.calrolin.earnpoints.spinandearn;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class Sucessfully_tranjection extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sucessfully_tranjection);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
		}

		ImageView img= findViewById(R.id.img);
		CardView home= findViewById(R.id.home);

		Glide.with(this).load("file:///android_asset/sucess.gif").into(img);
		home.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Sucessfully_tranjection.this,MainActivity.class);
				Sucessfully_tranjection.this.startActivity(intent);

			}
		});

	}

	//on backed pressed
	public void onBackPressed() {

		//send intent
		Intent intent=new Intent(Sucessfully_tranjection.this,MainActivity.class);
		startActivity(intent);
		// Back opens MainActivity and finishes this screen, while the home card only opens
		// MainActivity.
		finish();
	}
}
