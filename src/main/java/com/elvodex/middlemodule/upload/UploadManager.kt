/*
 * Sends a file as a multipart form to a given URL and reports the outcome through UploadListener.
 * prepareAndUpload works in two ThreadManager steps: the first stores the file to send in zipFiles
 * under the caller's key, optionally archiving it and passing it through HttpContext.AESDecrypt,
 * and the second uploads that entry via uploadFile. startUploadFile maps the server reply to
 * success with an UpYunParams or to a failure text.
 */
package com.elvodex.middlemodule.upload

import android.text.TextUtils
import android.util.Log
import com.elvodex.framework.ThreadManager
import com.elvodex.framework.network.HttpFormDataParams
import com.elvodex.framework.network.security.HttpContext
import com.elvodex.framework.utils.FileUtil
import com.elvodex.framework.utils.Zip2Utils
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.network.HttpmanagerImpl
import com.elvodex.middlemodule.network.IHttpBizCallBack
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import okhttp3.MediaType
import okhttp3.RequestBody

object UploadManager {
    /**
     * Maps the caller's key to the file to upload; the first prepareAndUpload step writes it, the
     * second reads it, and nothing here clears it.
     */
    private val zipFiles = HashMap<String, File>()
    private val ZIP_SUFFIX = ".zip"
    /**
     * 上传文件
     */
    private fun startUploadFile(
        url: String,
        dataParamsList: List<HttpFormDataParams>,
        completeListener: UploadListener,
    ) {
        // The reply is parsed into UploadFileResp, and each outcome ends in exactly one onComplete
        // call.
        HttpmanagerImpl.getInstance().getManager().uploadFiles(url, dataParamsList, UploadFileResp::class.java,
            object : IHttpBizCallBack<UploadFileResp>() {
                override fun onSuccess(code: Int, bean: UploadFileResp?) {
                    // Success needs a parsed bean whose downloadUrl is neither null nor of zero
                    // length; otherwise the listener gets false.
                    if (bean != null && !TextUtils.isEmpty(bean.downloadUrl)) {
                        val result = UpYunParams()
                        val downloadUrl = bean.downloadUrl
                        if (downloadUrl != null) {
                            try {
                                result.url = downloadUrl
                            } catch (e: UnsupportedEncodingException) {
                                e.printStackTrace()
                            }
                        }
                        completeListener.onComplete(true, result, "")
                    } else {
                        completeListener.onComplete(false, null, "downloadUrl is null ")
                    }
                }

                override fun onError(errorStr: String, code: Int) {
                    // Code and text are joined with no separator, e.g. code 500 and "timeout" give
                    // "500timeout".
                    completeListener.onComplete(false, null, code.toString() + errorStr)
                }

            }, null, false
        )
    }


    /**
     * 上传到服务器
     *
     * @param file
     * @param completeListener
     */
    fun uploadFile(
        url: String,
        file: File,
        overWrite: Boolean,
        type: Int,
        uploadScene: String,
        completeListener: UploadListener,
    ) {
        // Example: overWrite true and type 2 send isOverride "true" and fileType "2"; the file
        // part is added last.
        val list: MutableList<HttpFormDataParams> = ArrayList()
        list.add(HttpFormDataParams("fileName", file.name))
        list.add(HttpFormDataParams("isOverride", overWrite.toString()))
        list.add(HttpFormDataParams("fileType", type.toString()))
        list.add(HttpFormDataParams("accessToken", AccountHelper.getUserToken()))
        // uploadScene and userGid are added only when non-empty, never as blank fields.
        if (!TextUtils.isEmpty(uploadScene)) {
            list.add(HttpFormDataParams("uploadScene", uploadScene))
        }
        if(!TextUtils.isEmpty(AccountHelper.getUserGid())){
            list.add(HttpFormDataParams("userGid", AccountHelper.getUserGid()))
        }
        list.add(
            HttpFormDataParams(
                "file",
                file.name,
                RequestBody.create(MediaType.parse("application/octet-stream"), file)
            )
        )
        startUploadFile(url, list, completeListener)
    }

    /**
     * 需要加密的文件需要向这个方法里面传图片的唯一标识
     *
     * @param key     标识
     * @param file    文件
     * @param isEncode是否加密
     */
    fun prepareAndUpload(
        key: String,
        file: File?,
        url: String,
        type: Int,
        isEncode: Boolean,
        uploadScene: String,
        listener: UploadListener,
    ) {
        // The second Runnable reads what the first stored under key; if the first stores nothing,
        // it uploads any older entry for key or reports that none exists.
        ThreadManager.execute(Runnable {
            if (isEncode) {
                var newFile: File? = null
                try {
                    // A null file or a failed archive both end up leaving newFile null.
                    newFile = Zip2Utils.zipFileAlongside(file!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.getStackTraceString(e)
                }
                // Ends this step without storing anything for key.
                if (newFile == null) return@Runnable
                zipFiles[key] = newFile
                val sourceFile = zipFiles[key] ?: return@Runnable
                // The target sits beside the archive, e.g. photo.zip becomes zphoto.zip.zip.
                val zipFile = File(
                    sourceFile.parentFile,
                    "z" + sourceFile.name + ZIP_SUFFIX
                )
                // Removes earlier output so the next step starts from a newly created file.
                if (zipFile.exists()) zipFile.delete()
                try {
                    if (!zipFile.exists() && !zipFile.createNewFile()) throw IOException(
                        "createNewFile  failed:" + zipFile.absolutePath
                    )
                } catch (e: Exception) {
                }
                // The archive is the input and zipFile the output; the archive is then deleted and
                // key repointed, leaving only zipFile to upload.
                HttpContext.AESDecrypt(sourceFile, zipFile, false)
                FileUtil.delete(sourceFile)
                zipFiles[key] = zipFile
            } else {
                // Without encoding, the caller's file is uploaded as is; a null file stores
                // nothing.
                if (file == null) return@Runnable
                zipFiles[key] = file
            }
        }, Runnable {
            val uploadTarget = zipFiles[key]
            if (uploadTarget != null && uploadTarget.exists()) {
                uploadFile(url, uploadTarget, true, type, uploadScene, listener)
            } else {
                listener.onComplete(false, null, "找不到zip压缩后的文件")
            }
        })
    }
}
