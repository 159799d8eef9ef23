/*
 * Builds the liveness action sequence as one space-separated string. It always starts with BLINK,
 * followed by YAW, NOD and MOUTH once each in random order, for example "BLINK NOD MOUTH YAW".
 */
package pp.elvodex.credit.liveness

/**
 * Liveness helper which use to 生成 Liveness 检测流程
 */
object FaceDetectHelper {

    fun randomActionSequence(): String {
        val randomIntArray = arrayListOf<Int>()
        val stringBuilder = StringBuilder("")

        for (each in 0..2) randomIntArray.add(each)
        // Shuffling the indices 0..2 sets the order, and each index maps to exactly one action
        // below.
        randomIntArray.shuffle()

        stringBuilder.append("BLINK").append(" ")
        for (each in randomIntArray) {
            when (each) {
                0 -> stringBuilder.append("YAW").append(" ")
                1 -> stringBuilder.append("NOD").append(" ")
                2 -> stringBuilder.append("MOUTH").append(" ")
            }
        }

        // Every append ends with a space, so the final trailing space is removed before returning.
        return if (stringBuilder.endsWith(" ")) {
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
            stringBuilder.toString()
        } else
            stringBuilder.toString()
    }
}
