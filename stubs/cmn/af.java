// Stand-in for the AppBrain SDK's window helper: gives an activity's content frame.
package cmn;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public final class af {
	public static FrameLayout a(Activity activity) {
		View content = activity.findViewById(android.R.id.content);
		return content instanceof FrameLayout ? (FrameLayout) content : null;
	}
}
