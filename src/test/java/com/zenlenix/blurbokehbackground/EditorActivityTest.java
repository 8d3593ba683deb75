/*
 * Robolectric tests that drive EditorActivity by clicking its views. setUp places a red 40x30
 * bitmap in ImageActivity.bm_bitmap before the activity is built, so the editor opens on a photo
 * of known colour. Every AsyncTask is queued in a PausedExecutorService, so Save and Share write
 * nothing until runTask drains the queue. runWrite then finds the written file through the
 * media-scan broadcast. Drawables are compared by a single pixel.
 */
package com.zenlenix.blurbokehbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/** Categories, overlays, Save and Share in the editor. */
@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

	/**
	 * Index i of EF pairs with index i of NIGHT_THUMBS: after btn_3, thumbnail view ef_(i+1)
	 * should show n_(i+1)s.
	 */
	private static final int[] EF = {R.id.ef_1, R.id.ef_2, R.id.ef_3, R.id.ef_4, R.id.ef_5, R.id.ef_6,
			R.id.ef_7, R.id.ef_8, R.id.ef_9, R.id.ef_10, R.id.ef_11, R.id.ef_12, R.id.ef_13, R.id.ef_14, R.id.ef_15};
	private static final int[] NIGHT_THUMBS = {R.drawable.n_1s, R.drawable.n_2s, R.drawable.n_3s, R.drawable.n_4s,
			R.drawable.n_5s, R.drawable.n_6s, R.drawable.n_7s, R.drawable.n_8s, R.drawable.n_9s, R.drawable.n_10s,
			R.drawable.n_11s, R.drawable.n_12s, R.drawable.n_13s, R.drawable.n_14s, R.drawable.n_15s};

	/**
	 * Holds every AsyncTask the editor starts until runAll is called, so a test decides when a
	 * save happens.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	private EditorActivity editor;

	@Before
	public void setUp() {
		// Set before the activity is built so that no task can reach the real executor.
		ShadowPausedAsyncTask.overrideExecutor(background);
		// The editor is built right after this line, so the photo must be in place first. Pure red
		// (255,0,0) keeps the blend arithmetic in the save test simple.
		ImageActivity.bm_bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		ImageActivity.bm_bitmap.eraseColor(Color.RED);
		editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
	}

	private void click(int id) {
		editor.findViewById(id).performClick();
	}

	/** The colour a drawable resource shows, or 0 for none. */
	private int colour(Drawable drawable) {
		// Only the top-left pixel is read. A drawable that is not a BitmapDrawable fails the cast
		// instead of giving a colour.
		return drawable == null ? 0 : ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
	}

	private int colour(int drawableId) {
		// Decodes the resource directly to get the colour a view should show when it uses that
		// drawable.
		return BitmapFactory.decodeResource(editor.getResources(), drawableId).getPixel(0, 0);
	}

	/** Runs Save's or Share's task to its end, while the UI thread takes the snapshot's steps. */
	private void runTask() throws InterruptedException {
		// runAll gets its own thread so the test thread stays free to idle the main looper, where
		// the snapshot's steps run.
		Thread task = new Thread(background::runAll);
		task.start();
		// join(10) bounds each wait, so idling the looper and checking on the task take turns
		// until the task ends.
		while (task.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			task.join(10);
		}
		// One last idle runs whatever the task posted to the UI thread as it finished, such as the
		// broadcast or the chooser.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs Save's or Share's write to its end and returns the file it wrote. */
	private File runWrite() throws InterruptedException {
		runTask();
		// The first broadcast must be the media-scan request, and the path of its data Uri is the
		// written file. If nothing was broadcast, get(0) throws.
		Intent scan = shadowOf(editor.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		File written = new File(scan.getData().getPath());
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"BlurBokehBG"), written.getParentFile());
		// The name is IMG_, then 8 digits, an underscore, 6 digits and .jpg.
		assertTrue(written.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
		return written;
	}

	@Test
	public void categoryShowsItsThumbnailsAndBackClearsThem() {
		// btn_3 swaps the main buttons for the thumbnail strip and fills each thumbnail with its
		// night image.
		click(R.id.btn_3);
		assertEquals(View.GONE, editor.findViewById(R.id.menu_buttons).getVisibility());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.menu_layout).getVisibility());
		for (int i = 0; i < EF.length; i++) {
			assertEquals("ef_" + (i + 1), colour(NIGHT_THUMBS[i]), colour(editor.findViewById(EF[i]).getBackground()));
		}

		// Back restores the buttons and clears every thumbnail's background.
		click(R.id.btn_back);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.menu_buttons).getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.menu_layout).getVisibility());
		for (int id : EF) {
			assertNull(editor.findViewById(id).getBackground());
		}
	}

	@Test
	public void thumbnailPutsItsOverlayOverThePhoto() {
		View overlay = editor.findViewById(R.id.image_rain);
		// Before a category is chosen, a thumbnail click leaves the overlay empty.
		click(R.id.ef_7);
		assertNull(overlay.getBackground());

		click(R.id.btn_3);
		click(R.id.ef_7);
		assertEquals(colour(R.drawable.n_7), colour(overlay.getBackground()));
	}

	@Test
	public void saveWritesThePhotoWithItsOverlay() throws Exception {
		click(R.id.btn_3);
		click(R.id.ef_7);
		click(R.id.btn_save);
		File written = runWrite();

		// The saved picture has main_layout's size rather than 40x30, so Save captures the
		// laid-out view, not the source bitmap.
		View content = editor.findViewById(R.id.main_layout);
		Bitmap saved = BitmapFactory.decodeFile(written.getPath());
		assertEquals(content.getWidth(), saved.getWidth());
		assertEquals(content.getHeight(), saved.getHeight());
		// The half-transparent n_7 over the red photo, at the middle of the picture.
		int over = colour(R.drawable.n_7);
		// Alpha blending gives a*overlay + (1-a)*photo per channel, with the photo at (255,0,0).
		// For example, a = 0.5 with an overlay red of 100 gives 0.5*100 + 0.5*255 = 177.5. The
		// tolerance of 6 covers JPEG loss and rounding.
		float a = Color.alpha(over) / 255f;
		int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
		assertEquals(a * Color.red(over) + (1 - a) * 255, Color.red(middle), 6);
		assertEquals(a * Color.green(over), Color.green(middle), 6);
		assertEquals(a * Color.blue(over), Color.blue(middle), 6);
	}

	@Test
	public void shareWritesThenOffersTheFile() throws Exception {
		// With no overlay chosen, Share still writes a non-empty file before it offers anything.
		click(R.id.btn_share);
		File written = runWrite();
		assertTrue(written.length() > 0);

		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(written), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void shareOffersNothingWhenTheWriteFails() throws Exception {
		// Once the album directory cannot be created, the write fails, so there is no scan
		// broadcast and no chooser.
		ImageActivityTest.blockAlbum();
		click(R.id.btn_share);
		runTask();
		assertTrue(shadowOf(editor.getApplication()).getBroadcastIntents().isEmpty());
		assertNull(shadowOf(editor).getNextStartedActivity());
	}
}
