// Stand-in for the AppBrain SDK's unit helper: turns dp into pixels.
package cmn;

import android.content.res.Resources;

public final class q {
	public static int b(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
