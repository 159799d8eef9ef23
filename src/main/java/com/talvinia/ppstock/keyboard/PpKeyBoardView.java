package com.talvinia.ppstock.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The number/letter keyboard view KeyboardManager drives. Besides the keyboard it shows, it keeps
 * the layout tag KeyboardManager gives it (100 letters, 101 symbols, 102 number pads) and the kind
 * of its done key (code -4): 13 when the key moves on ("下一步"), 12 when it finishes input, 0 when
 * the keyboard has no done key.
 */
public class PpKeyBoardView extends KeyboardView {
    public static final int RIGHT_TYPE_NONE = 0;
    public static final int RIGHT_TYPE_FINISH = 12;
    public static final int RIGHT_TYPE_NEXT = 13;

    private int keyboardType;
    private int rightType = RIGHT_TYPE_NONE;

    public PpKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PpKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyboardType(Keyboard keyboard, int keyboardType) {
        this.keyboardType = keyboardType;
        rightType = RIGHT_TYPE_NONE;
        if (keyboard == null) {
            return;
        }
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes != null && key.codes.length > 0 && key.codes[0] == Keyboard.KEYCODE_DONE) {
                rightType = key.label != null && "下一步".contentEquals(key.label) ? RIGHT_TYPE_NEXT : RIGHT_TYPE_FINISH;
                break;
            }
        }
    }

    public int getRightType() {
        return rightType;
    }
}
