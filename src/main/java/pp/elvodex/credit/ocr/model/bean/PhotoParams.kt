/*
 * Mutable holder for one photo's type, path, file and URL, with a toString that renders all four.
 */
package pp.elvodex.credit.ocr.model.bean

import java.io.File

class PhotoParams {
    companion object{
        /**
         * photoType starts at 0, which equals neither of these two companion values.
         */
        val AUTH_PHOTO_FIRST = 200
        val AUTH_PHOTO_SECOND = 201
    }

    var photoType = 0//照片类型
    var photoPath: String? = null//照片路径
    var photoFile: File? = null//照片文件信息
    var photoUrl: String? = null//照片链接

    override fun toString(): String {
        return "PhotoParams(photoType=$photoType, photoPath=$photoPath, photoFile=$photoFile, photoUrl=$photoUrl)"
    }

}
