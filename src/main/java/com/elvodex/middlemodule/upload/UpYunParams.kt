/*
 * Result handed to UploadListener.onComplete after an upload. UploadManager fills only url on
 * success, so the other fields keep their defaults of null or zero, and downloadUrl simply returns
 * url.
 */
package com.elvodex.middlemodule.upload

class UpYunParams {
    var sign: String? = null
    var code = 0
    var fileSize = 0
        set(file_size) {
            field = file_size
        }
    var url: String? = null
    var time = 0
    var message: String? = null
    var mimetype: String? = null

    val downloadUrl: String?
        get() = url

    /**
     * The text labels fileSize as file_size.
     */
    override fun toString(): String {
        return "UpYunParams{" +
                "sign='" + sign + '\'' +
                ", code=" + code +
                ", file_size=" + fileSize +
                ", url='" + url + '\'' +
                ", time=" + time +
                ", message='" + message + '\'' +
                ", mimetype='" + mimetype + '\'' +
                '}'
    }
}
