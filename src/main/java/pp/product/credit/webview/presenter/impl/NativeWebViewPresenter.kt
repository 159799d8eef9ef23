/*
 * Connects a WebView to its screen: the WebView and chrome clients report page, progress, title
 * and console events here, and each is passed on to the View interface. File uploads come in
 * through openFileChooser or onShowFileChooser. Both store the WebView's callback and show an
 * action sheet offering photo capture, video capture or gallery pick, with camera use gated by a
 * one-time explanation dialog and a runtime permission check. The host activity must forward its
 * onActivityResult here, where the stored callback receives the chosen Uri and is then nulled.
 */
package pp.product.credit.webview.presenter.impl

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebViewClient

import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.base.BaseActivity
import com.elvodex.middlemodule.utils.ActivityHelper
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.webview.INativeWebChromeCallBack
import com.elvodex.middlemodule.webview.IWebViewCallback
import com.elvodex.middlemodule.widget.dialog.PermissionDialog
import com.elvodex.middlemodule.widget.panel.ActionSheetPanel

import pp.product.credit.webview.BaseNativeWebChromeClient
import pp.product.credit.webview.BaseNativeWebViewClient
import pp.product.credit.webview.presenter.INativeWebViewPresenter

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class NativeWebViewPresenter(val view: INativeWebViewPresenter.View) :
    INativeWebViewPresenter,
    IWebViewCallback,
    INativeWebChromeCallBack {

    /**
     * Created on first read of chromeClient and kept, so every read returns the same instance.
     */
    private var webChromeClient: BaseNativeWebChromeClient? = null
    /**
     * Makes onPageFinished call showLoading only once, until onTitleReceived sets it back to
     * false.
     */
    private var loadingStarted: Boolean = false
    /**
     * Pending callback from the single-Uri openFileChooser path; onShowFileChooser fills
     * uploadMessageArray instead.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    private var uploadMessageArray: ValueCallback<Array<Uri>>? = null
    private var actionSheetPanel: com.elvodex.middlemodule.widget.panel.ActionSheetPanel? = null
    /**
     * Output Uri returned when the photo capture starts; onActivityResult delivers this value for
     * REQUEST_CAPTURE_PHOTO instead of reading the result intent.
     */
    private var capturedUri: Uri? = null
    override val webViewClient: WebViewClient = BaseNativeWebViewClient(this)

    private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
    private val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Answers each pending callback with null before dropping it, so the WebView's chooser request
     * is closed rather than left open.
     */
    private fun clearPendingCallbacks() {
        uploadMessage?.onReceiveValue(null)
        uploadMessage = null

        uploadMessageArray?.onReceiveValue(null)
        uploadMessageArray = null
    }

    /**
     * A null uri returns early and leaves both callbacks pending. Otherwise only one callback is
     * answered, with the single-Uri one checked first; an array callback gets a one-element array.
     */
    private fun deliverResult(uri: Uri?) {
        if (uri == null) {
            return
        }
        uploadMessage?.let { callback ->
            callback.onReceiveValue(uri)
            uploadMessage = null
            return
        }
        uploadMessageArray?.let { callback ->
            callback.onReceiveValue(arrayOf(uri))
            uploadMessageArray = null
            return
        }
    }

    /**
     * Every early exit clears the callbacks, because the panel that could complete them will not
     * be shown.
     */
    private fun showActionSheet(type: String?) {
        if (!DoubleClickUtil.getInstance().canClick()) {
            clearPendingCallbacks()
            return
        }
        if (view.context == null) {
            clearPendingCallbacks()
            return
        }
        // Later steps cast view.context to BaseActivity and Activity, so other contexts are turned
        // away here.
        if (view.context !is BaseActivity) {
            clearPendingCallbacks()
            return
        }
        setupActionSheet(type)
        actionSheetPanel?.showPanel()
    }

    /**
     * The panel is created once and reused; the listener is set again on each call, and a panel
     * that is already showing is hidden first.
     */
    private fun setupActionSheet(type: String?) {
        if (actionSheetPanel == null) {
            actionSheetPanel = ActionSheetPanel(view.context)
        }
        val panel = actionSheetPanel ?: return
        if (panel.isShowing) {
            panel.hidePanel()
        }
        panel.onClickListen = object : ActionSheetPanel.OnClickListen {
            override fun onClick(v: android.view.View?, pos: Int) {
                when (pos) {
                    // Position 2 captures a photo through three cases: while the first-time flag
                    // is still true, a dialog explains the permission and its agree button
                    // requests it; if permission is missing it is requested directly; otherwise
                    // the camera starts.
                    2 -> {
                        val isCameraPermissionFirst = SharedManager.getBooleanOrDefault("permission_camera_dialog_first", true)
                        if (isCameraPermissionFirst) {
                            // Clearing before the dialog ends this upload attempt, so after
                            // granting permission the page must open the chooser again.
                            clearPendingCallbacks()
                            val cameraDialog = PermissionDialog(StackManager.getInstance().getTopActivity(), "需要您同意相机权限，授权后我们会通过相机功能进行实名和本人校验，如拒绝授权可能会影响您的借款申请", "同意", "拒绝", object : PermissionDialog.PermissionDialogClickListener {
                                override fun onAgreeBtnClick() {
                                    EasyPermissions.requestPermissions(PermissionRequest.Builder(view.context as BaseActivity, 4369, *cameraPermissions)
                                        
                                        .build())
                                    // The flag is cleared only on agree, so after a refusal the
                                    // dialog appears again the next time.
                                    SharedManager.putBoolean("permission_camera_dialog_first", false)
                                }

                                override fun onDisAgreeBtnClick() {

                                }

                            })
                            cameraDialog.show()
                        } else if (!EasyPermissions.hasPermissions(view.context, *cameraPermissions)) {
                            clearPendingCallbacks()
                            EasyPermissions.requestPermissions(PermissionRequest.Builder(view.context as BaseActivity, 4369, *cameraPermissions).build())
                        } else {
                            capturedUri = ActivityHelper.startCameraCapture(view.context as Activity, REQUEST_CAPTURE_PHOTO)
                            // Clears the flag here as well, covering the case where permission was
                            // granted without the dialog ever being shown.
                            SharedManager.putBoolean("permission_camera_dialog_first", false)
                        }
                    }
                    // Position 3 uses the same permission gating as position 2, but ends by
                    // starting video capture.
                    3 -> {
                        val isCameraFirst = SharedManager.getBooleanOrDefault("permission_camera_dialog_first", true)
                        if (isCameraFirst) {
                            clearPendingCallbacks()
                            val cameraDialog = PermissionDialog(StackManager.getInstance().getTopActivity(), "需要您同意相机权限，授权后我们会通过相机功能进行实名和本人校验，如拒绝授权可能会影响您的借款申请", "同意", "拒绝", object : PermissionDialog.PermissionDialogClickListener {
                                override fun onAgreeBtnClick() {
                                    EasyPermissions.requestPermissions(PermissionRequest.Builder(view.context as BaseActivity, 4369, *cameraPermissions)
                                        
                                        .build())
                                    SharedManager.putBoolean("permission_camera_dialog_first", false)
                                }

                                override fun onDisAgreeBtnClick() {

                                }

                            })
                            cameraDialog.show()
                        } else if (!EasyPermissions.hasPermissions(view.context, *cameraPermissions)) {
                            clearPendingCallbacks()
                            EasyPermissions.requestPermissions(PermissionRequest.Builder(view.context as BaseActivity, 4369, *cameraPermissions).build())
                        } else {
                            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                            // A value of 1 asks the recorder for high quality.
                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                            (view.context as Activity).startActivityForResult(intent, REQUEST_CAPTURE_VIDEO)
                            SharedManager.putBoolean("permission_camera_dialog_first", false)
                        }
                    }
                    // Position 1 opens the gallery with no permission check, and the result comes
                    // back as REQUEST_PICK_IMAGE.
                    1 -> {
                        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        (view.context as Activity).startActivityForResult(intent, REQUEST_PICK_IMAGE)
                    }
                    // Position 4 answers any pending callback with null. Any position not listed
                    // only hides the panel.
                    4 -> clearPendingCallbacks()
                    else -> {
                    }
                }
                panel.hidePanel()
            }
        }
        if (!TextUtils.isEmpty(type) && type!!.contains("video")) {
            panel.type = 3
        } else {
            panel.type = 1
        }
    }

    override val chromeClient: BaseNativeWebChromeClient
        get() {
            if (webChromeClient == null) {
                webChromeClient = BaseNativeWebChromeClient(this)
            }
            return webChromeClient!!
        }

    override fun onReceivedTitle(title: String) {
        view.setWebTitle(title)
    }


    /**
     * Any result other than RESULT_OK, such as the user backing out of the camera, answers the
     * pending callbacks with null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //cancel
        if (resultCode != Activity.RESULT_OK) {
            clearPendingCallbacks()
            return
        }
        // A result that comes in with no callback waiting is dropped.
        if (uploadMessageArray == null && uploadMessage == null) {
            clearPendingCallbacks()
            return
        }
        //capture new image
        if (requestCode == REQUEST_CAPTURE_PHOTO) {
            // The photo path ignores data, since the Uri was fixed when the capture started.
            capturedUri?.let { deliverResult(it) }
            return
        }
        //on activity result null
        if (data == null) return
        //get image
        if (requestCode == REQUEST_PICK_IMAGE) {
            deliverResult(data.data)
        }
        if (requestCode == REQUEST_CAPTURE_VIDEO) {
            val result = if (resultCode != Activity.RESULT_OK) null else data.data

            // The array callback gets an empty array when the intent carries no Uri, and a
            // one-element array otherwise.
            uploadMessageArray?.let { callback ->
                if (resultCode == Activity.RESULT_OK) {
                    if (result == null) {
                        callback.onReceiveValue(arrayOf<Uri>())
                    } else {
                        callback.onReceiveValue(arrayOf(result))
                    }
                } else {
                    callback.onReceiveValue(arrayOf<Uri>())
                }
                uploadMessageArray = null
                return
            }
            uploadMessage?.let { callback ->
                if (resultCode == Activity.RESULT_OK) {
                    callback.onReceiveValue(result)
                } else {
                    callback.onReceiveValue(Uri.EMPTY)
                }
                uploadMessage = null
                return
            }
        }
    }

    /**
     * Progress at 100 hides the loading view and values up to 10 are ignored. For example, 50 is
     * passed to the view and 5 is not.
     */
    override fun onProgressChanged(newProgress: Int) {
        if (newProgress >= 100) {
            view.hideLoading()
            return
        }
        if (newProgress <= 10) return

        view.onProgressChanged(newProgress)
    }

    /**
     * Shows loading only on the first call after each reset of loadingStarted.
     */
    override fun onPageFinished() {
        if (loadingStarted) return

        loadingStarted = true

        view.showLoading()
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage) {
        view.onConsoleMessage(consoleMessage)
    }

    /**
     * The stored callback is answered later, either by onActivityResult or by
     * clearPendingCallbacks if the panel or permission flow ends early.
     */
    override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
        uploadMessage = uploadMsg
        showActionSheet(acceptType)
    }

    override fun onUrlChanged(url: String) {
        view.openUrl(url)
    }

    override fun onPageError() {
        view.showError()
    }

    override fun onShowFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ) {
        uploadMessageArray = filePathCallback

        val acceptTypes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fileChooserParams.acceptTypes
        } else {
            null
        }
        val acceptType = if (acceptTypes?.isNotEmpty() == true) {
            acceptTypes[0]
        } else {
            ""
        }
        showActionSheet(acceptType)
    }

    /**
     * Resets loadingStarted so the next onPageFinished shows loading again, then reports the
     * finished page and hides loading.
     */
    override fun onTitleReceived(url: String) {
        loadingStarted = false
        view.onPageFinished(url)
        view.hideLoading()
    }

    /**
     * Request codes passed to startActivityForResult; onActivityResult matches them to choose how
     * the result is read.
     */
    companion object {
        const val REQUEST_CAPTURE_PHOTO = 101
        const val REQUEST_PICK_IMAGE = 102
        const val REQUEST_CAPTURE_VIDEO = 103
        const val REQUEST_OTHER = 104
    }
}
