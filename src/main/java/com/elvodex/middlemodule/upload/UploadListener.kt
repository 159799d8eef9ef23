/*
 * Upload callbacks: byte progress, then a final result or an error text.
 */
package com.elvodex.middlemodule.upload

interface UploadListener {
    /**
     * 上传进度
     */
    fun onProgress(current: Long, total: Long)

    /**
     * 是否成功，成功后的链接，失败的提示
     */
    fun onComplete(isComplete: Boolean, result: UpYunParams?, error: String)
}
