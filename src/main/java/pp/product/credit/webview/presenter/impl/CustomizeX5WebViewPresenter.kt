/*
 * Drives a screen that shows an X5 web page. The clients it hands out call back into this
 * presenter, which passes titles, progress, errors, URL changes and console messages on to the
 * View and also handles file-upload requests. When the page asks for a file, the presenter stores
 * the page's callback and shows an action sheet offering gallery, photo, video and cancel. It then
 * launches the matching activity or a camera-permission dialog. The stored callback is answered
 * later from onActivityResult, which the host must forward. Each callback is cleared once it has
 * been answered, with a Uri or with null.
 */
package pp.product.credit.webview.presenter.impl

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebViewClient
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.base.BaseActivity
import com.elvodex.middlemodule.utils.ActivityHelper
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.webview.IWebViewCallback
import com.elvodex.middlemodule.webview.IX5WebChromeCallBack
import com.elvodex.middlemodule.widget.dialog.PermissionDialog
import com.elvodex.middlemodule.widget.panel.ActionSheetPanel
import pp.product.credit.webview.BaseCustomizeX5WebViewClient
import pp.product.credit.webview.BaseX5WebChromeClient
import pp.product.credit.webview.presenter.IX5WebViewPresenter
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class CustomizeX5WebViewPresenter(mView: IX5WebViewPresenter.View) : IX5WebViewPresenter, IWebViewCallback,
    IX5WebChromeCallBack {

    /**
     * Created with this presenter as its callback, so the client's page, URL, error and title
     * events arrive in the IWebViewCallback overrides below.
     */
    private var customizeWebViewClient: BaseCustomizeX5WebViewClient = BaseCustomizeX5WebViewClient(this)

    private var webChromeClient: BaseX5WebChromeClient? = null

    /**
     * Set by onPageFinished and cleared by onTitleReceived, so showLoading runs at most once
     * between two title events.
     */
    private var pageLoading = false

    val view: IX5WebViewPresenter.View = mView

    /**
     * Single-Uri callback stored by openFileChooser. deliverUri answers it in preference to
     * filePathCallback.
     */
    private var uploadCallback: ValueCallback<Uri>? = null

    /**
     * Array callback stored by onShowFileChooser. It stays pending until a result, a cancel or
     * resetCallbacks answers it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    private var actionSheet: ActionSheetPanel? = null

    /**
     * Uri returned when camera capture starts. The camera branch of onActivityResult delivers it,
     * because that result is read from this field and not from the result Intent's data.
     */
    private var imageUri: Uri? = null

    override val webViewClient: WebViewClient
        get() = customizeWebViewClient

    /**
     * Built lazily on the first read and cached, so every later read returns the same client
     * instance.
     */
    override val chromeClient: BaseX5WebChromeClient
        get() {
            if (webChromeClient == null) {
                webChromeClient = BaseX5WebChromeClient(this)
            }
            return webChromeClient!!
        }


    override fun onReceivedTitle(title: String) {
        view.setWebTitle(title)
    }

    /**
     * Results are routed by request code. A photo is delivered from imageUri, and gallery and
     * video results come from data.data. Any result other than RESULT_OK answers all pending
     * callbacks with null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            resetCallbacks()
            return
        }
        // 验证回调是否还存在
        if (filePathCallback == null && uploadCallback == null) {
            resetCallbacks()
            return
        }

        // 拍照完成后立即返回结果
        if (requestCode == cameraRequestCode) {
            imageUri?.let { uri ->
                deliverUri(uri)
            }
            return
        }
        // For gallery and video results with no Intent, the method returns without answering, so
        // the stored callbacks remain set.
        if (data == null) {
            return
        }

        if (requestCode == galleryRequestCode) {
            deliverUri(data.data)
        }

        // From here on, resultCode is always RESULT_OK because of the first check. The array
        // callback gets an empty array when the Uri is null, for example arrayOf(), or a
        // one-element array such as arrayOf(uri). Otherwise the single-Uri callback gets the Uri.
        if (requestCode == videoRequestCode) {

            val uri = if (resultCode != Activity.RESULT_OK) {
                null
            } else {
                data.data
            }
            if (filePathCallback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    if (uri == null) {
                        filePathCallback!!.onReceiveValue(arrayOf())
                    } else {
                        filePathCallback!!.onReceiveValue(arrayOf(uri))
                    }
                } else {
                    filePathCallback!!.onReceiveValue(arrayOf())
                }
                filePathCallback = null
            } else if (uploadCallback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    uploadCallback!!.onReceiveValue(uri)
                } else {
                    uploadCallback!!.onReceiveValue(Uri.EMPTY)
                }
                uploadCallback = null
            }

        }

    }

    /**
     * Answers each pending callback with null and clears it, so a later result cannot answer the
     * same callback a second time.
     */
    private fun resetCallbacks() {
        uploadCallback?.let {
            it.onReceiveValue(null)
            uploadCallback = null
        }
        filePathCallback?.let {
            it.onReceiveValue(null)
            filePathCallback = null
        }
    }

    /**
     * A null Uri leaves both callbacks pending. The return inside the first let exits the whole
     * method, so only one callback is answered, and uploadCallback wins when both are set.
     */
    private fun deliverUri(uri: Uri?) {
        uri ?: return

        uploadCallback?.let {
            it.onReceiveValue(uri)
            uploadCallback = null
            return
        }
        filePathCallback?.let {
            it.onReceiveValue(arrayOf(uri))
            filePathCallback = null
        }
    }


    /**
     * Worked example: progress 5 is ignored, 50 is forwarded to the View, and 100 hides the
     * loading indicator without being forwarded.
     */
    override fun onProgressChanged(progress: Int) {
        if (progress >= 100) {
            view.hideLoading()
            return
        }
        if (progress <= 10) return
        view.onProgressChanged(progress)
    }


    /**
     * Shows the loading indicator, guarded by pageLoading. Repeated calls before onTitleReceived
     * clears the flag do nothing.
     */
    override fun onPageFinished() {
        if (pageLoading) return
        pageLoading = true
        view.showLoading()
    }


    override fun onShowFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ) {
        this.filePathCallback = filePathCallback
        // acceptTypes is read only on API 21 and above. Below that, the type string passed on is
        // empty.
        val acceptTypes: Array<String>? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) fileChooserParams.acceptTypes else null
        val isVideo = if (acceptTypes != null && acceptTypes.isNotEmpty()) acceptTypes[0] else ""
        showActionSheet(isVideo)
    }

    override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
        this.uploadCallback = uploadMsg
        val isVideo = acceptType
        showActionSheet(isVideo)
    }

    override fun onUrlChanged(url: String) {
        view.openUrl(url)
    }


    override fun onPageError() {
        view.showError()
    }

    /**
     * Clears pageLoading so the next onPageFinished can show the loading indicator again. It then
     * tells the View which URL finished and hides loading.
     */
    override fun onTitleReceived(url: String) {
        pageLoading = false
        view.onPageFinished(url)
        view.hideLoading()
    }

    /**
     * Repeated taps are suppressed. The sheet is shown only for a BaseActivity context, otherwise
     * the stored callback is answered with null.
     */
    private fun showActionSheet(type: String) {
        if (!DoubleClickUtil.getInstance().isNotDoubleClick()) {
            resetCallbacks()
            return
        }
        if (view.context == null) {
            resetCallbacks()
            return
        }
        // The click handlers later cast view.context to Activity and BaseActivity, so the sheet is
        // built only when that cast can succeed.
        if (view.context is BaseActivity) {
            setupActionSheet(type)
            actionSheet!!.showPanel()
        } else {
            resetCallbacks()
        }
    }

    /**
     * 创建 ActionSheet
     */
    private fun setupActionSheet(type: String) {
        // A single panel is reused across requests. An open one is hidden first, and its listener
        // is replaced on each call so the handlers read the current state.
        if (actionSheet == null) {
            actionSheet = ActionSheetPanel(view.context)
        }
        if (actionSheet!!.isShowing) {
            actionSheet!!.hidePanel()
        }
        actionSheet!!.setOnClickListen(object : ActionSheetPanel.OnClickListen {
            override fun onClick(view: android.view.View?, position: Int) {
                // Position 1 opens the image gallery, 2 takes a photo, 3 records a video and 4
                // cancels. Any other position only hides the panel and leaves the callbacks
                // pending.
                when (position) {
                    1 -> {
                        val picture = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        (this@CustomizeX5WebViewPresenter.view.context as Activity).startActivityForResult(picture, galleryRequestCode)
                    }
                    //拍照
                    2 -> {
                        // While the flag is still true, this choice does not open the camera. The
                        // pending callbacks are answered with null and the permission dialog is
                        // shown. Agreeing clears the flag, so a later choice opens the camera
                        // directly once the permission is granted.
                        val isFirst = SharedManager.getBooleanOrDefault("permission_camera_dialog_first", true)
                        // Photo capture starts only when the dialog has already been agreed to
                        // once and CAMERA is currently granted. Otherwise the else branch runs.
                        if (!isFirst && EasyPermissions.hasPermissions(this@CustomizeX5WebViewPresenter.view.context as Activity, *cameraPermissions)) {
                            // Stores the Uri the capture call returns, which the cameraRequestCode
                            // branch of onActivityResult delivers.
                            imageUri = ActivityHelper.startCameraCapture(this@CustomizeX5WebViewPresenter.view.context as Activity, cameraRequestCode)
                            SharedManager.putBoolean("permission_camera_dialog_first", false)
                        } else {
                            resetCallbacks()
                            // The dialog is attached to the stack's top activity, not to
                            // view.context. The callbacks were already answered with null on the
                            // line before, so the page must ask again after permission is granted.
                            PermissionDialog(StackManager.getInstance().topActivity,
                                "需要您同意相机权限，授权后我们会通过相机功能进行实名和本人校验，如拒绝授权可能会影响您的借款申请",
                                "同意",
                                "拒绝",
                                object : PermissionDialog.PermissionDialogClickListener {
                                    override fun onAgreeBtnClick() {
                                        //权限请求
                                        val activity = this@CustomizeX5WebViewPresenter.view.context as BaseActivity
                                        EasyPermissions.requestPermissions(
                                            PermissionRequest.Builder(activity, 4369, *cameraPermissions)
                                                
                                                .build()
                                        )
                                        SharedManager.putBoolean("permission_camera_dialog_first", false)
                                    }

                                    // Refusing changes nothing, so the flag stays true and the
                                    // next camera or video choice shows the dialog again.
                                    override fun onDisAgreeBtnClick() {

                                    }
                                }).show()
                        }
                    }
                    //视频
                    3 -> {
                        // Uses the same flag and permission gate as the photo branch, because
                        // video capture also needs CAMERA.
                        val isFirst = SharedManager.getBooleanOrDefault("permission_camera_dialog_first", true)
                        if (!isFirst && EasyPermissions.hasPermissions(this@CustomizeX5WebViewPresenter.view.context as Activity, *cameraPermissions)) {
                            val videoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                            // In MediaStore, EXTRA_VIDEO_QUALITY 1 requests high quality. The
                            // recording comes back through the videoRequestCode branch of
                            // onActivityResult.
                            videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                            (this@CustomizeX5WebViewPresenter.view.context as Activity).startActivityForResult(videoIntent, videoRequestCode)
                            SharedManager.putBoolean("permission_camera_dialog_first", false)
                        } else {
                            resetCallbacks()
                            PermissionDialog(StackManager.getInstance().topActivity,
                                "需要您同意相机权限，授权后我们会通过相机功能进行实名和本人校验，如拒绝授权可能会影响您的借款申请",
                                "同意",
                                "拒绝",
                                object : PermissionDialog.PermissionDialogClickListener {
                                    override fun onAgreeBtnClick() {
                                        //权限请求
                                        val activity = this@CustomizeX5WebViewPresenter.view.context as BaseActivity
                                        EasyPermissions.requestPermissions(
                                            PermissionRequest.Builder(activity, 4369, *cameraPermissions)
                                                
                                                .build()
                                        )
                                        SharedManager.putBoolean("permission_camera_dialog_first", false)
                                    }

                                    override fun onDisAgreeBtnClick() {

                                    }
                                }).show()
                        }
                    }
                    //取消
                    4 -> {
                        resetCallbacks()
                    }
                }
                // Runs after every position, including unmatched ones, so each tap closes the
                // sheet.
                actionSheet!!.hidePanel()
            }
        })
        // The check is a plain substring test on the first accept type. An empty or null-free
        // string without "video" falls back to type 1.
        if (!TextUtils.isEmpty(type) && type.contains("video")) {
            actionSheet!!.setType(3)
        } else {
            actionSheet!!.setType(1)
        }
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage) {
        view?.onConsoleMessage(consoleMessage)
    }

    /**
     * Initialised during construction and read only inside click handlers, so declaring it after
     * its first use in the source is harmless.
     */
    private val cameraPermissions = arrayOf(
        Manifest.permission.CAMERA
    )

    private val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * onActivityResult tells results apart by these codes, so the three values must stay distinct
     * from each other and from the host's other request codes.
     */
    companion object {
        const val cameraRequestCode = 101
        const val galleryRequestCode = 102
        const val videoRequestCode = 103
    }
}
