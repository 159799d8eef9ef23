/*
 * Singleton front end over Glide for showing images in views or targets, fetching bitmaps through
 * callbacks, clearing caches and finding an image's file in the disk cache. Most view-loading
 * methods funnel into loadImageWithTransform. It picks a GIF request for string models ending in
 * ".gif" and otherwise a drawable request with an optional transformation. It then adds the shared
 * placeholder, error drawable and listener, and starts the request into the ImageView or, failing
 * that, the target. Every Glide request uses the application context, so it follows the app's
 * lifecycle rather than a screen's. Methods that check a context do nothing when it is null.
 */
package com.elvodex.framework.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.EmptySignature;
import com.elvodex.framework.imageload.glide.OriginalKey;
import com.elvodex.framework.imageload.glide.SafeKeyGenerator;
import com.elvodex.framework.network.kotlin.thread.RxJavaThreadManager;
import com.elvodex.framework.utils.ContextUtil;

import java.io.File;

/**
 * Description 图片加载
 */
public class ImageLoader {

    private static ImageLoader instance;

    private ImageLoader() {
    }

    /**
     * Checks again under the class lock so threads racing on the first call do not each create an
     * instance.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 清除内存 硬盘 缓存
     */
    public void clearCache(final Context context) {
        if (context == null) {
            return;
        }

        //清除 硬盘缓存
        clearDiskCache(context);
        //清除 内存缓存
        clearMemoryCache(context);

    }

    /**
     * 清除硬盘缓存
     */
    public void clearDiskCache(final Context context) {
        if (context == null) {
            return;
        }
        // Glide requires clearDiskCache to run off the main thread, so it is handed to a
        // background executor. clearMemory below runs on the caller's thread, which Glide expects
        // to be the main one.
        RxJavaThreadManager.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                Glide.get(context.getApplicationContext()).clearDiskCache();
            }
        });
    }

    /**
     * 清除内存缓存
     */
    public void clearMemoryCache(final Context context) {
        if (context == null) {
            return;
        }
        Glide.get(context.getApplicationContext()).clearMemory();
    }


    /**
     * 加载 bitmap
     */
    public void loadBitmap(Context context, String url, final GetBitmapListener bitmapListener) {
        if (context == null) {
            return;
        }
        // The one-element array lets the anonymous target store the bitmap; the listener is called
        // only when the delivered bitmap is non-null.
        final Bitmap[] bitmapHolder = new Bitmap[1];
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                bitmapHolder[0] = resource;

                if (bitmapListener != null && bitmapHolder[0] != null) {
                    bitmapListener.onBitmap(bitmapHolder[0]);
                }
            }

        };

        // SOURCE caches the downloaded original data rather than a resized result.
        Glide.with(context.getApplicationContext())
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(target);
    }


    /**
     * 获取图片的缓存文件
     */
    public File getCachedFile(String url) {
        // 创建缓存key
        OriginalKey originalKey = new OriginalKey(url, EmptySignature.obtain());
        // The lookup key is built from the URL with an empty signature and made file-name-safe by
        // SafeKeyGenerator; an entry is found only if it was stored under exactly this name.
        String safeKey = new SafeKeyGenerator().getSafeKey(originalKey);

        try {
            // Opens the cache directory named image_manager_disk_cache with app version 1, one
            // value per entry and a limit of 262144000 bytes (250 × 1024 × 1024).
            DiskLruCache diskLruCache = DiskLruCache.open(
                    new File(ContextUtil.getContext().getCacheDir(), "image_manager_disk_cache")
                    , 1, 1, 262144000L);
            try {
                DiskLruCache.Value value = diskLruCache.get(safeKey);
                if (value != null) {
                    return value.getFile(0);
                }
            } finally {
                // Closing in finally releases the cache even when get throws; any exception ends
                // at the catch, and the method returns null.
                diskLruCache.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means the URL is not in the cache or the lookup failed.
        return null;
    }

    /**
     * 读取bitmap 的 回调
     **/
    public void loadBitmapWithCallback(Context context, String url, final ImageLoaderCallBack callback) {

        if (context == null) {
            return;
        }

        // SIZE_ORIGINAL asks for the bitmap at its source dimensions, which are then passed on to
        // the callback with it.
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {

                if (callback != null) {
                    callback.onBitmapLoaded(resource, resource.getWidth(), resource.getHeight());
                }

            }

        };

        Glide.with(context.getApplicationContext())
                .load(url)
                .asBitmap()
                .into(target);
    }

    /**
     * 加载 圆角 图片
     */
    public void loadRoundImage(Context context, ImageView imageView, SimpleTarget target, Object model, Drawable placeHolder, Drawable errorDrawable, float roundRadius, RequestListener requestListener) {

        BitmapTransformation roundTransform = null;
        if (roundRadius > 0) {
            // The cache id joins the model's hashCode with the radius text; for example, model
            // hash 42 and radius 8.0 give "428.0". A radius of 0 or less means no transformation
            // at all.
            roundTransform = new GlideRoundTransform(context, roundRadius, String.valueOf(model.hashCode()) + String.valueOf(roundRadius));
        }
        loadImageWithTransform(context, imageView, target, model, placeHolder, errorDrawable, roundTransform, requestListener);

    }

    /**
     * 带 转换的 load image
     */

    public void loadImageWithTransform(Context context, ImageView imageView, SimpleTarget target, Object model, Drawable placeHolder, Drawable errorDrawable, BitmapTransformation transformation, RequestListener requestListener) {

        if (context == null) {
            return;
        }

        // Proceeds for any non-null model, except that a String model must also be non-empty;
        // otherwise nothing is loaded and no callback fires.
        if (model != null && (!(model instanceof String) || !TextUtils.isEmpty((String) model))) {

            if (requestListener == null) {
                // The default listener prints the exception and returns false from both methods,
                // so Glide still sets the error drawable or the loaded resource itself.
                requestListener = new RequestListener() {

                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {

                        String message = "model=" + model + " target=" + target;
                        e.printStackTrace();

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {

                        return false;

                    }

                };
            }

            GenericRequestBuilder req;
            // The check is case-sensitive on the whole string, so only models ending in lowercase
            // ".gif" take this path. This path ignores the transformation and caches the source
            // data.
            if (model instanceof String && ((String) model).endsWith(".gif")) {
                req = Glide.with(context.getApplicationContext())
                        .load(model)
                        .asGif();
                req.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            } else {
                DrawableTypeRequest requestBuilder = Glide.with(context.getApplicationContext()).load(model);
                if (transformation != null) {
                    req = requestBuilder.transform(transformation);
                } else {
                    req = requestBuilder;
                }
                // RESULT caching stores the transformed output, so the rounded image is read back
                // from disk without running the transformation again.
                DrawableRequestBuilder drawableBuilder = (DrawableTypeRequest) req;
                drawableBuilder.crossFade();
                drawableBuilder.diskCacheStrategy(DiskCacheStrategy.RESULT);
            }

            // Placeholder and error drawables may be null; fallback would only matter for a null
            // model, which never reaches this point.
            req.priority(Priority.NORMAL)
                    .fallback(null)
                    .placeholder(placeHolder)
                    .error(errorDrawable)
                    .listener(requestListener);

            // The ImageView wins when both are given; with neither, the request is configured but
            // never started.
            if (imageView != null) {
                req.into(imageView);
            } else if (target != null) {
                req.into(target);
            }

        }
    }

    public void loadImageQuietly(Context context, ImageView imageView, Object model) {
        if (context == null) {
            return;
        }
        try {
            // A radius of 0.0 means no transformation, and any exception from building the request
            // is dropped.
            loadRoundImage(context, imageView, null, model, null, null, 0.0f, null);
        } catch (Exception ignored) {

        }
    }

    public void loadRoundImageWithPlaceholder(Context context, ImageView imageView, Object model, Drawable placeHolder, Drawable errorDrawable, float roundRadius) {
        loadRoundImage(context, imageView, null, model, placeHolder, errorDrawable, roundRadius, null);
    }

    public void loadImageWithTransformView(Context context, ImageView imageView, Object model, BitmapTransformation transformation) {
        loadImageWithTransform(context, imageView, null, model, null, null, transformation, null);
    }

    public void loadImageWithTransformTarget(Context context, Object model, BitmapTransformation transformation, SimpleTarget target) {
        loadImageWithTransform(context, null, target, model, null, null, transformation, null);
    }

    /**
     * 设置imageview的高度
     */
    public ImageView resizeViewHeight(ImageView imageview, int sWidth, int sHeight, int targetWidth) {
        ViewGroup.LayoutParams layoutParams = imageview.getLayoutParams();
        // Integer arithmetic keeps the aspect ratio: a 400×300 source at target width 200 gives
        // 300 × 200 / 400 = 150. An sWidth of 0 throws ArithmeticException.
        int newHeight = sHeight * targetWidth / sWidth;
        if (layoutParams != null) {

            layoutParams.width = targetWidth;
            layoutParams.height = newHeight;

            imageview.setLayoutParams(layoutParams);
        } else {
            imageview.setLayoutParams(new ViewGroup.LayoutParams(targetWidth, newHeight));
        }
        return imageview;
    }

    /**
     * Receives the bitmap from loadBitmapWithCallback together with its width and height.
     */
    public interface ImageLoaderCallBack {

        void onBitmapLoaded(Bitmap bitmap, int width, int height);

    }

    //请求成功回调
    public interface LoadSuccessListener {

        void onSuccess();

    }

    /**
     * Called by loadBitmap, only with a non-null bitmap.
     */
    public interface GetBitmapListener {

        void onBitmap(Bitmap bitmap);

    }


}
