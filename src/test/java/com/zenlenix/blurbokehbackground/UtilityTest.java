/*
 * Covers the Utility branches that the camera and gallery tests don't reach: resizing a portrait
 * by its height, and undoing a horizontal mirror from the EXIF tag.
 */
package com.zenlenix.blurbokehbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The rules under the camera and gallery loads that their tests don't reach. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	@Test
	public void portraitIsResizedByItsHeight() {
		// Height is the longer side: width = round(150*600/300) = 300 and height = 600.
		Bitmap portrait = Bitmap.createBitmap(150, 300, Bitmap.Config.ARGB_8888);
		Bitmap resized = Utility.getResizedBitmap(portrait, 600);
		assertEquals(300, resized.getWidth());
		assertEquals(600, resized.getHeight());
	}

	@Test
	public void mirroredTagIsMirroredBack() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mirrored.jpg");
		// 64x32, red on the left half (x < 32) and blue on the right.
		ImageActivityTest.writeJpeg(file, 64, 32);
		ExifInterface exif = new ExifInterface(file.getPath());
		// FLIP_HORIZONTAL makes modifyOrientation apply postScale(-1, 1), a left-right mirror that
		// keeps the size.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_FLIP_HORIZONTAL));
		exif.saveAttributes();

		// A real file path lets ExifInterface read the tag instead of failing and returning the
		// bitmap unchanged.
		Bitmap upright = Utility.modifyOrientation(BitmapFactory.decodeFile(file.getPath()), file.getPath());
		assertEquals(64, upright.getWidth());
		// After the mirror, x=8 lies in the blue half and x=56 in the red half.
		assertTrue(Color.blue(upright.getPixel(8, 16)) > 200);
		assertTrue(Color.red(upright.getPixel(56, 16)) > 200);
	}
}
