/*
 * Drives an on-screen keyboard drawn by a CustomKeyboardView inside the host Activity and keeps
 * the system soft keyboard away from bound EditText fields. The constructor parses the keyboard
 * XML and attaches it to the view. bindEditText then suppresses the system keyboard for a field
 * and, whenever that field gains focus, reloads the layout or shuffles its digit keys. Key presses
 * go through keyListener, which edits whichever EditText has focus in the Activity's window, so
 * one instance serves every bound field.
 */
package com.valmeza.etas.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valmeza.etas.AppResources;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class CustomKeyboard {
    /**
     * Code for the done key: onKey ignores it, and CustomKeyboardView paints keys with this code
     * over their default look.
     */
    public static final int KEYCODE_DONE = -10;
    public CustomKeyboardView keyboardView;
    public Keyboard keyboard;
    public Context context;
    public int viewId;
    public int xmlResId;
    public Drawable delDrawable;
    public static final String LOG_TAG = "customKeyboard";

    /**
     *
     * @param context Context Object
     */
    public CustomKeyboard(Context context) {
        // Uses the app's default keyboard XML and view id, with no custom backspace icon.
        this(context, AppResources.xml.a, AppResources.id.i, null);
    }

    /**
     * 带参数的构造方法
     *
     * @param context Context Object
     * @param layoutResId 键盘资源
     * @param keyboardViewId 自定义键盘控件的id
     * @param delDrawable 退格键图标
     */
    public
    CustomKeyboard(Context context, int layoutResId, int keyboardViewId, Drawable delDrawable) {
        this.context = context;
        this.xmlResId = layoutResId;
        this.viewId = keyboardViewId;
        this.delDrawable = delDrawable;
        // Only an Activity can supply the view by id; otherwise keyboard and keyboardView stay
        // null.
        if (context instanceof Activity) {
            initKeyboard();
        } else {
            Log.e(LOG_TAG, "context must be activity");
        }
    }

    public void bind(EditText keyboardUsedText) {
        bindEditText(keyboardUsedText, false);
    }
    /**
     * 把键盘和EditText绑定到一起
     * @param keyboardUsedText 需要用到自定义键盘的EditText控件
     */
    @SuppressLint({ "ClickableViewAccessibility", "SetTextI18n" })
    public void bindEditText(final EditText keyboardUsedText,
                              final boolean shuffle) {
        // 禁用系统键盘
        hideSystemKeyboard(keyboardUsedText);

        // 设置焦点监听，为了用户点击
        keyboardUsedText
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // Runs on every focus gain, so a shuffling field gets a new digit
                            // order each time it is focused.
                            updateKeyboard(shuffle);
                        }
                    }
                });

        // 禁用长按复制
        keyboardUsedText.setLongClickable(false);
        // 设置触摸后显示键盘，实现点击后显示键盘效果，同时覆盖掉控件原先的SingleClickListener方法
        keyboardUsedText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Forwards the touch to the field's own onTouchEvent, so a tap still gives it
                // focus and triggers updateKeyboard, then returns true to mark the event handled.
                keyboardUsedText.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     *  禁用Android自带键盘内部逻辑
     * @param editText EditText Object
     */
    public final void hideSystemKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null == imm) {
            return;
        }
        // Hides a system keyboard that is already showing for this field's window.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }

        // 通过反射调用setShowSoftInputOnFocus方法来隐藏系统键盘
        try {
            Method setSoftInputShownOnFocus;
            Class<?>[] argTypes = new Class<?>[1];
            argTypes[0] = Boolean.TYPE;
            // setShowSoftInputOnFocus(false) stops the field from opening the system keyboard on
            // focus while keeping its text editable.
            setSoftInputShownOnFocus = EditText.class.getMethod(
                    "setShowSoftInputOnFocus", argTypes);
            setSoftInputShownOnFocus.setAccessible(true);
            setSoftInputShownOnFocus.invoke(editText, false);
        } catch (NoSuchMethodException e) {
            // 找不到该方法时把inputtype置为0
            editText.setInputType(0);
            e.printStackTrace();
        } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化键盘控件属性
     */
    public final void initKeyboard() {

        // 根据xml配置实例化键盘对象
        keyboard = new Keyboard(context, xmlResId);
        // The view must already be in the Activity's content; if findViewById returns null,
        // setKeyboard below throws NullPointerException.
        keyboardView = (CustomKeyboardView) ((Activity) context)
                .findViewById(viewId);

        keyboardView.setKeyboard(keyboard);
        // 设置自定义键盘的长按、预览等功能是否可用
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        // 设置退格键图标
        keyboardView.setDelDrawable(delDrawable);
        keyboardView.setOnKeyboardActionListener(keyListener);

        keyboardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Consumes only ACTION_MOVE, so drags never reach KeyboardView while down and up
                // still register key presses.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
    }

    /**
     * 对键盘的事件和字符操作响应的监听器
     */
    public KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onPress(int keyCode) {
        }

        @Override
        public void onRelease(int keyCode) {
        }

        @Override
        public void onKey(int keyCode, int[] keyCodes) {
            // Edits whatever has focus, not a field stored at bind time; if focus is on a
            // non-EditText or nowhere, the key does nothing.
            View focusCurrent = ((Activity) context).getWindow()
                    .getCurrentFocus();
            if (null == focusCurrent || !(focusCurrent instanceof EditText)) {
                return;
            }
            EditText edittext = (EditText) focusCurrent;
            Editable editable = edittext.getText();
            int start = edittext.getSelectionStart();
            if (keyCode == Keyboard.KEYCODE_DELETE) {// 回退
                // Deletes the character before the cursor, e.g. with the cursor at 3 it removes
                // index 2; at position 0 nothing happens.
                if (null != editable && start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (keyCode == KEYCODE_DONE) {

            } else {// 这里模仿TextView增加新字符
                // The key code is taken as a character, e.g. 0x35 inserts '5' at the cursor.
                editable.insert(start, Character.toString((char) keyCode));
            }
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeDown() {
        }
    };

    /**
     * A substring test, not a per-character check: "5" and "345" give true, while "7a" gives
     * false.
     */
    public final boolean isNumeric(String str) {
        String numStr = "0123456789";
        return numStr.contains(str);
    }

    public class KeyCodeLabel {
        public Integer code;
        public String label;

        public KeyCodeLabel(Integer code, String label) {
            this.code = code;
            this.label = label;
        }

        public Integer getCode() {
            return this.code;
        }

        public String getLabel() {
            return this.label;
        }

        public void setCode(Integer code) {
            this.code = code;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    public final void shuffleKeys() {
        // Digit keys are those whose label passes isNumeric; they keep their place in the layout,
        // and only their labels and codes are rewritten.
        List<Keyboard.Key> keys = keyboard.getKeys();
        List<Keyboard.Key> digitKeys = new ArrayList<Keyboard.Key>();
        for (int i = 0; i < keys.size(); i++) {
            if (!TextUtils.isEmpty(keys.get(i).label)
                    && isNumeric(keys.get(i).label.toString())) {
                digitKeys.add(keys.get(i));
            }
        }
        int numOfDigits = digitKeys.size();

        List<KeyCodeLabel> disRandomNums = new ArrayList<KeyCodeLabel>();
        LinkedList<KeyCodeLabel> seq = new LinkedList<KeyCodeLabel>();

        for (int i = 0; i < numOfDigits; i++) {
            // Before shuffling, entry i of n holds code 0x30 + i and label i, e.g. 0x33 and "3".
            seq.add(new KeyCodeLabel(0X30 + i, "" + i));
        }
        Random random = new SecureRandom();

        for (int j = 0; j < numOfDigits; j++) {
            // Draws without replacement from a shrinking list, giving a uniform permutation: with
            // three digits, picking index 1 of [0,1,2], then 1 of [0,2], then 0 makes the keys
            // read 1, 2, 0.
            int rand = random.nextInt(numOfDigits - j);
            KeyCodeLabel kl = new KeyCodeLabel(seq.get(rand).getCode(), seq
                    .get(rand).getLabel());
            disRandomNums.add(kl);
            seq.remove(rand);
        }

        for (int i = 0; i < digitKeys.size(); i++) {
            digitKeys.get(i).label = disRandomNums.get(i).getLabel();
            // codes[0] is what onKey receives, so the digit inserted matches the shuffled label
            // shown.
            digitKeys.get(i).codes[0] = disRandomNums.get(i).getCode();
        }
        // Setting the keyboard again makes the view repaint all keys with the new labels.
        keyboardView.setKeyboard(keyboard);
    }

    public final void updateKeyboard(final boolean shuffle) {
        if (shuffle) {
            shuffleKeys();
            keyboardView.requestLayout();
        }
        else {
            // Reloads the layout in xmlResId, discarding any shuffle.
            keyboard = new Keyboard(context, xmlResId);
            keyboardView.setKeyboard(keyboard);
            keyboardView.requestLayout();
        }
    }
}
