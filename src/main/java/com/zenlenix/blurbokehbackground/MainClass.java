/*
 * Builds the start screen: loads a banner ad, sets the title and button labels in a font from
 * assets, and wires both button layouts to their intents. Back presses are ignored, so the back
 * button never leaves this screen.
 */
package com.zenlenix.blurbokehbackground;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Start screen. Start opens ImageActivity, and Rate opens the store page in an external app, if
 * one is installed.
 */
public class MainClass extends Activity {

	private Typeface font;
	private AdView adView;
	private LinearLayout ll_start, ll_rate;
	private TextView txt_start, txt_rate, text_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_layout);

		font = Typeface.createFromAsset(getResources().getAssets(),
				"fonts/f7.ttf");

		adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());

		text_title = (TextView) findViewById(R.id.title);
		// The title text comes from the app_name string resource, not from the layout.
		text_title.setText(getResources().getString(R.string.app_name));
		text_title.setTypeface(font);

		txt_start = (TextView) findViewById(R.id.txt_start);
		txt_start.setText("Start");
		txt_start.setTypeface(font);

		txt_rate = (TextView) findViewById(R.id.txt_rate);
		txt_rate.setTypeface(font);

		ll_start = (LinearLayout) findViewById(R.id.ll_start);

		ll_start.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Each tap starts a new ImageActivity on top; this screen stays beneath it in the
				// back stack.
				Intent intent = new Intent(MainClass.this, ImageActivity.class);
				startActivity(intent);
			}
		});

		ll_rate = (LinearLayout) findViewById(R.id.ll_rate);
		ll_rate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.zenlenix.blurbokehbackground"));
				browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// With no app for the market: scheme, ActivityNotFoundException is caught and the
				// tap does nothing.
				try {
					startActivity(browserIntent);
				} catch (ActivityNotFoundException e) {
				}
			}
		});
	}

	/**
	 * Empty override, so the default finish on back never runs.
	 */
	@Override
	public void onBackPressed() {
	}
}
