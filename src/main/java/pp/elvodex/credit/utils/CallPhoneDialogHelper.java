/*
 * Shows a confirmation dialog holding a phone number cut from a message and dials it when the
 * positive button is pressed. The message carries a four-character prefix before the number; a
 * throttled tap, a null context, or an empty or too-short message makes the call return without
 * showing anything.
 */
package pp.elvodex.credit.utils;

import android.content.Context;
import android.view.View;

import com.elvodex.framework.utils.DoubleClickUtil;
import com.elvodex.framework.utils.PhoneUtil;
import com.elvodex.framework.utils.StringUtil;
import com.elvodex.middlemodule.widget.dialog.BaseDialog;
import com.elvodex.middlemodule.widget.dialog.IBaseDialogOnClickListener;

public class CallPhoneDialogHelper {

    public static void showCallPhoneDialog(Context context, String message) {
        if (!DoubleClickUtil.getInstance().canClick()) {
            return;
        }
        if (context == null || StringUtil.isEmpty(message)) {
            return;
        }
        // 消息前4个字符为前缀，其后为电话号码
        final int prefixLength = 4;
        // A message of exactly four characters would leave an empty number, so it is rejected as
        // well.
        if (message.length() <= prefixLength) {
            return;
        }
        String phoneNumber = message.substring(prefixLength);
        new BaseDialog(context).builder()
                .setMsg(phoneNumber)
                .setNegativeButton("", null)
                .setPositiveButton("", new IBaseDialogOnClickListener() {

                    @Override
                    public boolean onClick(BaseDialog dialog, View v) {
                        PhoneUtil.dial(context,phoneNumber);
                        return false;
                    }
                }).show();
    }
}
