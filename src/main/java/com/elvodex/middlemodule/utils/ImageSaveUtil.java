package com.elvodex.middlemodule.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a picture the page hands over (a QR code to scan in WeChat) into the phone's gallery.
 */
public class ImageSaveUtil {

    /**
     * Writes bitmap in the given format and quality as a new picture of the gallery. With
     * toGallery true the picture goes to the shared gallery (MediaStore), else to the app's own
     * pictures directory. Returns where it went (a content URI or a file path), or null when it
     * could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality, boolean toGallery) {
        if (context == null || bitmap == null) {
            return null;
        }
        String extension = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        String mime = format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg";
        String name = "IMG_" + System.currentTimeMillis() + extension;
        if (toGallery) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, mime);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            }
            Uri uri;
            try {
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (SecurityException e) {
                return null;
            }
            if (uri == null) {
                return null;
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                if (out == null || !bitmap.compress(format, quality, out)) {
                    context.getContentResolver().delete(uri, null, null);
                    return null;
                }
                return uri.toString();
            } catch (IOException e) {
                context.getContentResolver().delete(uri, null, null);
                return null;
            }
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, quality, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
