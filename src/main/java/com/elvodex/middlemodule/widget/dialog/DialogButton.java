/*
 * A Button preset for dialogs. The constructor sets the text size, a minimum height, a background
 * drawable and equal left and right padding, and starts with the non-highlighted text colour.
 * Afterwards, only the text colour changes, through setTextHighlightEnabled.
 */
package com.elvodex.middlemodule.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;

import com.elvodex.framework.utils.ResourceUtil;
import com.elvodex.middlemodule.R;

/**
 * @Desc 通用 dialog 按钮 btn
 */
@SuppressLint("AppCompatCustomView")
public class DialogButton extends Button {

    public DialogButton(Context context) {
        super(context);
        // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels, and a
        // scaled unit would convert the size a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionPixelSize(R.dimen.font_size_middle));//文字大小
        setTextHighlightEnabled(false);
        setMinHeight(ResourceUtil.getDimensionPixelSize(R.dimen.space_35));//最小高度
        setBackgroundResource(R.drawable.generic_dialog_btn);//背景
        int paddingOffset = ResourceUtil.getDimensionPixelSize(R.dimen.space_10);
        setPadding(paddingOffset, 0, paddingOffset, 0);
    }

    /**
     * This only swaps between two colour resources. It does not change the button's selected or
     * enabled state.
     */
    public void setTextHighlightEnabled(boolean isEnabled) {//高亮选中
        setTextColor(ResourceUtil.getColor(isEnabled ? R.color.dialog_button_highlight_text_color : R.color.dialog_button_default_text_color));
    }
}
