package com.zenlenix.blurbokehbackground;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Bitmap helpers for ImageActivity's loads.
 */
public class Utility {

	/**
	 * Scales the bitmap, aspect ratio kept, so that its longer side is maxSize.
	 */
	public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
		int width = image.getWidth();
		int height = image.getHeight();
		if (width >= height) {
			height = Math.round((float) height * maxSize / width);
			width = maxSize;
		} else {
			width = Math.round((float) width * maxSize / height);
			height = maxSize;
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}

	/**
	 * Turns the bitmap upright as the EXIF orientation of the file at path says. Returns it
	 * unchanged when the tag is normal or missing, or when path names no readable file (a
	 * content:// Uri's path, say).
	 */
	public static Bitmap modifyOrientation(Bitmap bitmap, String path) {
		int orientation;
		try {
			orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			return bitmap;
		}

		Matrix matrix = new Matrix();
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			matrix.postRotate(90);
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			matrix.postRotate(180);
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			matrix.postRotate(270);
			break;
		case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
			matrix.postScale(-1, 1);
			break;
		case ExifInterface.ORIENTATION_FLIP_VERTICAL:
			matrix.postScale(1, -1);
			break;
		case ExifInterface.ORIENTATION_TRANSPOSE:
			matrix.postRotate(90);
			matrix.postScale(-1, 1);
			break;
		case ExifInterface.ORIENTATION_TRANSVERSE:
			matrix.postRotate(270);
			matrix.postScale(-1, 1);
			break;
		default:
			return bitmap;
		}
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
