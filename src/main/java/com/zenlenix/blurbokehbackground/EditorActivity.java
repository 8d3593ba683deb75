/*
 * Lets the user lay one of fifteen background images from one of five categories over a photo,
 * then save the combined view as a JPEG or share it. onCreate shows the bitmap that ImageActivity
 * left in its static field and sets up the menus, two buttons and the Google Mobile Ads banner and
 * interstitial. A category button records int_category and fills the fifteen thumbnails with that
 * category's drawables. A thumbnail click passes int_category and its slot number to EffectBkeh,
 * which sets the overlay background. Save and share both run getScreenSnapShot off the UI thread,
 * which captures the layout, writes it through saveBitmap and sets imgUri for the share intent.
 */
package com.zenlenix.blurbokehbackground;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.FutureTask;

public class EditorActivity extends Activity implements View.OnClickListener {

	/**
	 * Photo taken from ImageActivity.bm_bitmap in onCreate. It is only displayed; the saved image
	 * comes from the captured layout, not from this field.
	 */
	private Bitmap bitmap1;
	private ImageView img_Main;
	private Typeface font1;
	private TextView txt_save, txt_share;
	private LinearLayout btn_save, btn_share;
	private ProgressDialog prgDialog;
	/**
	 * Uri of the last written file, set by saveBitmap on the worker thread and read by
	 * shares.onPostExecute on the UI thread.
	 */
	private Uri imgUri;
	/**
	 * Overlay layer above the photo. EffectBkeh changes only its background resource, and
	 * getScreenSnapShot captures it together with the photo.
	 */
	private RelativeLayout img_overLay;
	
	/**
	 * ll_buttons holds the five category buttons and ll_menu holds the thumbnail strip. onClick
	 * shows exactly one of the two at a time.
	 */
	private RelativeLayout ll_buttons, ll_menu;
	private ImageView btn_1, btn_2, btn_3, btn_4, btn_5, btn_back;
	/**
	 * Category chosen last, 1 to 5; 0 until a category button has been pressed. The back button
	 * does not reset it, so EffectBkeh keeps using the previous category.
	 */
	private int int_category = 0;
	/**
	 * Fifteen thumbnail slots. Slot N uses the drawable ending in N+"s" of the current category as
	 * its background and applies the drawable ending in N to the overlay.
	 */
	private ImageView img_ef_1, img_ef_2, img_ef_3, img_ef_4, img_ef_5, img_ef_6,
			img_ef_7, img_ef_8, img_ef_9, img_ef_10, img_ef_11, img_ef_12, img_ef_13, img_ef_14, img_ef_15;
	/**
	 * Subfolder name under the public Pictures directory, also used as the log tag in saveBitmap.
	 */
	private static final String IMAGE_DIRECTORY_NAME = "BlurBokehBG";
	
	private AdView adView;
	/**
	 * Full-screen ad shown after a save completes. It is reloaded after each close so that a later
	 * save has one ready.
	 */
	private InterstitialAd interstitial;
	
	/**
	 * Order matters here: the views, listeners and prgDialog must exist before any click, because
	 * the click handlers and the tasks use these fields without null checks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_view);
		img_overLay = (RelativeLayout) findViewById(R.id.image_rain);
		
		
		adView = (AdView) findViewById(R.id.adView);
        // Banner request with default targeting; the result is not observed.
        adView.loadAd(new AdRequest.Builder().build());
        
        // Prepare an Interstitial Ad Listener
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.adMobId_Full));
        // First load happens before the listener is attached. The listener only handles closing,
        // so attaching it afterwards loses no event.
        requestNewInterstitial();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            	requestNewInterstitial();
            }
        });
        

		// Static hand-off from ImageActivity. If that field is null, the ImageView shows nothing,
		// but the rest of the screen still works.
		bitmap1 = ImageActivity.bm_bitmap;
		img_Main = (ImageView) findViewById(R.id.image_gallery);
		img_Main.setImageBitmap(bitmap1);

		// Typeface loaded from the app's assets and applied to both button labels.
		font1 = Typeface.createFromAsset(getResources().getAssets(),
				"fonts/f7.ttf");

		txt_save = (TextView) findViewById(R.id.txt_save);
		txt_save.setTypeface(font1);
		txt_share = (TextView) findViewById(R.id.txt_share);
		txt_share.setTypeface(font1);
		
		btn_save = (LinearLayout) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new task instance on each click, since an AsyncTask can be executed only once.
				new saves().execute();
			}
		});

		btn_share = (LinearLayout) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same capture path as save. In addition, onPostExecute opens a chooser for the
				// new file.
				new shares().execute();
			}
		});


		// Wires the category and thumbnail views before prgDialog is created. No click can arrive
		// until onCreate returns, so the dialog is ready in time.
		EffectBG();
		
		prgDialog = new ProgressDialog(this);
		prgDialog.setMessage("Please wait...");
		prgDialog.setCancelable(false);
	}

	@Override
	protected void onDestroy() {
		// Dismiss rather than hide, so the dialog window does not outlive the activity.
		prgDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Looks up the category buttons, back button and thumbnails, starts in category view and
	 * routes every click to this activity's onClick.
	 */
	private void EffectBG() {
		ll_buttons = (RelativeLayout) findViewById(R.id.menu_buttons);
		ll_menu = (RelativeLayout) findViewById(R.id.menu_layout);

		ll_buttons.setVisibility(View.VISIBLE);
		ll_menu.setVisibility(View.GONE);

		btn_1 = (ImageView) findViewById(R.id.btn_1);
		btn_2 = (ImageView) findViewById(R.id.btn_2);
		btn_3 = (ImageView) findViewById(R.id.btn_3);
		btn_4 = (ImageView) findViewById(R.id.btn_4);
		btn_5 = (ImageView) findViewById(R.id.btn_5);
		btn_back = (ImageView) findViewById(R.id.btn_back);

		img_ef_1 = (ImageView) findViewById(R.id.ef_1);
		img_ef_2 = (ImageView) findViewById(R.id.ef_2);
		img_ef_3 = (ImageView) findViewById(R.id.ef_3);
		img_ef_4 = (ImageView) findViewById(R.id.ef_4);
		img_ef_5 = (ImageView) findViewById(R.id.ef_5);
		img_ef_6 = (ImageView) findViewById(R.id.ef_6);
		img_ef_7 = (ImageView) findViewById(R.id.ef_7);
		img_ef_8 = (ImageView) findViewById(R.id.ef_8);
		img_ef_9 = (ImageView) findViewById(R.id.ef_9);
		img_ef_10 = (ImageView) findViewById(R.id.ef_10);
		img_ef_11 = (ImageView) findViewById(R.id.ef_11);
		img_ef_12 = (ImageView) findViewById(R.id.ef_12);
		img_ef_13 = (ImageView) findViewById(R.id.ef_13);
		img_ef_14 = (ImageView) findViewById(R.id.ef_14);
		img_ef_15 = (ImageView) findViewById(R.id.ef_15);
		

		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		btn_3.setOnClickListener(this);
		btn_4.setOnClickListener(this);
		btn_5.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		

		img_ef_1.setOnClickListener(this);
		img_ef_2.setOnClickListener(this);
		img_ef_3.setOnClickListener(this);
		img_ef_4.setOnClickListener(this);
		img_ef_5.setOnClickListener(this);
		img_ef_6.setOnClickListener(this);
		img_ef_7.setOnClickListener(this);
		img_ef_8.setOnClickListener(this);
		img_ef_9.setOnClickListener(this);
		img_ef_10.setOnClickListener(this);
		img_ef_11.setOnClickListener(this);
		img_ef_12.setOnClickListener(this);
		img_ef_13.setOnClickListener(this);
		img_ef_14.setOnClickListener(this);
		img_ef_15.setOnClickListener(this);
		
	}

	
	/**
	 * Resource id 0 removes each thumbnail's background, so the strip is blank until a category
	 * fills it again.
	 */
	private void ClearBMenu() {
		img_ef_1.setBackgroundResource(0);
		img_ef_2.setBackgroundResource(0);
		img_ef_3.setBackgroundResource(0);
		img_ef_4.setBackgroundResource(0);
		img_ef_5.setBackgroundResource(0);
		img_ef_6.setBackgroundResource(0);
		img_ef_7.setBackgroundResource(0);
		img_ef_8.setBackgroundResource(0);
		img_ef_9.setBackgroundResource(0);
		img_ef_10.setBackgroundResource(0);
		img_ef_11.setBackgroundResource(0);
		img_ef_12.setBackgroundResource(0);
		img_ef_13.setBackgroundResource(0);
		img_ef_14.setBackgroundResource(0);
		img_ef_15.setBackgroundResource(0);
	}

	/**
	 * Fills the slots for category 1. It matches the g_ prefix that EffectBkeh uses when
	 * int_category is 1.
	 */
	private void Gradiant() {
		img_ef_1.setBackgroundResource(R.drawable.g_1s);
		img_ef_2.setBackgroundResource(R.drawable.g_2s);
		img_ef_3.setBackgroundResource(R.drawable.g_3s);
		img_ef_4.setBackgroundResource(R.drawable.g_4s);
		img_ef_5.setBackgroundResource(R.drawable.g_5s);	
		img_ef_6.setBackgroundResource(R.drawable.g_6s);
		img_ef_7.setBackgroundResource(R.drawable.g_7s);
		img_ef_8.setBackgroundResource(R.drawable.g_8s);
		img_ef_9.setBackgroundResource(R.drawable.g_9s);
		img_ef_10.setBackgroundResource(R.drawable.g_10s);
		img_ef_11.setBackgroundResource(R.drawable.g_11s);
		img_ef_12.setBackgroundResource(R.drawable.g_12s);
		img_ef_13.setBackgroundResource(R.drawable.g_13s);
		img_ef_14.setBackgroundResource(R.drawable.g_14s);
		img_ef_15.setBackgroundResource(R.drawable.g_15s);
	}
	
	/**
	 * Fills the slots for category 2, paired with the l_ branch of EffectBkeh.
	 */
	private void Light() {
		img_ef_1.setBackgroundResource(R.drawable.l_1s);
		img_ef_2.setBackgroundResource(R.drawable.l_2s);
		img_ef_3.setBackgroundResource(R.drawable.l_3s);
		img_ef_4.setBackgroundResource(R.drawable.l_4s);
		img_ef_5.setBackgroundResource(R.drawable.l_5s);
		img_ef_6.setBackgroundResource(R.drawable.l_6s);
		img_ef_7.setBackgroundResource(R.drawable.l_7s);
		img_ef_8.setBackgroundResource(R.drawable.l_8s);
		img_ef_9.setBackgroundResource(R.drawable.l_9s);
		img_ef_10.setBackgroundResource(R.drawable.l_10s);
		img_ef_11.setBackgroundResource(R.drawable.l_11s);
		img_ef_12.setBackgroundResource(R.drawable.l_12s);
		img_ef_13.setBackgroundResource(R.drawable.l_13s);
		img_ef_14.setBackgroundResource(R.drawable.l_14s);
		img_ef_15.setBackgroundResource(R.drawable.l_15s);
	}
	
	/**
	 * Fills the slots for category 3, paired with the n_ branch of EffectBkeh.
	 */
	private void Night() {
		img_ef_1.setBackgroundResource(R.drawable.n_1s);
		img_ef_2.setBackgroundResource(R.drawable.n_2s);
		img_ef_3.setBackgroundResource(R.drawable.n_3s);
		img_ef_4.setBackgroundResource(R.drawable.n_4s);
		img_ef_5.setBackgroundResource(R.drawable.n_5s);
		img_ef_6.setBackgroundResource(R.drawable.n_6s);
		img_ef_7.setBackgroundResource(R.drawable.n_7s);
		img_ef_8.setBackgroundResource(R.drawable.n_8s);
		img_ef_9.setBackgroundResource(R.drawable.n_9s);
		img_ef_10.setBackgroundResource(R.drawable.n_10s);
		img_ef_11.setBackgroundResource(R.drawable.n_11s);
		img_ef_12.setBackgroundResource(R.drawable.n_12s);
		img_ef_13.setBackgroundResource(R.drawable.n_13s);
		img_ef_14.setBackgroundResource(R.drawable.n_14s);
		img_ef_15.setBackgroundResource(R.drawable.n_15s);	
	}
	
	/**
	 * Fills the slots for category 4, paired with the o_ branch of EffectBkeh.
	 */
	private void Overlays() {
		img_ef_1.setBackgroundResource(R.drawable.o_1s);
		img_ef_2.setBackgroundResource(R.drawable.o_2s);
		img_ef_3.setBackgroundResource(R.drawable.o_3s);
		img_ef_4.setBackgroundResource(R.drawable.o_4s);
		img_ef_5.setBackgroundResource(R.drawable.o_5s);
		img_ef_6.setBackgroundResource(R.drawable.o_6s);
		img_ef_7.setBackgroundResource(R.drawable.o_7s);
		img_ef_8.setBackgroundResource(R.drawable.o_8s);
		img_ef_9.setBackgroundResource(R.drawable.o_9s);
		img_ef_10.setBackgroundResource(R.drawable.o_10s);
		img_ef_11.setBackgroundResource(R.drawable.o_11s);
		img_ef_12.setBackgroundResource(R.drawable.o_12s);
		img_ef_13.setBackgroundResource(R.drawable.o_13s);
		img_ef_14.setBackgroundResource(R.drawable.o_14s);
		img_ef_15.setBackgroundResource(R.drawable.o_15s);
	}
	
	/**
	 * Fills the slots for category 5, paired with the v_ branch of EffectBkeh.
	 */
	private void Vintage() {
		img_ef_1.setBackgroundResource(R.drawable.v_1s);
		img_ef_2.setBackgroundResource(R.drawable.v_2s);
		img_ef_3.setBackgroundResource(R.drawable.v_3s);
		img_ef_4.setBackgroundResource(R.drawable.v_4s);
		img_ef_5.setBackgroundResource(R.drawable.v_5s);
		img_ef_6.setBackgroundResource(R.drawable.v_6s);
		img_ef_7.setBackgroundResource(R.drawable.v_7s);
		img_ef_8.setBackgroundResource(R.drawable.v_8s);
		img_ef_9.setBackgroundResource(R.drawable.v_9s);
		img_ef_10.setBackgroundResource(R.drawable.v_10s);
		img_ef_11.setBackgroundResource(R.drawable.v_11s);
		img_ef_12.setBackgroundResource(R.drawable.v_12s);
		img_ef_13.setBackgroundResource(R.drawable.v_13s);
		img_ef_14.setBackgroundResource(R.drawable.v_14s);
		img_ef_15.setBackgroundResource(R.drawable.v_15s);
	}

	/**
	 * Shows the interstitial only if a load has finished. Otherwise it does nothing and the save
	 * still counts as complete.
	 */
	private void show_ads() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	
	/**
	 * Issues a fresh load. Because of the onAdClosed listener, each shown ad is followed by
	 * another request.
	 */
	private void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest);
	}
	
	/**
	 * Dispatches by view identity against the fields set in EffectBG. Views not matched by any
	 * branch are ignored.
	 */
	@Override
	public void onClick(View v) {

		if (v == btn_1) {
			// Each category branch stores its number, switches from the buttons to the strip and
			// repaints the thumbnails. A new category button therefore also changes which overlays
			// the slots apply.
			int_category = 1;
			ll_buttons.setVisibility(View.GONE);
			ll_menu.setVisibility(View.VISIBLE);
			Gradiant();
		} else if (v == btn_2) {
			int_category = 2;
			ll_buttons.setVisibility(View.GONE);
			ll_menu.setVisibility(View.VISIBLE);
			Light();
		} else if (v == btn_3) {
			int_category = 3;
			ll_buttons.setVisibility(View.GONE);
			ll_menu.setVisibility(View.VISIBLE);
			Night();
		} else if (v == btn_4) {
			int_category = 4;
			ll_buttons.setVisibility(View.GONE);
			ll_menu.setVisibility(View.VISIBLE);
			Overlays();
		} else if (v == btn_5) {
			int_category = 5;
			ll_buttons.setVisibility(View.GONE);
			ll_menu.setVisibility(View.VISIBLE);
			Vintage();	
		} else if (v == btn_back) {
			// Returns to the category buttons and blanks the thumbnails. int_category and the
			// overlay currently applied stay as they are.
			ll_buttons.setVisibility(View.VISIBLE);
			ll_menu.setVisibility(View.GONE);
			ClearBMenu();	
		} else if (v == img_ef_1) {
			// The slot number is fixed per view. The category decides which drawable set it
			// selects.
			EffectBkeh(int_category, 1);
		} else if (v == img_ef_2) {
			EffectBkeh(int_category, 2);
		} else if (v == img_ef_3) {
			EffectBkeh(int_category, 3);
		} else if (v == img_ef_4) {
			EffectBkeh(int_category, 4);
		} else if (v == img_ef_5) {
			EffectBkeh(int_category, 5);
		} else if (v == img_ef_6) {
			EffectBkeh(int_category, 6);
		} else if (v == img_ef_7) {
			EffectBkeh(int_category, 7);
		} else if (v == img_ef_8) {
			EffectBkeh(int_category, 8);
		} else if (v == img_ef_9) {
			EffectBkeh(int_category, 9);
		} else if (v == img_ef_10) {
			EffectBkeh(int_category, 10);
		} else if (v == img_ef_11) {
			EffectBkeh(int_category, 11);
		} else if (v == img_ef_12) {
			EffectBkeh(int_category, 12);
		} else if (v == img_ef_13) {
			EffectBkeh(int_category, 13);
		} else if (v == img_ef_14) {
			EffectBkeh(int_category, 14);
		} else if (v == img_ef_15) {
			EffectBkeh(int_category, 15);
		}
	}

	/**
	 * Maps (category, slot) to one overlay drawable by prefix and number. For example, category 3
	 * with slot 7 sets n_7. Category 0 or any value outside 1 to 5, or a slot outside 1 to 15,
	 * matches no branch and leaves the overlay unchanged.
	 */
	private void EffectBkeh(int category, int btn) {
		if( category == 1) {
			if (btn == 1) {
				img_overLay.setBackgroundResource(R.drawable.g_1);
			} else if (btn == 2) {
				img_overLay.setBackgroundResource(R.drawable.g_2);
			} else if (btn == 3) {
				img_overLay.setBackgroundResource(R.drawable.g_3);
			} else if (btn == 4) {
				img_overLay.setBackgroundResource(R.drawable.g_4);
			} else if (btn == 5) {
				img_overLay.setBackgroundResource(R.drawable.g_5);
			} else if (btn == 6) {
				img_overLay.setBackgroundResource(R.drawable.g_6);
			} else if (btn == 7) {
				img_overLay.setBackgroundResource(R.drawable.g_7);
			} else if (btn == 8) {
				img_overLay.setBackgroundResource(R.drawable.g_8);
			} else if (btn == 9) {
				img_overLay.setBackgroundResource(R.drawable.g_9);
			} else if (btn == 10) {
				img_overLay.setBackgroundResource(R.drawable.g_10);
			} else if (btn == 11) {
				img_overLay.setBackgroundResource(R.drawable.g_11);
			} else if (btn == 12) {
				img_overLay.setBackgroundResource(R.drawable.g_12);
			} else if (btn == 13) {
				img_overLay.setBackgroundResource(R.drawable.g_13);
			} else if (btn == 14) {
				img_overLay.setBackgroundResource(R.drawable.g_14);
			} else if (btn == 15) {
				img_overLay.setBackgroundResource(R.drawable.g_15);
			}
		} else if( category == 2) {
			if (btn == 1) {
				img_overLay.setBackgroundResource(R.drawable.l_1);
			} else if (btn == 2) {
				img_overLay.setBackgroundResource(R.drawable.l_2);
			} else if (btn == 3) {
				img_overLay.setBackgroundResource(R.drawable.l_3);
			} else if (btn == 4) {
				img_overLay.setBackgroundResource(R.drawable.l_4);
			} else if (btn == 5) {
				img_overLay.setBackgroundResource(R.drawable.l_5);
			} else if (btn == 6) {
				img_overLay.setBackgroundResource(R.drawable.l_6);
			} else if (btn == 7) {
				img_overLay.setBackgroundResource(R.drawable.l_7);
			} else if (btn == 8) {
				img_overLay.setBackgroundResource(R.drawable.l_8);
			} else if (btn == 9) {
				img_overLay.setBackgroundResource(R.drawable.l_9);
			} else if (btn == 10) {
				img_overLay.setBackgroundResource(R.drawable.l_10);
			} else if (btn == 11) {
				img_overLay.setBackgroundResource(R.drawable.l_11);
			} else if (btn == 12) {
				img_overLay.setBackgroundResource(R.drawable.l_12);
			} else if (btn == 13) {
				img_overLay.setBackgroundResource(R.drawable.l_13);
			} else if (btn == 14) {
				img_overLay.setBackgroundResource(R.drawable.l_14);
			} else if (btn == 15) {
				img_overLay.setBackgroundResource(R.drawable.l_15);
			}
		} else if( category == 3) {
			if (btn == 1) {
				img_overLay.setBackgroundResource(R.drawable.n_1);
			} else if (btn == 2) {
				img_overLay.setBackgroundResource(R.drawable.n_2);
			} else if (btn == 3) {
				img_overLay.setBackgroundResource(R.drawable.n_3);
			} else if (btn == 4) {
				img_overLay.setBackgroundResource(R.drawable.n_4);
			} else if (btn == 5) {
				img_overLay.setBackgroundResource(R.drawable.n_5);
			} else if (btn == 6) {
				img_overLay.setBackgroundResource(R.drawable.n_6);
			} else if (btn == 7) {
				img_overLay.setBackgroundResource(R.drawable.n_7);
			} else if (btn == 8) {
				img_overLay.setBackgroundResource(R.drawable.n_8);
			} else if (btn == 9) {
				img_overLay.setBackgroundResource(R.drawable.n_9);
			} else if (btn == 10) {
				img_overLay.setBackgroundResource(R.drawable.n_10);
			} else if (btn == 11) {
				img_overLay.setBackgroundResource(R.drawable.n_11);
			} else if (btn == 12) {
				img_overLay.setBackgroundResource(R.drawable.n_12);
			} else if (btn == 13) {
				img_overLay.setBackgroundResource(R.drawable.n_13);
			} else if (btn == 14) {
				img_overLay.setBackgroundResource(R.drawable.n_14);
			} else if (btn == 15) {
				img_overLay.setBackgroundResource(R.drawable.n_15);
			}
		} else if( category == 4) {
			if (btn == 1) {
				img_overLay.setBackgroundResource(R.drawable.o_1);
			} else if (btn == 2) {
				img_overLay.setBackgroundResource(R.drawable.o_2);
			} else if (btn == 3) {
				img_overLay.setBackgroundResource(R.drawable.o_3);
			} else if (btn == 4) {
				img_overLay.setBackgroundResource(R.drawable.o_4);
			} else if (btn == 5) {
				img_overLay.setBackgroundResource(R.drawable.o_5);
			} else if (btn == 6) {
				img_overLay.setBackgroundResource(R.drawable.o_6);
			} else if (btn == 7) {
				img_overLay.setBackgroundResource(R.drawable.o_7);
			} else if (btn == 8) {
				img_overLay.setBackgroundResource(R.drawable.o_8);
			} else if (btn == 9) {
				img_overLay.setBackgroundResource(R.drawable.o_9);
			} else if (btn == 10) {
				img_overLay.setBackgroundResource(R.drawable.o_10);
			} else if (btn == 11) {
				img_overLay.setBackgroundResource(R.drawable.o_11);
			} else if (btn == 12) {
				img_overLay.setBackgroundResource(R.drawable.o_12);
			} else if (btn == 13) {
				img_overLay.setBackgroundResource(R.drawable.o_13);
			} else if (btn == 14) {
				img_overLay.setBackgroundResource(R.drawable.o_14);
			} else if (btn == 15) {
				img_overLay.setBackgroundResource(R.drawable.o_15);
			} 	
		} else if( category == 5) {
			if (btn == 1) {
				img_overLay.setBackgroundResource(R.drawable.v_1);
			} else if (btn == 2) {
				img_overLay.setBackgroundResource(R.drawable.v_2);
			} else if (btn == 3) {
				img_overLay.setBackgroundResource(R.drawable.v_3);
			} else if (btn == 4) {
				img_overLay.setBackgroundResource(R.drawable.v_4);
			} else if (btn == 5) {
				img_overLay.setBackgroundResource(R.drawable.v_5);
			} else if (btn == 6) {
				img_overLay.setBackgroundResource(R.drawable.v_6);
			} else if (btn == 7) {
				img_overLay.setBackgroundResource(R.drawable.v_7);
			} else if (btn == 8) {
				img_overLay.setBackgroundResource(R.drawable.v_8);
			} else if (btn == 9) {
				img_overLay.setBackgroundResource(R.drawable.v_9);
			} else if (btn == 10) {
				img_overLay.setBackgroundResource(R.drawable.v_10);
			} else if (btn == 11) {
				img_overLay.setBackgroundResource(R.drawable.v_11);
			} else if (btn == 12) {
				img_overLay.setBackgroundResource(R.drawable.v_12);
			} else if (btn == 13) {
				img_overLay.setBackgroundResource(R.drawable.v_13);
			} else if (btn == 14) {
				img_overLay.setBackgroundResource(R.drawable.v_14);
			} else if (btn == 15) {
				img_overLay.setBackgroundResource(R.drawable.v_15);
			}	
		}
		
	}
	
	/**
	 * Save flow: the dialog is shown on the UI thread, the capture runs on a worker thread, then
	 * the dialog is hidden and an ad is offered.
	 */
	private class saves extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			prgDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			getScreenSnapShot();
			// Always reports true, and onPostExecute does not read the value. A failed write shows
			// only as imgUri being null.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			// hide() keeps the single dialog created in onCreate reusable, so later saves or
			// shares can show it again; onDestroy dismisses it.
			prgDialog.hide();
			show_ads();
		}
	}

	/**
	 * Share flow: the same capture as saves, followed by an ACTION_SEND chooser for the file that
	 * was just written.
	 */
	private class shares extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			prgDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			getScreenSnapShot();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			prgDialog.hide();
			// imgUri is null until a write has succeeded, and after one that failed. In that case no
			// share sheet is shown.
			if (imgUri != null) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				// The type matches the JPEG encoding used by saveBitmap.
				intent.setType("image/jpeg");
				intent.putExtra(Intent.EXTRA_STREAM, imgUri);
				// The chooser lets the user pick the target app. Without a match, the system shows
				// its own empty chooser.
				startActivity(Intent.createChooser(intent, "Share"));
			}
		}
	}

	/**
	 * Captures R.id.main_layout (photo plus overlay) through the view's drawing cache and hands it
	 * to saveBitmap. Both tasks call it from doInBackground, and it blocks for about 2.5 s in
	 * total (500 + 1000 + 1000 ms of sleeps). Its steps on the view run on the UI thread. An
	 * interrupted sleep is only printed, and the capture continues.
	 */
	void getScreenSnapShot() {
		// The root whose drawing cache becomes the saved image.
		final View content = findViewById(R.id.main_layout);
		// One-element array so that the anonymous Runnable, which can only capture final locals,
		// can pass the bitmap back to this thread.
		final Bitmap[] myBitmap = new Bitmap[1];

		runOnUiThreadAndWait(new Runnable() {
			public void run() {
				// The cache must be enabled before it is built. Each step waits on the UI thread,
				// so the steps run in this order.
				content.setDrawingCacheEnabled(true);
			}
		});

		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
		runOnUiThreadAndWait(new Runnable() {
			public void run() {
				// Passing true requests an auto-scaled cache, sized for the screen density.
				content.buildDrawingCache(true);
			}
		});

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}

		runOnUiThreadAndWait(new Runnable() {
			public void run() {
				// Read on the UI thread. The reference stays usable on the worker thread until
				// destroyDrawingCache runs below.
				myBitmap[0] = content.getDrawingCache();
			}
		});

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
		// Compression and file I/O run here on the worker thread rather than on the UI thread.
		saveBitmap(myBitmap[0]);

		// Released only after saveBitmap has finished writing, so the cache bitmap is not torn
		// down while it is being compressed.
		runOnUiThreadAndWait(new Runnable() {
			public void run() {
				content.setDrawingCacheEnabled(false);
				content.destroyDrawingCache();
			}
		});
	}

	/**
	 * Views may only be touched on the UI thread: runs the step there and waits for it.
	 */
	private void runOnUiThreadAndWait(Runnable step) {
		// Wraps the Runnable with a null result, so get() only signals completion or failure.
		FutureTask<Void> task = new FutureTask<Void>(step, null);
		// When called on the UI thread itself, Activity.runOnUiThread runs the task at once. get()
		// then returns without blocking, so this does not deadlock.
		runOnUiThread(task);
		try {
			// Blocks until the step has run. An interrupt or an exception thrown by the step is
			// rethrown as an unchecked RuntimeException, which ends the calling task.
			task.get();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes the bitmap into the public Pictures directory under IMAGE_DIRECTORY_NAME and records
	 * its file Uri in imgUri, or null when the write fails.
	 */
	public void saveBitmap(Bitmap bitmap) {

		// The public Pictures directory on external storage, so the file is visible to other apps
		// and to the share target.
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		if (!mediaStorageDir.exists()) {
			// A failed mkdirs is only logged. The FileOutputStream below then fails, and saveBitmap
			// returns with imgUri cleared.
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME,
						"Oops! Failed create "
								+ IMAGE_DIRECTORY_NAME + " directory");
			}
		}

		// File names have one-second resolution. Two captures within the same second get the same
		// name, and the later write replaces the earlier file.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		String filepath = mediaStorageDir.getPath() + File.separator + "IMG_"
				+ timeStamp + ".jpg";

		File imagePath = new File(filepath);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(imagePath);
			// Quality 100 is the highest JPEG setting. The boolean result of compress is not
			// checked, so only an IOException clears imgUri.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			imgUri = null;
			return;
		}

		// The media scanner broadcast adds the new file to the device's media index, so gallery
		// apps can list it.
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// Reached only when the write above succeeded. The shares task reads this field after
		// doInBackground returns.
		imgUri = Uri.fromFile(imagePath);
		mediaScanIntent.setData(imgUri);
		sendBroadcast(mediaScanIntent);
	}
}
