/*
 * Takes the Bitmap result passed to a and shows it in the owning ImageLoadingDrawable, then runs
 * that drawable's onReady hook if one is set.
 */
package com.appbrain.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import cmn.p;

final class ImageLoadCallback implements p {
	final ImageLoadingDrawable drawable;

	ImageLoadCallback(final ImageLoadingDrawable drawable) {
		this.drawable = drawable;
	}

	@Override
	public final void a(Object result) {
		final Bitmap bmp = (Bitmap) result;
		final int resultLevel = 10;
		// Level 10 lies inside the new 9..11 range and outside the placeholder's 0..2 range.
		drawable.addLevel(resultLevel - 1, resultLevel + 1, new BitmapDrawable(drawable.context.getResources(), bmp));
		// targetLevel must change before setLevel is called, because onLevelChange sends any level
		// other than targetLevel back to targetLevel.
		drawable.targetLevel = resultLevel;
		drawable.setLevel(drawable.targetLevel);
		if (drawable.onReady != null) {
			drawable.onReady.run();
		}
	}
}
