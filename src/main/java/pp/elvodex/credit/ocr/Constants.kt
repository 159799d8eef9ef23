/*
 * Holds shared string keys and code values; each is a plain val, not const, so Kotlin code reads
 * it through the object's getter.
 */
package pp.elvodex.credit.ocr

object Constants {
    val outputTypeKey = "outputtype"
    val complexityKey = "comlexity"
    val noticeKey = "notice"
    val detectListKey = "detectList"
    val liveActionsKey = "BLINK MOUTH NOD YAW"
    val codeOne = "1"
    val codeTwo = "2"
    val codeThree = "3"
    val codeZero = "0"
    /**
     * codeOneB through codeThreeB equal codeOne through codeThree, so a string comparison cannot
     * tell them apart.
     */
    val codeOneB = "1"
    val codeTwoB = "2"
    val codeThreeB = "3"
    val codeFour = "4"
    val codeFive = "5"
    val codeSix = "6"
    val codeSeven = "7"
    val codeEight = "8"
    val modeKey = "mode"
    val styleKey = "style"
    val frontToBackKey = "frontToBack"
    val backToFrontKey = "backToFront"
    val frontOnlyKey = "frontOnly"
    val backOnlyKey = "backOnly"
}
