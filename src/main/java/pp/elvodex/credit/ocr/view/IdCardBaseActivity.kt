/*
 * Base screen for ID-card capture, built on the card-scanning activity. Once the overlay reports a
 * card rectangle, onCreate's listener builds front and back tip layouts through the abstract
 * factory methods and shows the one matching cardSide. animatorHandler flips between them when a
 * message arrives. The first camera preview frame is converted from NV21 to ARGB, compressed to
 * JPEG and returned as the activity result, and saveBitmap lets subclasses store a bitmap on disk.
 */
package pp.elvodex.credit.ocr.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.sensetime.sample.core.idcard.AbstractIdCardActivity
import com.sensetime.sample.core.idcard.OverlayView
import com.elvodex.framework.IOUtil
import com.elvodex.framework.Md5Utils
import com.elvodex.framework.utils.PathUtil
import com.elvodex.middlemodule.account.AccountHelper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

abstract class IdCardBaseActivity : AbstractIdCardActivity() {

    protected var frontImagePath: String? = null
    protected var backImagePath: String? = null
    /**
     * Null until the overlay first reports a card rectangle; then built once and kept, so later
     * layout changes don't add duplicates.
     */
    protected var frontLayout: ViewGroup? = null
    protected var backLayout: ViewGroup? = null

    companion object {

        private val EXIT_PRIMARY_KEY = "YOUR_PRIMARY_KEY"
        private val EXIT_SECONDARY_KEY = "YOUR_SECONDARY_KEY"

        /**
         * Read once when the class is first used; saveBitmap appends the file name directly to it.
         */
        private val imageDirectory = PathUtil.getInstance().imagesDir

        // Scales the view horizontally to hide it (300 ms) or to show it (500 ms)
        private fun runFlipAnimation(isHide: Boolean, flipView: View?, updateListener: ValueAnimator.AnimatorUpdateListener) {
            val animatorSet = AnimatorSet()
            // Height stays at 1.0 throughout, so only the width changes and the view seems to turn
            // on its vertical axis.
            val scaleYAnimator = ObjectAnimator.ofFloat(flipView, "scaleY", 1.0f, 1.0f)
            val scaleXAnimator: ObjectAnimator
            if (isHide) {
                scaleXAnimator = ObjectAnimator.ofFloat(flipView, "scaleX", 1.0f, 0.0f)
            } else {
                scaleXAnimator = ObjectAnimator.ofFloat(flipView, "scaleX", 0.0f, 1.0f)
            }
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
            animatorSet.interpolator = LinearInterpolator()
            animatorSet.duration = (if (isHide) 300 else 500).toLong()
            // The listener is attached to the width animator alone, so the animatedValue it sees
            // is the current scaleX.
            scaleXAnimator.addUpdateListener(updateListener)
            animatorSet.start()
        }
    }

    abstract fun createBackLayout(overlayView: OverlayView): ViewGroup

    abstract fun createFrontLayout(overlayView: OverlayView): ViewGroup

    @SuppressLint("HandlerLeak")
    private val animatorHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only frontToBack and backToFront start a flip; any other side, or null, leaves the
            // layouts as they are.
            val state = cardSide
            if (state != null) {
                val showView: ViewGroup?
                val hideView: ViewGroup?
                when (state) {
                    "frontToBack" -> {
                        showView = backLayout
                        hideView = frontLayout
                    }
                    "backToFront" -> {
                        showView = frontLayout
                        hideView = backLayout
                    }
                    else -> return
                }

                // Hide the current tip layout, then flip the other one in
                runFlipAnimation(true, hideView, ValueAnimator.AnimatorUpdateListener { animation ->
                    if ((animation.animatedValue as Float) <= 0f) {
                        // The double-bang asserts require both layouts to exist already, so a
                        // message handled before onCreate's listener built them would throw here.
                        hideView!!.visibility = View.GONE
                        showView!!.visibility = View.VISIBLE
                        runFlipAnimation(false, showView, ValueAnimator.AnimatorUpdateListener { })
                    }
                })
            }
        }
    }

    protected fun handleBack() {
        finish()
    }

    /**
     * The first preview frame is the picture: turned into a JPEG and handed back as the scan's
     * result under "idcardimg_bitmap".
     */
    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        // Once finish has been called, later frames return here, so only the first frame becomes
        // the result.
        if (isFinishing) return
        val size = camera.parameters.previewSize
        // Uses the preview size, not the picture size, so the returned JPEG has the preview's
        // resolution.
        val bitmap = Bitmap.createBitmap(nv21ToArgb(data, size.width, size.height), size.width, size.height, Bitmap.Config.ARGB_8888)
        val picture = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, picture)
        setResult(Activity.RESULT_OK, Intent().putExtra("idcardimg_bitmap", picture.toByteArray()))
        finish()
    }

    /** The camera's NV21 preview frame (full-size Y plane, then interleaved V and U at half size) as ARGB pixels. */
    private fun nv21ToArgb(data: ByteArray, width: Int, height: Int): IntArray {
        val pixels = IntArray(width * height)
        for (row in 0 until height) {
            for (col in 0 until width) {
                val y = (data[row * width + col].toInt() and 0xff)
                // Each 2x2 block of pixels shares one V,U pair: for a 4x2 frame, pixel row 1 col 3
                // reads V at 8 + 0*4 + 1*2 = 10 and U at 11.
                val uv = width * height + (row / 2) * width + (col / 2) * 2
                val v = (data[uv].toInt() and 0xff) - 128
                val u = (data[uv + 1].toInt() and 0xff) - 128
                // Standard full-range YUV-to-RGB factors with each channel clamped to 0..255; raw
                // U and V of 128 become 0 after centring, so y = 128 yields gray (128,128,128).
                val r = (y + 1.402f * v).toInt().coerceIn(0, 255)
                val g = (y - 0.344f * u - 0.714f * v).toInt().coerceIn(0, 255)
                val b = (y + 1.772f * u).toInt().coerceIn(0, 255)
                pixels[row * width + col] = (0xff shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        return pixels
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both views come from the superclass; if either is missing, no tip layouts are built.
        if (overlayView != null && ocrRootView != null) {
            overlayView.setOnOverlayViewLayoutChangeListen(object : OverlayView.OnOverlayViewLayoutChangeListen {
                override fun a() {
                    if (overlayView.getCardRect() != null) {
                        if (frontLayout == null) {
                            frontLayout = createFrontLayout(overlayView)
                            ocrRootView.addView(frontLayout)
                        }

                        if (backLayout == null) {
                            backLayout = createBackLayout(overlayView)
                            ocrRootView.addView(backLayout)
                        }

                        // frontToBack and frontOnly start on the front tip, so the back one is
                        // hidden; every other side hides the front.
                        if ("frontToBack" == cardSide || "frontOnly" == cardSide) {
                            backLayout!!.visibility = View.GONE
                        } else {
                            frontLayout!!.visibility = View.GONE
                        }
                    }
                }
            })
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
    }

    /**
     * Writes the bitmap as a JPEG into the image directory and returns the file path,
     * or null when there is no bitmap.
     */
    protected fun saveBitmap(bitmap: Bitmap?): String? {
        if (bitmap == null) {
            return null
        }
        // Names the file from the hex digest of the user's phone plus the current milliseconds, so
        // saves in different milliseconds get different files.
        val filePath = imageDirectory + Md5Utils.md5String(AccountHelper.getUserPhone()) + System.currentTimeMillis() + ".jpg"
        val file = File(filePath)
        var outputStream: FileOutputStream? = null
        try {
            outputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        } catch (e: IOException) {
            Log.getStackTraceString(e)
        } finally {
            IOUtil.closeQuietly(outputStream)
        }
        return filePath
    }

}
