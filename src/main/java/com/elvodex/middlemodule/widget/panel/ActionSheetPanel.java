package com.elvodex.middlemodule.widget.panel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom action sheet of a page's file input: "从相册选择" (1), "拍照" (2), "录像" (3) and
 * "取消" (4). Type 1 offers the album and the camera, type 3 also video. A tap hands the
 * choice's number to the listener; the listener hides the panel.
 */
public class ActionSheetPanel {

    public interface OnClickListen {
        void onClick(View v, int which);
    }

    private final Dialog dialog;
    private final LinearLayout content;
    private OnClickListen listener;
    private int type = 1;

    public ActionSheetPanel(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        dialog.setContentView(content);
        // A back press or an outside tap is the same as "取消", so the page is not left waiting.
        dialog.setOnCancelListener(d -> {
            if (listener != null) listener.onClick(null, 4);
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnClickListen(OnClickListen listener) {
        this.listener = listener;
    }

    public OnClickListen getOnClickListen() {
        return listener;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void showPanel() {
        content.removeAllViews();
        addItem("从相册选择", 1);
        addItem("拍照", 2);
        if (type == 3) addItem("录像", 3);
        addItem("取消", 4);
        dialog.show();
    }

    public void hidePanel() {
        if (dialog.isShowing()) dialog.dismiss();
    }

    private void addItem(String text, int which) {
        Context context = content.getContext();
        TextView item = new TextView(context);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(16);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v, which);
        });
        content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
