package com.zenlenix.blurbokehbackground;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The rules under the camera and gallery loads that their tests don't reach. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	@Test
	public void portraitIsResizedByItsHeight() {
		Bitmap portrait = Bitmap.createBitmap(150, 300, Bitmap.Config.ARGB_8888);
		Bitmap resized = Utility.getResizedBitmap(portrait, 600);
		assertEquals(300, resized.getWidth());
		assertEquals(600, resized.getHeight());
	}

	@Test
	public void mirroredTagIsMirroredBack() throws Exception {
		// Left half red, right half blue.
		Bitmap photo = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		for (int x = 32; x < 64; x++) {
			for (int y = 0; y < 32; y++) {
				photo.setPixel(x, y, Color.BLUE);
			}
		}
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mirrored.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_FLIP_HORIZONTAL));
		exif.saveAttributes();

		Bitmap upright = Utility.modifyOrientation(photo, file.getPath());
		assertEquals(64, upright.getWidth());
		assertEquals(Color.BLUE, upright.getPixel(8, 16));
		assertEquals(Color.RED, upright.getPixel(56, 16));
	}
}
