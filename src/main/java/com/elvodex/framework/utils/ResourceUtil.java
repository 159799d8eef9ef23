/*
 * Static resource and drawable helpers built on an application Context stored by init, which must
 * run before any resource getter. The getters return null or 0 for ids <= 0 without touching
 * Resources. The state-list builders map pressed and checked to one look and everything else to a
 * default. saveImageToGallery writes a JPEG into PathUtil's images directory, so PathUtil.init
 * must have run, and then registers the file with the media store.
 */
package com.elvodex.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

public class ResourceUtil {

	/**
	 * Set by init from getApplicationContext.
	 */
	private static Context appContext;

	/**
	 * 创建按压有效果
	 */
	public static StateListDrawable createPressedDrawable(int defaultColorId, int pressedColorId) {
		StateListDrawable sld = new StateListDrawable();
		// StateListDrawable uses the first entry that matches, so the empty state set must stay
		// last as the catch-all. The arguments are used directly as color values, not resource
		// ids.
		sld.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(pressedColorId));
		sld.addState(new int[] { android.R.attr.state_checked }, new ColorDrawable(pressedColorId));
		sld.addState(new int[] {}, new ColorDrawable(defaultColorId));
		return sld;
	}

	/**
	 * 从左到右 start 经 mid 到 end 的线性渐变
	 */
	public static Drawable createGradientDrawable(int start, int mid, int end) {
		// The three colors are spaced evenly from the left edge to the right edge.
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { start, mid, end });
		gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		gd.setShape(GradientDrawable.RECTANGLE);
		return gd;
	}

	public static Bitmap getBitmap(int resId) {
		if (resId <= 0)
			return null;

		Drawable d = appContext.getResources().getDrawable(resId);
		// Drawables that are not bitmaps, such as shapes, give null.
		if (d instanceof BitmapDrawable)
			return ((BitmapDrawable) d).getBitmap();

		return null;
	}

	public static int getColor(int resId) {
		if (resId <= 0)
			return 0;

		return appContext.getResources().getColor(resId);
	}

	public static StateListDrawable createColorStateDrawable(int defaultColorResId, int pressedColorResId) {
		int defaultColor = getColor(defaultColorResId);
		int pressdColor = getColor(pressedColorResId);

		// Ids are resolved to color values first. An id <= 0 gives 0, which is fully transparent.
		return createPressedDrawable(defaultColor, pressdColor);
	}

	public static ColorStateList getColorStateList(int resId) {
		if (resId <= 0)
			return null;

		return appContext.getResources().getColorStateList(resId);
	}

	public static int getDimensionPixelSize(int resId) {
		if (resId <= 0)
			return 0;

		return appContext.getResources().getDimensionPixelSize(resId);
	}

	public static Drawable getDrawable(int resId) {
		if (resId <= 0)
			return null;

		return appContext.getResources().getDrawable(resId);
	}

	/**
	 * 创建按压有效果
	 */
	public static StateListDrawable createStateListDrawable(int defaultId, int pressedId) {
		Drawable defaultDb = getDrawable(defaultId);
		Drawable pressedDb = getDrawable(pressedId);

		StateListDrawable sld = new StateListDrawable();
		// Either drawable can be null when its id is <= 0.
		sld.addState(new int[] { android.R.attr.state_pressed }, pressedDb);
		sld.addState(new int[] { android.R.attr.state_checked }, pressedDb);
		sld.addState(new int[] {}, defaultDb);

		return sld;
	}

	public static int getInteger(int resId) {
		if (resId <= 0)
			return 0;

		return appContext.getResources().getInteger(resId);
	}

	public static String getString(final int resId) {
		if (resId <= 0)
			return null;
		return appContext.getResources().getString(resId);
	}

	public static void init(Context appContext) {
		ResourceUtil.appContext = appContext.getApplicationContext();
	}

	/**
	 * Blends the two given colors by the given ratio in the HSV color space.
	 *
	 * @returns color1 when ratio == 0.0f, color2 when ratio == 1.0f or a blend between the two colors.
	 */
	public static int blendColors(int color1, int color2, float ratio) {
		// Convert the colors from RGB to HSV format
		final float[] hsv1 = new float[3];
		Color.colorToHSV(color1, hsv1);
		final float[] hsv2 = new float[3];
		Color.colorToHSV(color2, hsv2);

		final float[] resultHSV = new float[3];

		// Interpolate each component of the color separately.
		resultHSV[0] = lerp(hsv1[0], hsv2[0], ratio);
		resultHSV[1] = lerp(hsv1[1], hsv2[1], ratio);
		resultHSV[2] = lerp(hsv1[2], hsv2[2], ratio);

		return Color.HSVToColor(resultHSV);
	}

	private static float lerp(float a, float b, float t) {
		// For example, lerp(0, 1, 0.25) returns 0.25.
		return a + t * (b - a);
	}

	/**
	 * 保存图片到相册
	 */
	public static boolean saveImageToGallery(final Context context, Bitmap bmp, final String picName) {
		// An empty name counts as success without writing anything.
		if (TextUtils.isEmpty(picName)) {
			return true;
		}

		final File filePic = new File(PathUtil.getInstance().getImagesDir(), picName);
		// An existing file with this name also counts as success. It is neither overwritten nor
		// registered again.
		if (filePic.exists()) {
			return true;
		}

		try {
			FileOutputStream fos = new FileOutputStream(filePic);
			// Written as JPEG at quality 100.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		try {
			// 把文件插入到系统图库
			MediaStore.Images.Media.insertImage(context.getContentResolver(), filePic.getAbsolutePath(), picName, null);
			// 通知媒体扫描
			final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(filePic.getAbsolutePath()));
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// Returns false if registration fails, even though the file has already been written
			// to disk.
			return false;
		}
		return true;
	}

}
