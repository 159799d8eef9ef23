/*
 * Maps the liveness type codes 0 to 4 (blink, mouth, nod, yaw, result) to fixed key strings. The
 * keys, the result type code and the ".jpg" extension are exposed through getters. getKeyByType is
 * the only lookup from a code to its key.
 */
package pp.elvodex.credit.liveness

object LiveBodyConfigure {

    /**
     * The codes are private, so getResultType is the only one readable from outside, and the rest
     * are reached only through getKeyByType.
     */
    private val blinkType = 0
    private val mouthType = 1
    private val nodType = 2
    private val yawType = 3
    private val resultType = 4

    private val blinkKey = "TimelyLoan_Android_Liveness_BLINK"
    private val mouthKey = "TimelyLoan_Android_Liveness_MOUTH"
    private val nodKey = "TimelyLoan_Android_Liveness_NOD"
    private val yawKey = "TimelyLoan_Android_Liveness_YAW"
    private val resultKey = "TimelyLoan_Android_Liveness_byte_result"

    private val jpgExtension = ".jpg"

    fun getNodKey(): String {
        return nodKey
    }

    fun getResultKey(): String {
        return resultKey
    }

    fun getYawKey(): String {
        return yawKey
    }

    fun getResultType(): Int {
        return resultType
    }

    fun getMouthKey(): String {
        return mouthKey
    }

    fun getBlinkKey(): String {
        return blinkKey
    }

    fun getJpgExtension(): String {
        return jpgExtension
    }

    /**
     * Returns the key for a type code, so 2 gives the NOD key and 4 gives the result key; any code
     * outside 0..4 gives null.
     */
    fun getKeyByType(type: Int): String? {
        return when (type) {
            blinkType -> {
                blinkKey
            }
            mouthType -> {
                mouthKey
            }
            nodType -> {
                nodKey
            }
            yawType -> {
                yawKey
            }
            resultType -> {
                resultKey
            }
            else -> null
        }
    }

}
