// Stand-in for the AppBrain SDK's image loader: it decodes the image file that the path names on
// a worker thread and hands the Bitmap to the callback on the main thread.
package cmn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

public final class aa {
	public static void a(Object context, final String path, final p callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap = BitmapFactory.decodeFile(path);
				handler.post(new Runnable() {
					public void run() {
						callback.a(bitmap);
					}
				});
			}
		}).start();
	}
}
