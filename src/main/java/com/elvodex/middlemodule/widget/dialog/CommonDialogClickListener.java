package com.elvodex.middlemodule.widget.dialog;

import com.elvodex.middlemodule.bean.PopWinBtnBean;

/**
 * Clicks on a CMS pop-up window: its left and right buttons and its picture, each with the button
 * bean that was tapped.
 */
public interface CommonDialogClickListener {
    void onLeftClick(PopWinBtnBean btn);

    void onRightClick(PopWinBtnBean btn);

    void onPicJump(PopWinBtnBean btn);
}
