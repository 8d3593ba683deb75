/*
 * Robolectric tests for ImageActivity's Gallery, Camera, More and Rate buttons. Each test clicks a
 * button, reads the intent the activity started, then uses handBack to return the other app's
 * result. handBack drains the PausedExecutorService and idles the main looper so the load ends by
 * opening the editor or showing a toast. RealGetBitmap makes gallery content really decode.
 * MediaProviderStandIn, registered under MediaStore.AUTHORITY, records the file path the camera
 * flow asks it to index and answers with a fixed content Uri.
 */
package com.zenlenix.blurbokehbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** More, Rate, Gallery and Camera on the image screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImageActivityTest.RealGetBitmap.class)
public class ImageActivityTest {

	/**
	 * Robolectric answers every MediaStore.Images.Media.getBitmap with a blank 100x100 bitmap;
	 * this lets Android's own getBitmap decode what the content resolver serves, as on a device.
	 */
	@Implements(MediaStore.Images.Media.class)
	public static class RealGetBitmap {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			// The reflector with @Static and @Direct calls the framework's own static getBitmap,
			// skipping the shadow, so the bytes the resolver serves are really decoded.
			return reflector(MediaReflector.class).getBitmap(resolver, uri);
		}

		@ForType(MediaStore.Images.Media.class)
		interface MediaReflector {
			@Static
			@Direct
			Bitmap getBitmap(ContentResolver resolver, Uri uri);
		}
	}

	/**
	 * Loads queue here until handBack runs them.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	private ActivityController<ImageActivity> controller;
	private ImageActivity activity;
	private ShadowActivity shadow;

	/**
	 * Robolectric has no media provider, which Android asks to index a camera's file:// output
	 * (apps that target SDK 29 or lower) and hand the camera a content:// Uri instead. This one
	 * keeps the path it was asked to index.
	 */
	public static class MediaProviderStandIn extends ContentProvider {
		/**
		 * Static, so a test can read the path after the activity reached this provider through the
		 * content resolver. Each call overwrites it.
		 */
		static String indexedPath;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// arg carries the path to index. The returned Uri is the one the camera test expects
			// as EXTRA_OUTPUT.
			indexedPath = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The remaining provider operations answer empty: null or 0.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		// Registered before the activity is built so the camera click finds a provider for
		// MediaStore's authority.
		Robolectric.setupContentProvider(MediaProviderStandIn.class, MediaStore.AUTHORITY);
		ShadowPausedAsyncTask.overrideExecutor(background);
		// Cleared so that a bitmap left by an earlier test cannot pass an assertion; the
		// failed-load test checks that it stays null.
		ImageActivity.bm_bitmap = null;
		controller = Robolectric.buildActivity(ImageActivity.class).setup();
		activity = controller.get();
		shadow = shadowOf(activity);
	}

	/** Hands the other app's result back, then runs the load to its end. */
	private void handBack(Intent request, int resultCode, Intent data) {
		// receiveResult delivers to onActivityResult, runAll runs the queued load, and idling runs
		// the UI-thread step that starts the editor or shows the toast.
		shadow.receiveResult(request, resultCode, data);
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A photo whose left half is red and right half blue. */
	static void writeJpeg(File file, int width, int height) throws Exception {
		// The camera's target sits in Pictures/BlurBokehBG, which may not exist yet.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		// The blue half starts at width/2: for 1600 wide, x from 800 to 1600.
		new Canvas(bitmap).drawRect(width / 2f, 0, width, height, blue);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG at quality 90 shifts colours slightly, so the tests check that a channel is
			// above 200 instead of matching exactly.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Test
	public void galleryPickOpensEditorAtFullSize() throws Exception {
		activity.findViewById(R.id.btn_gallery).performClick();
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", pick.getType());

		File photo = new File(activity.getCacheDir(), "picked.jpg");
		writeJpeg(photo, 64, 48);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The shadow resolver serves the JPEG for this Uri, and RealGetBitmap decodes it.
		shadowOf(activity.getContentResolver()).registerInputStream(uri, new FileInputStream(photo));
		handBack(chooser, Activity.RESULT_OK, new Intent().setData(uri));

		assertEquals(EditorActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// The 64x48 size comes through unchanged: a gallery pick is not resized.
		assertEquals(64, ImageActivity.bm_bitmap.getWidth());
		assertEquals(48, ImageActivity.bm_bitmap.getHeight());
	}

	@Test
	public void cameraPhotoIsShrunkAndTurnedUpright() throws Exception {
		activity.findViewById(R.id.btn_camera).performClick();
		Intent capture = shadow.getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		assertEquals("content://media/external/images/media/1",
				capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
		File photo = new File(MediaProviderStandIn.indexedPath);
		// indexedPath is the file the activity asked to have indexed, where the camera will write.
		assertTrue(photo.getPath(), photo.getPath().matches(".*/Pictures/BlurBokehBG/IMG_\\d{8}_\\d{6}\\.jpg"));

		// The camera writes a landscape 1600x800 photo taken with the phone turned by 90 degrees.
		writeJpeg(photo, 1600, 800);
		// A ROTATE_90 tag makes modifyOrientation apply postRotate(90) to the loaded bitmap.
		ExifInterface exif = new ExifInterface(photo.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		// Null data: the camera returns no Uri, so the activity must load from the path it chose
		// before the capture.
		handBack(capture, Activity.RESULT_OK, null);

		assertEquals(EditorActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// 1/8 gives 200x100, resized to 600x300, turned clockwise to 300x600: left half on top.
		assertEquals(300, ImageActivity.bm_bitmap.getWidth());
		// getResizedBitmap with 600: width 200 >= height 100, so height = round(100*600/200) = 300
		// and width = 600. A 90-degree clockwise turn then makes it 300 tall rows of 600, that is,
		// 300x600. y < 300 is the top half, so (150,150) should be red and (150,450) blue.
		assertEquals(600, ImageActivity.bm_bitmap.getHeight());
		assertTrue(Color.red(ImageActivity.bm_bitmap.getPixel(150, 150)) > 200);
		assertTrue(Color.blue(ImageActivity.bm_bitmap.getPixel(150, 450)) > 200);
	}

	@Test
	public void cameraPhotoReachesTheScreenRecreatedMeanwhile() throws Exception {
		activity.findViewById(R.id.btn_camera).performClick();
		Intent capture = shadow.getNextStartedActivity();
		// The photo is written at the chosen path before the screen is recreated.
		writeJpeg(new File(MediaProviderStandIn.indexedPath), 160, 80);

		// Android may destroy the screen while the camera is open, and recreate it for the result.
		activity = controller.recreate().get();
		// The result goes to a new instance that never saw the camera click, so the editor opening
		// shows the capture path outlives the first instance.
		shadow = shadowOf(activity);
		handBack(capture, Activity.RESULT_OK, null);
		assertEquals(EditorActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unreadableOrCancelledPickStartsNothing() {
		activity.findViewById(R.id.btn_gallery).performClick();
		Intent chooser = shadow.getNextStartedActivity();

		// A cancelled pick is dropped without an editor or a toast.
		handBack(chooser, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());
		assertNull(ShadowToast.getTextOfLatestToast());

		// No stream is registered for this Uri, so opening it fails. The toast names the Uri, and
		// bm_bitmap stays null.
		Uri missing = Uri.parse("content://media/external/images/media/404");
		handBack(chooser, Activity.RESULT_OK, new Intent().setData(missing));
		assertNull(shadow.getNextStartedActivity());
		assertEquals("Failed to load image " + missing, ShadowToast.getTextOfLatestToast());
		assertNull(ImageActivity.bm_bitmap);
	}

	@Test
	public void moreAndRateOpenStorePagesInNewTasks() {
		activity.findViewById(R.id.btn_more).performClick();
		Intent more = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleDev", more.getDataString());
		// Both store links carry FLAG_ACTIVITY_NEW_TASK.
		assertTrue((more.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		activity.findViewById(R.id.btn_rate).performClick();
		Intent rate = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.zenlenix.blurbokehbackground", rate.getDataString());
		assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// checkActivities(true) makes startActivity fail for an intent no activity resolves, as
		// with no store app installed. Rate must cope with that and start nothing.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.findViewById(R.id.btn_rate).performClick();
		assertNull(shadow.getNextStartedActivity());
	}

	/**
	 * Makes Pictures/BlurBokehBG impossible to create: a link into a plain file (as root, denied
	 * permissions would not stop mkdirs).
	 */
	static void blockAlbum() throws Exception {
		// The public Pictures directory inside Robolectric's external storage.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File plain = new File(pictures, "plain");
		plain.createNewFile();
		// The link points to plain/album, a path under a regular file, so no directory can be
		// created at BlurBokehBG.
		Files.createSymbolicLink(new File(pictures, "BlurBokehBG").toPath(), new File(plain, "album").toPath());
	}

	@Test
	public void cameraStartsNothingWhenTheAlbumCannotBeMade() throws Exception {
		// When the album cannot be made, the camera click starts no capture.
		blockAlbum();
		activity.findViewById(R.id.btn_camera).performClick();
		assertNull(shadow.getNextStartedActivity());
	}
}
