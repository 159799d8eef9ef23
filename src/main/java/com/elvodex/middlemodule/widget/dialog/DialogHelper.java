/*
 * Shows app-wide alert dialogs through one lazily created shared instance. The login-expired path
 * clears the stored access token and SSL token ID. It then shows a dialog that cannot be
 * dismissed, whose only button sends the top activity to the code-login page. A weak reference to
 * that dialog stops a second copy appearing while one is on screen. The generic alert path builds
 * its dialog on the current top activity and picks one or two buttons depending on which labels
 * are non-empty.
 */
package com.elvodex.middlemodule.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvodex.framework.network.security.HttpContext;
import com.elvodex.framework.utils.ResourceUtil;
import com.elvodex.framework.utils.StringUtil;
import com.elvodex.middlemodule.R;
import com.elvodex.middlemodule.account.AccountHelper;
import com.elvodex.middlemodule.router.RouterUtils;
import com.elvodex.middlemodule.utils.StackManager;

import java.lang.ref.WeakReference;

public class DialogHelper {
    private static DialogHelper sInstance;

    private DialogHelper() {
    }

    /**
     * getInstance.
     *
     * @return DialogHelper
     */
    public static synchronized DialogHelper getInstance() {
        // The method is static synchronized, so creation runs under the class lock and concurrent
        // first calls still get one instance.
        if (sInstance == null) {
            sInstance = new DialogHelper();
        }
        return sInstance;
    }

    /**
     * 登陆过期弹窗.
     */
    private WeakReference<BaseDialog> mLoginOverdueDialog = new WeakReference<>(null);

    /**
     * showLoginOverdueDialog.
     *
     * @param context  context
     * @param errorMsg error
     */
    public void showLoginOverdueDialog(Context context, final String errorMsg) {
        if (context == null) {
            return;
        }
        // Returns early while the previous login-expired dialog is still alive and showing; once
        // it is collected, get() yields null and a new dialog is built.
        if (mLoginOverdueDialog.get() != null && mLoginOverdueDialog.get().isShowing()) {
            return;
        }
        BaseDialog dialog = new BaseDialog(context).builder();
        dialog.setTitle(ResourceUtil.getString(R.string.common_dialog_title));
        dialog.setCanceledOnTouchOutside(false);
        // A null or empty message falls back to the generic timeout string.
        String msg = (StringUtil.isEmpty(errorMsg)) ? ResourceUtil.getString(R.string.common_error_timeout) : errorMsg;
        dialog.setMsg(msg);
        dialog.setCancelable(false);
        dialog.setSingleButton(ResourceUtil.getString(R.string.yes), new IBaseDialogOnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog, View v) {
                // The login route is opened with FLAG_ACTIVITY_CLEAR_TOP so activities above an
                // existing login page are cleared.
                RouterUtils.INSTANCE.openWithFlags(StackManager.getInstance().getTopActivity(), "/app/page_login_with_code", null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return false;
            }
        });
        //清除SSLTokenID和accessToken
        AccountHelper.clearAccessToken();
        HttpContext.clearSSLTokenID();
        dialog.show();
        mLoginOverdueDialog = new WeakReference<>(dialog);
    }

    public void showMessageAlertDialog(String title, String msg, String positiveString, IBaseDialogOnClickListener positiveListener, String negativeString,
            IBaseDialogOnClickListener negativeListener) {
        Context mContext = StackManager.getInstance().getTopActivity();
        BaseDialog dialog = new BaseDialog(mContext).builder();
        if (dialog == null) {
            return;
        }
        // Each newline is replaced by a <br/> tag before the message is set.
        if (!TextUtils.isEmpty(msg) && msg.contains("\n")) {
            msg = msg.replaceAll("\n", "<br/>");
        }
        dialog.setTitle(title).setMsg(msg);
        // Button choice: if only the positive label is set (e.g. positive "OK", negative ""), one
        // button uses the positive listener. If only the negative label is set, one button uses
        // the negative listener. If both are set, two buttons appear. If neither is set, there is
        // a single unlabeled button with no listener.
        if (TextUtils.isEmpty(negativeString) && !TextUtils.isEmpty(positiveString)) {
            dialog.setSingleButton(positiveString, positiveListener);
        } else if (!TextUtils.isEmpty(negativeString) && TextUtils.isEmpty(positiveString)) {
            dialog.setSingleButton(negativeString, negativeListener);
        } else if (!TextUtils.isEmpty(negativeString) && !TextUtils.isEmpty(positiveString)) {
            dialog.setPositiveButton(positiveString, positiveListener).setNegativeButton(negativeString, negativeListener);
        } else {
            dialog.setSingleButton("", null);
        }
        dialog.show();
    }

}
