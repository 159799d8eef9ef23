/*
 * Opens the manager's keyboard for an EditText when it is touched, using the type and scroll
 * offset given at construction; KeyboardManager.bindKeyboardFull creates one per field, and
 * showAndFocus shows it at once.
 */
package com.talvinia.ppstock.keyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class KeyboardTouchListener implements View.OnTouchListener {

    private KeyboardManager manager;
    private int keyboardType = 1;
    private int scrollOffset = -1;
    private EditText editText;

    public KeyboardTouchListener(KeyboardManager manager, EditText editText, int keyboardType, int scrollOffset) {
        this.manager = manager;
        this.keyboardType = keyboardType;
        this.scrollOffset = scrollOffset;
        this.editText = editText;
    }

    public KeyboardTouchListener showAndFocus() {
        manager.showKeyboard(editText, keyboardType, scrollOffset);
        editText.requestFocus();
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // On finger lift, a touch on a field other than the current one, or with no current field,
        // shows the keyboard; a touch on the current field only hides the system input method
        // again.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (manager != null && manager.getCurrentEditText() != null &&
                    view.hashCode() != manager.getCurrentEditText().hashCode()) {
                manager.showKeyboard((EditText) view, keyboardType, scrollOffset);
            } else if (manager != null && manager.getCurrentEditText() == null) {
                manager.showKeyboard((EditText) view, keyboardType, scrollOffset);
            } else if (manager != null) {
                manager.suppressSoftInput((EditText) view);
            }
        }
        // Returning false lets the EditText handle the touch itself, so the caret still moves.
        return false;
    }

}
