/*
 * Glide bitmap transformation that scales a source bitmap to cover the requested output size,
 * centres it, and clips it to a rounded rectangle with a separate radius for each corner. The
 * constructors take radii in dp and convert them to pixels once. transform then paints the source
 * through a shader into a pooled or new ARGB_8888 bitmap. getId supplies the key Glide uses to
 * tell cached results of this transformation apart.
 */
package com.elvodex.framework.imageload;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Description 图片加载 - 图片带圆角
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Eight pixel radii, an x and a y value per corner, in the order top-left, top-right,
     * bottom-right, bottom-left, which is the layout Path.addRoundRect reads.
     */
    private float[] corners;
    private String cacheKey;

    /**
     * Applies one dp radius to all four corners; for example, 8 dp becomes 8 × density pixels on
     * each.
     */
    public GlideRoundTransform(Context context, Float radius, String cacheKey) {
        this(context, radius, radius, radius, radius, cacheKey);
    }

    @Override
    public String getId() {
        // With no key given, falls back to the class name plus the array's hashCode. For a Java
        // array that hash is identity-based, so each instance gets its own key even when the radii
        // are equal.
        if (TextUtils.isEmpty(cacheKey)) {
            cacheKey = this.getClass().getName() + corners.hashCode();
        }
        return cacheKey;
    }

    public GlideRoundTransform(Context context, Float topLeft, Float topRight, Float bottomRight, Float bottomLeft, String cacheKey) {
        super(context);
        // Converts dp to pixels with the system display density rather than the passed context: 4
        // dp at density 2.0 gives 8 px.
        topLeft = topLeft * Resources.getSystem().getDisplayMetrics().density;
        topRight = topRight * Resources.getSystem().getDisplayMetrics().density;
        bottomRight = bottomRight * Resources.getSystem().getDisplayMetrics().density;
        bottomLeft = bottomLeft * Resources.getSystem().getDisplayMetrics().density;
        this.corners = new float[]{(float) topLeft, (float) topLeft, (float) topRight, (float) topRight, (float) bottomRight, (float) bottomRight, (float) bottomLeft, (float) bottomLeft};
        this.cacheKey = cacheKey;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A null source yields a null result and nothing is drawn.
        if (toTransform == null) {
            return null;
        } else {
            // Reuses a pooled bitmap of the exact size and config when one is available, and
            // allocates one only when the pool has none.
            Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader scales the source to cover the output and centres it, cropping any excess.
            BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Takes the larger ratio so the source covers both sides. For example, a 200×100
            // source into 100×100 gives scale max(0.5, 1.0) = 1.0 and an x offset of (100 − 200) /
            // 2 = −50, which shows the middle 100 columns.
            float scale = Math.max(outWidth / (float) toTransform.getWidth(), outHeight / (float) toTransform.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((outWidth - toTransform.getWidth() * scale) / 2f, (outHeight - toTransform.getHeight() * scale) / 2f);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0.0F, 0.0F, (float) outWidth, (float) outHeight);
            Path path = new Path();
            path.addRoundRect(new RectF(0.0F, 0.0F, (float) outWidth + 0.01F, (float) outHeight + 0.01F), this.corners, Path.Direction.CW);
            // Clipping before drawing the full rectangle leaves the area outside the rounded
            // corners unpainted.
            canvas.clipPath(path);
            canvas.drawRect(rectF, paint);
            return result;
        }
    }
}
