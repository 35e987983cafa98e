/*
 * Checks that an ImageLoadingDrawable built from a file path shows a transparent colour until the
 * file is decoded, then shows a bitmap, and that once the image is in, setting its level to 0
 * still leaves the level at 10.
 */
package com.appbrain.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadingDrawableTest {
	@Test
	public void showsThePlaceholderUntilTheImageArrivesThenKeepsTheImagesLevel() throws Exception {
		File file = File.createTempFile("image", ".png");
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 4×4 ARGB_8888 bitmap saved as PNG gives the drawable a real file to decode; the
			// temp file is removed when the JVM exits.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageLoadingDrawable drawable = new ImageLoadingDrawable(RuntimeEnvironment.getApplication(), file.getPath());
		assertEquals(0x00000000, ((ColorDrawable) drawable.getCurrent()).getColor());
		// The bitmap reaches the drawable through the main looper, so each pass sleeps 10 ms in
		// real time and then runs what was posted, giving up after 5000 ms; the assertion below
		// fails if no bitmap came by then.
		for (int waited = 0; !(drawable.getCurrent() instanceof BitmapDrawable) && waited < 5000; waited += 10) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(drawable.getCurrent() instanceof BitmapDrawable);
		drawable.setLevel(0);
		assertEquals(10, drawable.getLevel());
		assertTrue(drawable.getCurrent() instanceof BitmapDrawable);
	}
}
