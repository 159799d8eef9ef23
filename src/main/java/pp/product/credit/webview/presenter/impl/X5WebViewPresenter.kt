/*
 * Presenter that sits between an X5 web view and its View. The web view client and chrome client
 * report page progress, titles, errors, console messages and file-chooser requests to it, and it
 * either passes them on to the View or answers them itself. For uploads it keeps the pending
 * ValueCallback, shows an ActionSheetPanel (gallery, photo, video or cancel) and starts the
 * matching activity. The host must route onActivityResult here so that callback gets the chosen
 * Uri. Most failure paths go through cancelCallbacks, and the loading flag is shared by
 * onPageFinished and onTitleReceived.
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
import pp.product.credit.webview.BaseX5WebChromeClient
import pp.product.credit.webview.BaseX5WebViewClient
import pp.product.credit.webview.presenter.IX5WebViewPresenter
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class X5WebViewPresenter(mView: IX5WebViewPresenter.View) :
    IX5WebViewPresenter, IWebViewCallback, IX5WebChromeCallBack {

    val view: IX5WebViewPresenter.View = mView
    private var webChromeClient: BaseX5WebChromeClient? = null
    /**
     * Built when the presenter is built, passing this presenter as the client's callback target;
     * the chrome client, in contrast, is created on first access.
     */
    override val webViewClient: WebViewClient = BaseX5WebViewClient(this)
    /**
     * Set by onPageFinished and cleared by onTitleReceived, so showLoading runs at most once until
     * a title arrives.
     */
    private var loading = false

    /**
     * Pending callback from openFileChooser; it takes a single Uri. It is answered and cleared by
     * deliverResult, cancelCallbacks or the video branch of onActivityResult.
     */
    private var uploadMessage: ValueCallback<Uri?>? = null

    /**
     * Pending callback from onShowFileChooser; it takes an array of Uris. When both callbacks are
     * set, deliverResult and the video branch answer uploadMessage first.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
    private val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Created once on the first chooser request and then reused, with a new click listener and
     * type set each time.
     */
    private var actionSheetPanel: ActionSheetPanel? = null
    /**
     * Uri returned by ActivityHelper.startCameraCapture. The REQUEST_TAKE_PHOTO result reads this
     * value instead of the result Intent.
     */
    private var photoUri: Uri? = null

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; the host
     * activity has to forward results carrying them.
     */
    companion object {
        const val REQUEST_TAKE_PHOTO = 101
        const val REQUEST_PICK_IMAGE = 102
        const val REQUEST_CAPTURE_VIDEO = 103
        const val REQUEST_FILE_PICK = 104
    }

    /**
     * Answers any pending callback with null and clears it, so the next chooser request starts
     * with no stale callback. If both callbacks are set, both are answered.
     */
    private fun cancelCallbacks() {
        uploadMessage?.let {
            it.onReceiveValue(null)
            uploadMessage = null
        }
        filePathCallback?.let {
            it.onReceiveValue(null)
            filePathCallback = null
        }
    }

    /**
     * A null uri returns early without answering or clearing either callback; otherwise only one
     * callback receives the value, with uploadMessage checked first.
     */
    private fun deliverResult(uri: Uri?) {
        if (uri == null) return
        if (uploadMessage != null) {
            uploadMessage!!.onReceiveValue(uri)
            uploadMessage = null
        } else if (filePathCallback != null) {
            filePathCallback!!.onReceiveValue(arrayOf(uri))
            filePathCallback = null
        }
    }

    private fun showChooser(acceptType: String) {
        // A request that arrives too soon after the previous one is dropped, and its callback is
        // cancelled at once.
        if (!DoubleClickUtil.getInstance().isNotFastClick()) {
            cancelCallbacks()
            return
        }
        if (view.context == null) {
            cancelCallbacks()
            return
        }
        // The casts to Activity and BaseActivity in the panel listener depend on this check having
        // passed when the panel was shown.
        if (view.context is BaseActivity) {
            setupActionSheet(acceptType)
            actionSheetPanel!!.showPanel()
        } else {
            cancelCallbacks()
        }
    }

    private fun setupActionSheet(acceptType: String) {
        if (actionSheetPanel == null) {
            actionSheetPanel = ActionSheetPanel(view.context)
        }
        // A panel that is still open from an earlier request is hidden before its listener and
        // type are replaced.
        with(actionSheetPanel!!) {
            if (isShowing) {
                hidePanel()
            }
            this.setOnClickListen(object : ActionSheetPanel.OnClickListen {
                override fun onClick(v: android.view.View?, which: Int) {
                    when (which) {
                        // pick an image from the gallery
                        1 -> {
                            val sdcard: Intent = Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            )
                            (view.context as Activity).startActivityForResult(
                                sdcard, REQUEST_PICK_IMAGE
                            )
                        }
                        // take a photo; the first time the camera permission is explained and requested
                        2 -> {
                            // The flag defaults to true, so the explanation dialog is shown on the
                            // first camera use. The callback is cancelled straight away, because
                            // granting permission does not start a capture; the user has to choose
                            // again afterwards.
                            if (SharedManager.getBooleanOrDefault(
                                    "permission_camera_dialog_first",
                                    true
                                )
                            ) {
                                cancelCallbacks()
                                PermissionDialog(
                                    StackManager.getInstance().topActivity,
                                    "\u9700\u8981\u60a8\u540c\u610f\u76f8\u673a\u6743\u9650\uff0c\u6388\u6743\u540e\u6211\u4eec\u4f1a\u901a\u8fc7\u76f8\u673a\u529f\u80fd\u8fdb\u884c\u5b9e\u540d\u548c\u672c\u4eba\u6821\u9a8c\uff0c\u5982\u62d2\u7edd\u6388\u6743\u53ef\u80fd\u4f1a\u5f71\u54cd\u60a8\u7684\u501f\u6b3e\u7533\u8bf7",
                                    "\u540c\u610f",
                                    "\u62d2\u7edd",
                                    object : PermissionDialog.PermissionDialogClickListener {
                                        override fun onDisAgreeBtnClick() {}
                                        override fun onAgreeBtnClick() {
                                            // The same request code is used in all three camera
                                            // permission requests in this listener.
                                            EasyPermissions.requestPermissions(PermissionRequest.Builder(view.context as BaseActivity, 4369, *cameraPermissions).build())
                                            // The flag is cleared only if the user agrees;
                                            // disagreeing leaves it set, so the dialog appears
                                            // again next time.
                                            SharedManager.putBoolean("permission_camera_dialog_first", false)
                                        }
                                    }).show()
                            } else if (!EasyPermissions.hasPermissions(view.context, *cameraPermissions)) {
                                // The flag is already cleared but the permission is missing: the
                                // callback is cancelled and the system request is made without the
                                // dialog.
                                cancelCallbacks()
                                EasyPermissions.requestPermissions(PermissionRequest.Builder(view.context as BaseActivity, 4369, *cameraPermissions).build())
                            } else {
                                photoUri = ActivityHelper.startCameraCapture((view.context as Activity), REQUEST_TAKE_PHOTO)
                                // The flag is also cleared on this path, which covers a permission
                                // granted outside the dialog.
                                SharedManager.putBoolean("permission_camera_dialog_first", false)
                            }
                        }
                        // record a video; the first time the camera permission is explained and requested
                        3 -> {
                            // The same permission flow as option 2; only the final branch differs,
                            // starting a video capture instead of a photo.
                            if (SharedManager.getBooleanOrDefault(
                                    "permission_camera_dialog_first",
                                    true
                                )
                            ) {
                                cancelCallbacks()
                                PermissionDialog(
                                    StackManager.getInstance().topActivity,
                                    "\u9700\u8981\u60a8\u540c\u610f\u76f8\u673a\u6743\u9650\uff0c\u6388\u6743\u540e\u6211\u4eec\u4f1a\u901a\u8fc7\u76f8\u673a\u529f\u80fd\u8fdb\u884c\u5b9e\u540d\u548c\u672c\u4eba\u6821\u9a8c\uff0c\u5982\u62d2\u7edd\u6388\u6743\u53ef\u80fd\u4f1a\u5f71\u54cd\u60a8\u7684\u501f\u6b3e\u7533\u8bf7",
                                    "\u540c\u610f",
                                    "\u62d2\u7edd",
                                    object : PermissionDialog.PermissionDialogClickListener {
                                        override fun onDisAgreeBtnClick() {}
                                        override fun onAgreeBtnClick() {
                                            EasyPermissions.requestPermissions(PermissionRequest.Builder(view.context as BaseActivity, 4369, *cameraPermissions).build())
                                            SharedManager.putBoolean("permission_camera_dialog_first", false)
                                        }
                                    }).show()
                            } else if (!EasyPermissions.hasPermissions(view.context, *cameraPermissions)) {
                                cancelCallbacks()
                                EasyPermissions.requestPermissions(PermissionRequest.Builder(view.context as BaseActivity, 4369, *cameraPermissions).build())
                            } else {
                                // Video result data comes back in the result Intent. No output Uri
                                // is kept here, unlike the photo path.
                                val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE).apply {
                                    putExtra(
                                        MediaStore.EXTRA_VIDEO_QUALITY,
                                        1
                                    )
                                }
                                (view.context as Activity).startActivityForResult(
                                    intent, REQUEST_CAPTURE_VIDEO
                                )
                                SharedManager.putBoolean("permission_camera_dialog_first", false)
                            }
                        }
                        // cancel
                        4 -> cancelCallbacks()
                    }
                    // Runs after every option, including cancel and any unrecognised index.
                    actionSheetPanel!!.hidePanel()
                }
            })
            if (TextUtils.isEmpty(acceptType) || !acceptType.contains("video")) {
                this.setType(1)
            } else {
                this.setType(3)
            }
        }
    }

    /**
     * Lazily creates a single chrome client and returns that same instance on every later call.
     */
    override val chromeClient: BaseX5WebChromeClient
        get() {
            if (webChromeClient == null) {
                webChromeClient = BaseX5WebChromeClient(this)
            }
            return webChromeClient!!
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed activity clears both callbacks, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            cancelCallbacks()
            return
        }
        // Nothing is waiting for a file, so the result is discarded.
        if (filePathCallback == null && uploadMessage == null) {
            cancelCallbacks()
            return
        }
        // The camera writes to photoUri, so data is not read here. If photoUri is null, no
        // callback is answered.
        if (requestCode == REQUEST_TAKE_PHOTO) {
            photoUri?.let { deliverResult(it) }
            return
        }
        // Gallery and video results need the returned Intent; both read the chosen content Uri
        // from data.data.
        if (data != null) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                val uri = data.data
                deliverResult(uri)
            }
            if (requestCode == REQUEST_CAPTURE_VIDEO) {
                // resultCode is already RESULT_OK at this point, so uri is simply data.data.
                val uri = if (resultCode == Activity.RESULT_OK) {
                    data.data
                } else {
                    null
                }
                // Unlike deliverResult, this branch answers filePathCallback even when uri is
                // null, passing an empty array. For example, data.data == null gives
                // onReceiveValue(arrayOf()).
                if (this.filePathCallback != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (uri == null) {
                            this.filePathCallback!!.onReceiveValue(arrayOf())
                        } else {
                            this.filePathCallback!!.onReceiveValue(arrayOf(uri))
                        }
                    } else {
                        this.filePathCallback!!.onReceiveValue(arrayOf())
                    }
                    this.filePathCallback = null
                } else if (this.uploadMessage != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        this.uploadMessage!!.onReceiveValue(uri)
                    } else {
                        this.uploadMessage!!.onReceiveValue(Uri.EMPTY)
                    }
                    this.uploadMessage = null
                }
            }
        }
    }

    /**
     * Maps progress to View calls. For example, 100 hides the loader, 5 is ignored, and 50 is
     * forwarded as onProgressChanged(50).
     */
    override fun onProgressChanged(newProgress: Int) {
        if (newProgress >= 100) {
            view.hideLoading()
            return
        }
        if (newProgress <= 10) {
            return
        }
        view.onProgressChanged(newProgress)
    }

    /**
     * Only the first call after a reset shows the loader; later calls return until onTitleReceived
     * clears the flag.
     */
    override fun onPageFinished() {
        if (loading) return
        loading = true
        view.showLoading()
    }

    /**
     * The callback is stored before showChooser runs, so any early cancel in showChooser already
     * reaches it.
     */
    override fun onShowFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ) {
        this.filePathCallback = filePathCallback
        var acceptTypes: Array<String>? = null
        // Below API 21 acceptTypes stays null, so the chooser receives an empty string.
        if (Build.VERSION.SDK_INT >= 21) {
            acceptTypes = fileChooserParams.acceptTypes
        }
        showChooser(if (acceptTypes == null || acceptTypes.size == 0) "" else acceptTypes[0])
    }

    override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
        // The callback is stored as accepting null so that cancelCallbacks and the video branch
        // can pass null through it.
        @Suppress("UNCHECKED_CAST")
        this.uploadMessage = uploadMsg as ValueCallback<Uri?>
        showChooser(acceptType)
    }

    override fun onReceivedTitle(title: String) {
        view.setWebTitle(title)
    }

    override fun onUrlChanged(url: String) {
        view.openUrl(url)
    }

    override fun onPageError() {
        view.showError()
    }

    /**
     * Clears the loading flag so the next onPageFinished can show the loader again, then reports
     * the page as finished and hides the loader.
     */
    override fun onTitleReceived(url: String) {
        loading = false
        view.onPageFinished(url)
        view.hideLoading()
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage) {
        view.onConsoleMessage(consoleMessage)
    }
}
