package com.elvodex.middlemodule.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Bitmap helpers for the pictures shown on dialog cards.
 */
public class ImageUtils {

    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 2;
    public static final int CORNER_BOTTOM_LEFT = 4;
    public static final int CORNER_BOTTOM_RIGHT = 8;

    /**
     * A copy of the bitmap with the corners named in cornerFlags rounded off by radius pixels
     * (15 = all four corners, 3 = the two top ones, for a picture with content below it). The
     * rest of the picture is unchanged.
     */
    public static Bitmap processBitmap(Bitmap source, int radius, int cornerFlags) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = radius;
        float[] radii = {
                (cornerFlags & CORNER_TOP_LEFT) != 0 ? r : 0, (cornerFlags & CORNER_TOP_LEFT) != 0 ? r : 0,
                (cornerFlags & CORNER_TOP_RIGHT) != 0 ? r : 0, (cornerFlags & CORNER_TOP_RIGHT) != 0 ? r : 0,
                (cornerFlags & CORNER_BOTTOM_RIGHT) != 0 ? r : 0, (cornerFlags & CORNER_BOTTOM_RIGHT) != 0 ? r : 0,
                (cornerFlags & CORNER_BOTTOM_LEFT) != 0 ? r : 0, (cornerFlags & CORNER_BOTTOM_LEFT) != 0 ? r : 0};
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    /** Drops the image view's bitmap and recycles it. */
    public static void recycleImageView(android.widget.ImageView imageView) {
        if (imageView == null) {
            return;
        }
        android.graphics.drawable.Drawable drawable = imageView.getDrawable();
        imageView.setImageDrawable(null);
        if (drawable instanceof android.graphics.drawable.BitmapDrawable) {
            Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /** Recycles the bitmaps of every image view on the activity's screen. */
    public static void recycleBitmaps(android.app.Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        recycleIn(activity.getWindow().peekDecorView());
    }

    private static void recycleIn(android.view.View view) {
        if (view instanceof android.widget.ImageView) {
            recycleImageView((android.widget.ImageView) view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                recycleIn(group.getChildAt(i));
            }
        }
    }
}
