/*
 * A LevelListDrawable that starts on a transparent placeholder and passes an ImageLoadCallback for
 * itself to aa.a together with imagePath. When that callback's a runs, it adds a bitmap level and
 * moves targetLevel to it. onLevelChange holds the shown level at targetLevel, so outside setLevel
 * calls cannot switch it.
 */
package com.appbrain.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LevelListDrawable;

import cmn.aa;

public final class ImageLoadingDrawable extends LevelListDrawable {
	Context context;
	Runnable onReady;
	int targetLevel;
	private int initialLevel;

	public ImageLoadingDrawable(Context context, String imagePath) {
		this.context = context;
		initialLevel = 0;
		// The placeholder covers levels 0..2 and targetLevel 1 falls inside it. setLevel comes
		// after targetLevel is assigned so that onLevelChange accepts the level.
		addLevel(initialLevel, initialLevel + 2, new ColorDrawable(Color.TRANSPARENT));
		targetLevel = initialLevel + 1;
		setLevel(targetLevel);
		aa.a(null, imagePath, new ImageLoadCallback(this));
	}

	@Override
	protected final boolean onLevelChange(int level) {
		// For example, an outside setLevel(5) runs setLevel(targetLevel) here, which re-enters
		// with the target level and draws that level instead.
		if (level != targetLevel) {
			setLevel(targetLevel);
		}
		return super.onLevelChange(targetLevel);
	}
}
