package com.elvodex.framework.utils.screen

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.annotation.RequiresApi

/**
 * Detector responsible for detecting when the user take a screenshot on the device.
 */
class ScreenshotDetector(context: Context) {

    // Context used to query the MediaStore
    private val context: Context

    /**
     * Null means changes are still checked but nobody is notified.
     */
    private var dataChangeListener: ((Uri) -> Unit)? = null

    // Current registered content observer
    private var observer: ContentObserver? = null

    /**
     * Setting listener which receive the media file URI when a screenshot is taken.
     *
     * @param onDataChangeListener Listener
     */
    fun setOnDataChangeListener(onDataChangeListener: ((Uri) -> Unit)?) {
        this.dataChangeListener = onDataChangeListener
    }

    /**
     * Starting the detect process and registering a ContentObserver
     */
    fun startDetecting() {
        // Without this guard a second start would register another observer, and each change would
        // be delivered twice.
        if (observer == null) {
            observer = registerObserver(context.contentResolver)
        }
    }

    /**
     * Stopping the detect process and un-registering the ContentObserver
     */
    fun stopDetecting() {
        // Only removing the observer when one is registered
        observer?.let {
            context.contentResolver.unregisterContentObserver(it)
        }
        // Clearing the field lets startDetecting register again after a stop, and makes a repeated
        // stop do nothing.
        observer = null
    }

    /**
     * Performing different checks depends on the current Android version.
     *
     * @param uri  File media URI
     */
    private fun dispatchUri(uri: Uri) {
        // From API 29 the check reads DISPLAY_NAME and RELATIVE_PATH; older releases read the full
        // path from DATA.
        if (Build.VERSION.SDK_INT >= 29)
            checkScopedScreenshot(uri)
        else
            checkLegacyScreenshot(uri)
    }

    /**
     * Validating if the 'changed' URI is a potentially file screenshot.
     *
     * @param uri Changed content URI
     */
    private fun checkLegacyScreenshot(uri: Uri) {
        val DATA = arrayOf(MediaStore.Images.Media.DATA)

        context.contentResolver.query(uri, DATA, null, null, null)
            .use { cursor ->
                if (cursor != null) {
                    val DATA_INDEX = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    // An empty cursor, such as for a row that is already gone, triggers no
                    // callback.
                    if (cursor.moveToFirst())
                        cursor.getString(DATA_INDEX).apply {
                            // Only the path is matched, ignoring case, so
                            // "/Pictures/Screenshots/a.png" fires the listener.
                            if (this.contains("screenshot", ignoreCase = true)) {
                                this@ScreenshotDetector.dataChangeListener?.invoke(uri)
                            }
                        }

                }
            }
    }

    /**
     * Validating if the 'changed' URI is a potentially file screenshot on a Android Scoped
     * Storage version.
     *
     * @param uri Changed content URI
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun checkScopedScreenshot(uri: Uri) {
        val columns = arrayOf(
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.RELATIVE_PATH
        )
        context.contentResolver.query(uri, columns, null, null, null)
            .use { cursor ->
                cursor?.let {
                    val relativePathIndex =
                        it.getColumnIndex(MediaStore.Images.ImageColumns.RELATIVE_PATH)
                    val fileNameIndex =
                        it.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)
                    if (it.moveToFirst()) {
                        val fileName = it.getString(fileNameIndex)
                        val relativePath = it.getString(relativePathIndex)
                        // A match in either the name or the folder counts, so "IMG_1.png" under
                        // "Pictures/Screenshots/" still fires.
                        if (fileName.contains("screenshot", ignoreCase = true)
                            or relativePath.contains("screenshot", ignoreCase = true)
                        ) {
                            dataChangeListener?.invoke(uri)
                        }
                    }
                }

            }
    }

    /**
     * Building a new Content Observer and registering for updates on the MediaStore Images table.
     *
     * @param contentResolver ContentResolver
     * @return Content Observer instance
     */
    private fun registerObserver(contentResolver: ContentResolver): ContentObserver {
        // Creating a new content observer for media store images changes
        val o: ContentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
            // The main-looper Handler makes this run on the main thread. A null uri gives nothing
            // to query, so it is dropped.
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)
                uri?.let { dispatchUri(uri) }
            }
        }
        // Registering the observer for URI changes
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true, o
        )
        return o
    }

    init {
        this.context = context
    }
}
