/*
 * Home screen for choosing a photo. A camera or gallery pick returns through onActivityResult to
 * LoadImageAsync, which decodes the image off the main thread. On success it stores the image in
 * the static bm_bitmap and starts EditorActivity. pickFromGallery or captureImage sets
 * str_image_type before the other app opens, which picks the task's decode path, and
 * mImageCaptureUri holds the camera's target file; both are saved and restored across recreation.
 * A banner loads in onCreate, and an interstitial is kept loaded and shown after each successful
 * load if one is ready.
 */
package com.zenlenix.blurbokehbackground;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageActivity extends Activity implements View.OnClickListener {

	/**
	 * Static, so the decoded image outlives this activity; it is set only in onPostExecute, just
	 * before EditorActivity is started.
	 */
	public static Bitmap bm_bitmap;

	private ProgressDialog prgDialog;

	private AdView adView;
	private InterstitialAd interstitial;

	private LinearLayout ll_camera, ll_gallery, ll_more, ll_rate;

	private TextView txt_camera, txt_gallery, txt_more, txt_rate;

	private Typeface font1;

	private static final int PICK_FROM_CAMERA = 100;

	/**
	 * File URI handed to the camera as EXTRA_OUTPUT; onActivityResult loads the capture from this
	 * field rather than from the returned Intent.
	 */
	private Uri mImageCaptureUri;
	// "1" = picked from gallery, "2" = taken with camera
	private String str_image_type = "";

	static final private int ACTION_REQUEST_GALLERY = 99;

	private static final int MEDIA_TYPE_IMAGE = 1;

	private static final String IMAGE_DIRECTORY_NAME = "BlurBokehBG";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_layout);
		font1 = Typeface.createFromAsset(getResources().getAssets(),
				"fonts/f7.ttf");

		adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(
				R.string.adMobId_Full));
		requestNewInterstitial();
		// Loads a fresh ad after each close, so the next show_ads call may find one ready.
		interstitial.setAdListener(new AdListener() {
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});

		txt_camera = (TextView) findViewById(R.id.txt_camera);
		txt_camera.setTypeface(font1);
		txt_gallery = (TextView) findViewById(R.id.txt_gallery);
		txt_gallery.setTypeface(font1);
		txt_more = (TextView) findViewById(R.id.txt_more);
		txt_more.setTypeface(font1);
		txt_rate = (TextView) findViewById(R.id.txt_rate);
		txt_rate.setTypeface(font1);

		ll_camera = (LinearLayout) findViewById(R.id.btn_camera);
		ll_camera.setOnClickListener(this);

		ll_gallery = (LinearLayout) findViewById(R.id.btn_gallery);
		ll_gallery.setOnClickListener(this);

		ll_more = (LinearLayout) findViewById(R.id.btn_more);
		ll_more.setOnClickListener(this);

		ll_rate = (LinearLayout) findViewById(R.id.btn_rate);
		ll_rate.setOnClickListener(this);

		// Not cancelable, so the user cannot dismiss it while a decode runs; LoadImageAsync shows
		// and hides it.
		prgDialog = new ProgressDialog(this);
		prgDialog.setMessage("Please wait...");
		prgDialog.setCancelable(false);
	}

	@Override
	protected void onDestroy() {
		// Dismissed here so the dialog's window is not left attached to a destroyed activity.
		prgDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Matches the clicked view against the four button layouts by identity; any other view is
	 * ignored.
	 */
	public void onClick(View v) {
		if (v == ll_camera) {
			captureImage();
		} else if (v == ll_gallery) {
			pickFromGallery();
		} else if (v == ll_more) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/developer?id=ExampleDev"));
			browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(browserIntent);
		} else if (v == ll_rate) {
			// If no app handles the market: scheme, the exception is caught and the tap does
			// nothing.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.zenlenix.blurbokehbackground"));
			browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(browserIntent);
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	private void pickFromGallery() {
		// Set before launching so the background task takes the full-size decode path for the
		// returned content URI.
		str_image_type = "1";
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		Intent chooser = Intent.createChooser(intent, "Choose a Picture");
		startActivityForResult(chooser, ACTION_REQUEST_GALLERY);
	}

	private void captureImage() {
		// Set before launching so the task takes the sampled decode, which reads mUri as a file
		// path.
		str_image_type = "2";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mImageCaptureUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
		// Null means no file location could be made, so the camera is never opened and the tap
		// does nothing.
		if (mImageCaptureUri == null) {
			return;
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		startActivityForResult(intent, PICK_FROM_CAMERA);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the capture URI and source type so a result delivered to a recreated activity
		// still finds its file and decode path.
		super.onSaveInstanceState(outState);
		// Always call the superclass so it can save the view hierarchy state
		outState.putParcelable("file_uri", mImageCaptureUri);
		outState.putString("image_type", str_image_type);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Always call the superclass so it can restore the view hierarchy

		// Restore state members from saved instance
		mImageCaptureUri = savedInstanceState.getParcelable("file_uri");
		// The empty default matches neither decode branch, so the task would return null and show
		// the failure toast.
		str_image_type = savedInstanceState.getString("image_type", "");

	}

	public Uri getOutputMediaFileUri(int type) {
		File file = getOutputMediaFile(type);
		return file == null ? null : Uri.fromFile(file);
	}

	private static File getOutputMediaFile(int type) {

		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		// Creates BlurBokehBG under the shared Pictures folder on first use; if mkdirs fails, the
		// method logs and returns null.
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME,
						"Oops! Failed create " + IMAGE_DIRECTORY_NAME
								+ " directory");
				return null;
			}
		}

		File mediaFile = null;
		// Names files to the second, as IMG_yyyyMMdd_HHmmss.jpg, so two captures within one second
		// get the same name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		}

		return mediaFile;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code loads only on RESULT_OK; a cancelled pick or capture does nothing.
		if (requestCode == PICK_FROM_CAMERA) {
			if (resultCode == RESULT_OK) {
				try {
					loadAsync(mImageCaptureUri);
				} catch (Exception e) {
				}
			}
		} else if (requestCode == ACTION_REQUEST_GALLERY) {
			if (resultCode == RESULT_OK) {
				try {
					loadAsync(data.getData());
				} catch (Exception e) {
				}
			}
		}

	}

	private void loadAsync(Uri uri) {
		new LoadImageAsync().execute(uri);
	}

	class LoadImageAsync extends AsyncTask<Uri, Void, Bitmap> implements
			DialogInterface.OnCancelListener {
		private Uri mUri;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prgDialog.show();
		}

		@Override
		protected Bitmap doInBackground(final Uri... params) {
			// Kept for onPostExecute, which needs the path for orientation and the URI for the
			// failure message.
			mUri = params[0];
			Bitmap bitmap = null;
			try {
				if (str_image_type.equalsIgnoreCase("1")) {
					// Gallery images are decoded at full size, with no sampling; one too large for
					// memory fails to load.
					bitmap = MediaStore.Images.Media.getBitmap(
							getContentResolver(), mUri);
				} else if (str_image_type.equalsIgnoreCase("2")) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes at one eighth of each side, so a 4000x3000 photo becomes 500x375 and
					// uses about 64 times less memory, before Utility.getResizedBitmap is called
					// with 600.
					options.inSampleSize = 8;
					bitmap = BitmapFactory.decodeFile(mUri.getPath(), options);
					bitmap = Utility.getResizedBitmap(bitmap, 600);
				}
			} catch (Exception | OutOfMemoryError e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(final Bitmap result) {
			super.onPostExecute(result);

			if (result != null) {
				try {

					// Runs on the UI thread; passes mUri's path to Utility.modifyOrientation and
					// stores its result in bm_bitmap before the editor starts.
					bm_bitmap = Utility.modifyOrientation(result, mUri.getPath());

					Intent i = new Intent(ImageActivity.this,
							EditorActivity.class);
					startActivity(i);
					show_ads();
					prgDialog.hide();

				} catch (Exception | OutOfMemoryError e) {
					prgDialog.hide();
				}
			} else {
				// A null result from either branch, or from an unknown type, ends here with the
				// URI in the toast.
				prgDialog.hide();
				Toast.makeText(ImageActivity.this,
						"Failed to load image " + mUri, Toast.LENGTH_SHORT)
						.show();
			}

		}

		@Override
		public void onCancel(final DialogInterface dialog) {
			cancel(true);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	private void show_ads() {
		// Shows only an ad that has already loaded; if none is ready the call does nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}
}
