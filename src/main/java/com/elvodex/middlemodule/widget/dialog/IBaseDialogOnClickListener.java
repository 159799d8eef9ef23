package com.elvodex.middlemodule.widget.dialog;

import android.view.View;

/**
 * Click on a BaseDialog button. The dialog passes itself and the clicked view; returning true
 * keeps the dialog open, false lets the dialog dismiss itself.
 */
public interface IBaseDialogOnClickListener {
    boolean onClick(BaseDialog dialog, View v);
}
