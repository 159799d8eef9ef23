package com.elvodex.framework.utils.screen

import android.provider.MediaStore

/**
 * Encapsulates the keywords made to identify a screenshot, the target database
 * information and a logging method into one point of access.
 */
class ScreenShotHelper{
    /**
     * Values live in the companion so every detector shares the same projections and keywords
     * without an instance. dataSizeProjection extends dataProjection with WIDTH and HEIGHT, so its
     * first two columns keep the same indices.
     */
    companion object {
        // MediaStore Images table columns String array
        val dataProjection: Array<String> = arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN
        )

        // MediaStore Images table columns String array
        val dataSizeProjection: Array<String> = arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT
        )

        // Possible screen shot file keywords
        val screenshotKeywords: Array<String> = arrayOf(
            "screenshot",
            "screen_shot",
            "screen-shot",
            "screen shot",
            "screencapture",
            "screen_capture",
            "screen-capture",
            "screen capture",
            "screencap",
            "screen_cap",
            "screen-cap",
            "screen cap"
        )

        const val LOG_TAG = "ScreenShotLog"

        fun log(msg: String){
            // Does not output anything
        }
    }


}
