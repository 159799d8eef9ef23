/*
 * Upload reply parsed from the server; success depends on downloadUrl being non-empty, and
 * toString prints only that field.
 */
package com.elvodex.middlemodule.upload

class UploadFileResp : NewBaseResp() {
    var downloadUrl: String? = null

    override fun toString(): String {
        return "UploadFileResp{" +
                "downloadUrl='" + downloadUrl + '\'' +
                '}'
    }

    companion object {
        private const val serialVersionUID = 7289320804561782392L
    }
}
