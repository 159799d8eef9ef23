/*
 * Holds private integer codes and names, each exposed through one getter. The getter names differ
 * from the constant names: getThirdCode gives 3, getFifthCode 5, getFirstCode 1, getSecondCode 2.
 */
package com.sensetime.sample.core

object WbConstance {
    private const val firstCode: Int = 3
    private const val secondCode: Int = 5
    private const val thirdCode: String = "face_app"
    private const val webankName: String = "face_ocr"
    private const val faceAppCode = 1
    private const val faceOcrCode = 2
    private const val fifthCode: String = "webank"

    fun getThirdCode(): Int {
        return firstCode
    }

    fun getFifthCode(): Int {
        return secondCode
    }

    fun getFaceAppName(): String {
        return thirdCode
    }

    fun getWebankName(): String {
        return fifthCode
    }

    fun getFirstCode(): Int {
        return faceAppCode
    }

    fun getSecondCode(): Int {
        return faceOcrCode
    }

    /**
     * Returns the constant named webankName, whose value is face_ocr.
     */
    fun getFaceOcrName(): String {
        return webankName
    }
}
