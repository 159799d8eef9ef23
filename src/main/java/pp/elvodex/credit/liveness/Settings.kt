/*
 * Converts an action sequence string into a zero-filled IntArray whose length is the number of
 * whitespace-separated entries. A non-empty argument takes priority over the sequence stored in
 * private preferences.
 */
package pp.elvodex.credit.liveness

import android.content.Context
import pp.elvodex.credit.ocr.Constants

enum class Settings {
    INSTANCE;

    fun getSequencesInt(
        context: Context,
        argumentActionSequences: String?
    ): IntArray {
        // The same key names both the preferences file and the entry in it
        val sharedPreferences =
            context.getSharedPreferences(Constants.liveActionsKey, Context.MODE_PRIVATE)
        // If nothing is stored under this key, Constants.complexityKey is used as the sequence
        // string.
        val actionSequences = sharedPreferences.getString(
            Constants.liveActionsKey,
            Constants.complexityKey
        )
        val sequences =
            (if (argumentActionSequences != null && argumentActionSequences.isNotEmpty()) {
                argumentActionSequences
            } else {
                actionSequences
            })!!.split("\\s+".toRegex())
        return if (sequences.isEmpty()) {
            IntArray(0)
        } else {
            // Drop trailing empty entries
            var minSize = sequences.size
            // Trims trailing empty entries. For example, "BLINK NOD " splits into ["BLINK", "NOD",
            // ""], so minSize drops from 3 to 2. A leading space would leave an empty first entry
            // that is still counted.
            while (minSize > 0) {
                if (sequences[minSize - 1].isNotEmpty()) {
                    break
                }
                --minSize
            }
            if (minSize > 0) {
                // The elements stay 0, so only the array length carries information.
                IntArray(minSize)
            } else {
                IntArray(0)
            }
        }
    }
}
