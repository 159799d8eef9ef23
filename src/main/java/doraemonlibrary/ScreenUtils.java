/*
 * Converts between dp and pixels using the display density, and reads the screen size from the
 * default display.
 */
package doraemonlibrary;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {
	public static int dpToPx(Context context, float dp) {
		try {
			final float scale = context.getResources().getDisplayMetrics().density;
			// Adding 0.5 before truncating rounds the result: 10 dp at density 2.75 gives 27.5 +
			// 0.5, so 28 px. If reading the density throws, dp is returned truncated and unscaled.
			return (int) (dp * scale + 0.5f);
		} catch (Exception e) {
			return (int) dp;
		}

	}

	public static int pxToDp(Context context, float px) {
		try {
			final float scale = context.getResources().getDisplayMetrics().density;
			// Uses the same rounding in the other direction: 28 px at density 2.75 gives 10.18 +
			// 0.5, truncated to 10 dp.
			return (int) (px / scale + 0.5f);
		} catch (Exception e) {
			return (int) px;
		}

	}


	public static int getScreenWidth(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		// Without a WindowManager, the metrics stay unfilled and their width is returned as it
		// stands.
		if (windowManager != null) {
			windowManager.getDefaultDisplay().getMetrics(metrics);
		}
		return metrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		// Same fallback as getScreenWidth when no WindowManager is available.
		if (windowManager != null) {
			windowManager.getDefaultDisplay().getMetrics(metrics);
		}
		return metrics.heightPixels;
	}

}
