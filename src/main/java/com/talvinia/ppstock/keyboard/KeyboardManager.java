/*
 * Shows an in-app keyboard inside a host LinearLayout, RelativeLayout or ConstraintLayout in place
 * of the system input method, and sends its key events into the current EditText. Each constructor
 * inflates keyboard_layout hidden, sizes it from screen metrics and adds it to the container. The
 * bind methods record a keyboard type and scroll offset per field and install a
 * KeyboardTouchListener, which calls showKeyboard on touch. showKeyboard hides the system input
 * method; showKeyboardFor then makes the layout visible, picks the keyboard XML by type and can
 * scroll the ScrollView. The key listener and the show and hide paths share currentEditText,
 * keyboardType and keyboardShown, and hideKeyboard clears currentEditText, so later keys reach no
 * field.
 */
package com.talvinia.ppstock.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.applog.tracker.Tracker;
import com.elvodex.middlemodule.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * Every constructor casts context to Activity, so an instance must be built with an Activity
 * context; each instance owns one inflated keyboard layout.
 */
public class KeyboardManager {
    private Context context;
    private Activity activity;
    private int screenWidth;
    /**
     * Not set by any constructor; bindKeyboardView assigns it each time a layout is loaded, from
     * parentView or from the activity.
     */
    private PpKeyBoardView keyBoardView;
    /**
     * Only keyboard type 6 stores its Keyboard here, and toggleCase and the shift key act on this
     * instance.
     */
    private Keyboard keyboard;
    /**
     * True while the letter keys of keyboard are upper case. The key-code switches to types 8 and
     * 6 reset it, since type 6 builds a fresh Keyboard whose keys start unshifted.
     */
    private boolean shifted = false;
    private InputFinishListener inputFinishListener;
    private KeyBoardStateChangeListener stateChangeListener;
    /**
     * Set true in showKeyboardFor and false in hideKeyboard; hideKeyboard does nothing while it is
     * false.
     */
    private boolean keyboardShown = false;
    private EditText currentEditText;
    /**
     * Keyed by EditText.hashCode(), so binding the same field again replaces its earlier entry.
     */
    private HashMap<Integer, KeyBoardMap> keyBoardMaps;
    /**
     * Filled by addOtherEditTextScroll, keyed by EditText.hashCode() like keyBoardMaps.
     */
    private HashMap<Integer, OtherEditTextScroll> otherScrolls = new HashMap<>();

    /**
     * Top bar of the keyboard layout that holds the tips and finish texts; its height comes from
     * topHeightRatio.
     */
    private RelativeLayout topLayout;
    private View container;

    /**
     * Root of the inflated keyboard_layout, cast to LinearLayout wherever it is bound or resized;
     * it stays GONE until showKeyboardFor.
     */
    private View keyboardLayout;
    /**
     * Because the layout is inflated with a null root, its params are normally null when
     * bindKeyboardViews reads them, and that method then sets new params instead.
     */
    private LinearLayout.LayoutParams keyboardLayoutParams;

    //需要滚动到的位置
    private int scrollOffset = 0;
    /**
     * Set only by setupScrollHandler; while it is null, showKeyboardFor never scrolls.
     */
    private ScrollView scrollView;
    //控制软件盘弹出时上移的高度
    private Handler scrollHandler;
    /**
     * Hidden when bound, then shown or hidden on each loadKeyboardLayout according to showTips.
     */
    private TextView tipsView;
    //默认软件盘类型
    private int keyboardType = 1;
    //是否显示tips
    private boolean showTips = true;
    //触摸时是否隐藏键盘
    private boolean hideOnTouch = true;
    /**
     * When set, bindKeyboardView finds the keyboard views inside this view rather than in the
     * whole activity.
     */
    private View parentView;

    //键盘布局相对屏幕的比例
    private static final float keyboardHeightRatio = 0.391f;
    /**
     * The two height ratios are fractions of screen height and marginRatio is a fraction of screen
     * width; on a 1920 px tall screen the keyboard is (int)(1920*0.391) = 750 px and the top bar
     * (int)(1920*0.053) = 101 px.
     */
    private static final float topHeightRatio = 0.053f;
    private static final float marginRatio = 0.0407f;

    //按键监听
    private KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int i, int[] ints) {
            // With no current field, start stays 0 and editable stays null; the delete and default
            // branches check for that before using them.
            int start = 0;
            Editable editable = null;
            if (currentEditText != null) {
                start = currentEditText.getSelectionStart();
                editable = currentEditText.getText();
            }
            // A disabled field swallows every key, including the layout switches and the finish
            // keys.
            if (currentEditText != null && !currentEditText.isEnabled()) return;
            switch (i) {
                // These codes re-show the keyboard on the same field with another layout. The
                // scroll offset of -1 keeps showKeyboardFor from starting a scroll.
                case 123123:
                    shifted = false;
                    showKeyboard(currentEditText, 8, -1);
                    break;
                case 741741:
                case 456456:
                    shifted = false;
                    showKeyboard(currentEditText, 6, -1);
                    break;
                // Deletes the single character before the caret, e.g. start 3 removes index 2. A
                // caret at 0 or an empty field leaves the text unchanged, and a selected range is
                // not removed as a whole.
                case Keyboard.KEYCODE_DELETE:
                    if (null != currentEditText) {
                        if (editable.length() > 0) {
                            if (start > 0) {
                                editable.delete(start - 1, start);
                            }
                        }
                    }
                    break;
                // -3 equals Keyboard.KEYCODE_CANCEL. The listener receives that code with the
                // field, then the keyboard is hidden.
                case -3:
                    if (inputFinishListener != null) {
                        inputFinishListener.onInputFinish(i, currentEditText);
                    }
                    hideKeyboard();
                    break;
                case Keyboard.KEYCODE_SHIFT:
                    // toggleCase changes the stored keyboard's keys in place; setKeyboard is
                    // called again so the view redraws the changed labels.
                    toggleCase();
                    keyBoardView.setKeyboard(keyboard);
                    break;
                // -4 equals Keyboard.KEYCODE_DONE. If getRightType() is 12, the listener is notified
                // and then the keyboard hides. If it is 13, the listener is notified and the keyboard
                // stays open. Any other right type makes this key do nothing.
                case -4:
                    if (keyBoardView.getRightType() == 12) {
                        if (inputFinishListener != null) {
                            inputFinishListener.onInputFinish(keyBoardView.getRightType(), currentEditText);
                        }
                        hideKeyboard();
                    } else if (keyBoardView.getRightType() == 13) {
                        if (inputFinishListener != null) {
                            inputFinishListener.onInputFinish(keyBoardView.getRightType(), currentEditText);
                        }
                    }
                    break;
                // Unlike the other layout switches, this one leaves shifted as it is.
                case 789789:
                    showKeyboard(currentEditText, 7, -1);
                    break;
                // Code 0 is ignored rather than inserted as a character.
                case 0:
                    break;
                default:
                    // Any other code is inserted at the selection start as a character, e.g. 97
                    // inserts "a"; a selected range is not replaced.
                    if (null != editable) {
                        editable.insert(start, Character.toString((char) i));
                    }
                    break;
            }
        }

        @Override
        public void onPress(int i) {
            // Types 1 to 5 and 8 never show a key preview. Other types turn the preview off for
            // shift, delete, the layout-switch codes and code 32 (space), and on for every other
            // key.
            if (keyboardType == 8 || keyboardType == 1 || keyboardType == 3 || keyboardType == 2 || keyboardType == 5
                    || keyboardType == 4) {
                keyBoardView.setPreviewEnabled(false);
            } else if (i == Keyboard.KEYCODE_SHIFT || i == Keyboard.KEYCODE_DELETE || i == 123123 || i == 456456 || i == 789789 || i == 32) {
                keyBoardView.setPreviewEnabled(false);
            } else {
                keyBoardView.setPreviewEnabled(true);
            }
        }

        @Override
        public void onRelease(int i) {
            // After shift is released the preview comes back on, except on type 8, which keeps it
            // off.
            if (keyboardType == 8) return;
            if (i == Keyboard.KEYCODE_SHIFT) {
                keyBoardView.setPreviewEnabled(true);
            }
        }

        @Override
        public void onText(CharSequence charSequence) {
            // Inserts a whole text at the caret by rebuilding the string and calling setText, so
            // the field's content is replaced rather than edited in place.
            if (currentEditText == null) return;
            Editable editable = currentEditText.getText();
            //判断输入框中的内容不超过20
            if (editable.length() >= 20) return;
            // Only start is used to split the text; the selection end plays no part in the result.
            int start = currentEditText.getSelectionStart();
            int end = currentEditText.getSelectionEnd();
            CharSequence start1 = "start:" + start;
            CharSequence end1 = "end:" + end;

            // e.g. text "1234" with start 2 and input "5" becomes "12534", and the caret is then
            // set to start + 1 = 3 whatever the length of the input.
            String newText = editable.subSequence(0, start) + charSequence.toString()
                    + editable.subSequence(start, editable.length());
            currentEditText.setText(newText);
            Selection.setSelection(currentEditText.getText(), start + 1);
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    //构造器
    public KeyboardManager(Context context, LinearLayout container) {
        // Passing no ScrollView means touches never hide the keyboard and fields are never
        // scrolled to.
        this(context, container, null);
    }

    /**
     * parentView is assigned after delegating, but bindKeyboardView reads it only when a keyboard
     * is shown, so it is set in time.
     */
    public KeyboardManager(View parentView, Context context, LinearLayout container, ScrollView scrollView) {
        this(context, container, scrollView);
        this.parentView = parentView;
    }

    /**
     * With a LinearLayout container, touches on the ScrollView do not hide the keyboard by
     * default. Scrolling to a field needs a non-null scrollView.
     */
    public KeyboardManager(Context context, LinearLayout container, ScrollView scrollView) {
        this.context = context;
        this.activity = (Activity) context;
        this.container = container;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        keyBoardMaps = new HashMap<>();
        // Adds the keyboard layout as the container's last child, so it sits below the existing
        // children.
        attachKeyboardView(container);
        // Forced false after setup, so setHideOnTouch(true) is needed before touches on the
        // ScrollView hide the keyboard.
        hideOnTouch = false;
        setScrollTouchListener(scrollView);
        if (scrollView != null) {
            // setupScrollHandler also stores container again; scrollToEditText watches that
            // container's layout passes.
            setupScrollHandler(container, scrollView);
        }
    }

    //重载
    public KeyboardManager(Context context, RelativeLayout container) {
        this.context = context;
        this.activity = (Activity) context;
        this.container = container;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        keyBoardMaps = new HashMap<>();
        // Pins the keyboard to the bottom of the RelativeLayout.
        attachToRelativeLayout(container);
        // Touches on the container itself hide the keyboard by default here.
        hideOnTouch = true;
        setRootTouchListener();
    }

    public KeyboardManager(View parentView, Context context, RelativeLayout container) {
        this(context, container);
        this.parentView = parentView;
    }

    public KeyboardManager(Context context, ConstraintLayout container) {
        this.context = context;
        this.activity = (Activity) context;
        this.container = container;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        keyBoardMaps = new HashMap<>();
        // Same as the RelativeLayout case, but the keyboard's bottom is constrained to the
        // parent's bottom.
        attachToConstraintLayout(container);
        hideOnTouch = true;
        setRootTouchListener();

    }

    /*-------------------------------公开方法--------------------------------------*/
    public KeyboardManager setInputFinishListener(InputFinishListener inputFinishListener) {
        // The listener receives -3 from the cancel key and the finish text, or the right type 12
        // or 13 from the done key.
        this.inputFinishListener = inputFinishListener;
        return this;
    }

    /**
     * The listener receives 103 when the keyboard is shown and 104 when it is hidden.
     */
    public KeyboardManager setStateChangeListener(KeyBoardStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
        return this;
    }

    /**
     * The entry is stored under editText.hashCode() and replaces any earlier entry for the same
     * field.
     */
    public KeyboardManager addOtherEditTextScroll(EditText editText, int scrollY) {
        OtherEditTextScroll otherEditTextScroll = new OtherEditTextScroll();
        otherEditTextScroll.editText = editText;
        otherEditTextScroll.scrollY = scrollY;
        otherScrolls.put(editText.hashCode(), otherEditTextScroll);
        return this;
    }

    public KeyboardManager setShowTips(boolean showTips) {
        this.showTips = showTips;
        return this;
    }

    /**
     * Hiding the bar also gives the keyboard layout a shorter fixed height through
     * resizeKeyboardLayout; showing the bar again does not restore the earlier height.
     */
    public KeyboardManager setTopBarVisible(boolean visible) {
        if (visible) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
            resizeKeyboardLayout((LinearLayout) keyboardLayout);
        }
        return this;
    }

    public KeyboardManager setHideOnTouch(boolean hideOnTouch) {
        this.hideOnTouch = hideOnTouch;
        return this;
    }

    public void showForRegisteredEditText(EditText editText) {
        // Only INVISIBLE fields are skipped; a GONE field passes. Fields never registered through
        // bindKeyboardFull are ignored.
        if (editText.getVisibility() == View.INVISIBLE) return;
        KeyBoardMap keyBoardMap = keyBoardMaps.get(editText.hashCode());
        if (keyBoardMap != null) {
            showKeyboard(keyBoardMap.editText, keyBoardMap.keyboardType, keyBoardMap.scrollOffset);
        }
    }

    /**
     * Returns early only when the same field is already shown with the same type, so switching
     * type on the same field rebuilds the keyboard.
     */
    public void showKeyboard(final EditText editText, int keyboardType, int scrollOffset) {
        if (currentEditText != null && editText.equals(currentEditText)
                && isKeyboardShown() && this.keyboardType == keyboardType) {
            return;
        }
        // The field, type and offset are stored before any delayed show, so key events and
        // showKeyboardFor see the new values.
        this.currentEditText = editText;
        this.keyboardType = keyboardType;
        this.scrollOffset = scrollOffset;

        View keyLayout = keyboardLayout;
        if (keyLayout != null) {
            int visible = keyLayout.getVisibility();
        }
        // Asks the window to keep the system input method hidden while the custom keyboard is
        // used.
        setSoftInputAdjust(false);
        currentEditText.requestFocus();
        // When suppressSoftInput reports that it hid the system input method, the custom keyboard
        // appears 300 ms later through a Handler on the calling thread's looper; otherwise it
        // appears at once.
        if (suppressSoftInput(editText)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboardFor(editText);
                }
            }, 300);
        } else {
            showKeyboardFor(editText);
        }
    }

    /**
     * Both branches keep ADJUST_RESIZE; only the requested state of the system input method
     * changes.
     */
    public void setSoftInputAdjust(boolean visible) {
        if (visible) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    /**
     * An offset of 0 makes the ScrollView scroll to the top on show, whereas -1 turns scrolling
     * off.
     */
    public KeyboardManager bindKeyboard(final EditText editText, int keyboardType) {
        bindKeyboardFull(editText, keyboardType, 0, false);
        return this;
    }

    public KeyboardManager bindKeyboardWithOffset(final EditText editText, int keyboardType, int scrollOffset) {
        bindKeyboardFull(editText, keyboardType, scrollOffset, false);
        return this;
    }

    /**
     * Registers the field for showForRegisteredEditText and replaces its touch listener. With
     * isShow true, the keyboard is shown while the listener is being built, before
     * setOnTouchListener runs.
     */
    public KeyboardManager bindKeyboardFull(final EditText editText, int keyboardType, int scrollOffset, boolean isShow) {
        KeyBoardMap keyBoardMap = new KeyBoardMap();
        keyBoardMap.editText = editText;
        keyBoardMap.keyboardType = keyboardType;
        keyBoardMap.scrollOffset = scrollOffset;
        keyBoardMaps.put(editText.hashCode(), keyBoardMap);
        if (isShow) {
            editText.setOnTouchListener(new KeyboardTouchListener(KeyboardManager.this, editText, keyboardType, scrollOffset).showAndFocus());
        } else {
            editText.setOnTouchListener(new KeyboardTouchListener(KeyboardManager.this, editText, keyboardType, scrollOffset));
        }
        return this;
    }

    public KeyboardManager bindKeyboardAutoFocus(final EditText editText, int keyboardType, boolean isShow) {
        bindKeyboardFull(editText, keyboardType, 0, isShow);
        return this;
    }

    /**
     * Package-private so KeyboardTouchListener can compare the touched view with the current
     * field.
     */
    EditText getCurrentEditText() {
        return currentEditText;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    /**
     * hideSoftInput uses keyboardLayout's window token, so the layout must already be attached to
     * a window.
     */
    public void hideAll() {
        hideSoftInput();
        hideKeyboard();
    }

    public void hideKeyboard() {
        // Does nothing unless keyboardShown is true. A hide during showKeyboard's 300 ms delay
        // therefore leaves the pending show to run afterwards.
        if (isKeyboardShown()) {
            View keyLayout = keyboardLayout;
            if (keyLayout != null) {
                keyLayout.setVisibility(View.GONE);
            }
            KeyboardView keyboardView = keyBoardView;
            if (keyboardView != null && keyboardView.getVisibility() == View.VISIBLE) {
                keyboardView.setVisibility(View.INVISIBLE);
            }
            if (stateChangeListener != null) {
                // The listener still receives the field, because currentEditText is cleared only
                // after the callback.
                stateChangeListener.onStateChanged(104, currentEditText);
            }
            currentEditText = null;
            keyboardShown = false;
        }
    }

    public void hideSoftInput() {
        ((InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(keyboardLayout.getWindowToken(), 0);
    }


    /*-------------------------------私有方法--------------------------------------*/
    private void attachKeyboardView(LinearLayout container) {
        // Inflated with a null root and hidden; bindKeyboardViews sizes it before it is added to
        // the container.
        keyboardLayout = LayoutInflater.from(context).inflate(R.layout.keyboard_layout, null);
        keyboardLayout.setVisibility(View.GONE);
        bindKeyboardViews((LinearLayout) keyboardLayout);
        container.addView(keyboardLayout);

        View keyLayout = keyboardLayout;
        if (keyLayout != null) {
            int visible = keyLayout.getVisibility();
        }
    }

    private void bindKeyboardViews(LinearLayout keyboardLayout) {
        keyboardLayoutParams = (LinearLayout.LayoutParams) keyboardLayout.getLayoutParams();
        topLayout = (RelativeLayout) keyboardLayout.findViewById(R.id.keyboard_view_top_rLayout);
        //这里需要根据新的px的密度适配，要不就写死了
        tipsView = keyboardLayout.findViewById(R.id.keyboard_tips_textView);
        TextView finishView = keyboardLayout.findViewById(R.id.keyboard_finish_top_textView);
        // Text sizes scale from a 1080 px width, e.g. on a 720 px screen 34 gives (34+5)*720/1080
        // = 26 px and 40 gives 30 px.
        int tipsTextSize = scaleByScreenWidth(34);
        int finishTextSize = scaleByScreenWidth(40);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipsTextSize);
        finishView.setTextSize(TypedValue.COMPLEX_UNIT_PX, finishTextSize);
        // Margins are 4.07% of width, e.g. (int)(1080*0.0407) = 43 px, on the left of the tips and
        // the right of the finish text.
        applyMargins(tipsView, (int) (screenWidth * marginRatio), 0, 0, 0);
        //默认是不显示
        tipsView.setVisibility(View.GONE);
        applyMargins(finishView, 0, 0, (int) (screenWidth * marginRatio), 0);

        finishView.setOnClickListener(new finishListener());

        // Both branches compute the same height; the first sets fresh params when the inflated
        // root has none.
        if (keyboardLayoutParams == null) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            int height = (int) (dm.heightPixels * keyboardHeightRatio);
            keyboardLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            int height = (int) (dm.heightPixels * keyboardHeightRatio);
            keyboardLayoutParams.height = height;
        }
        // The top bar's parent is the layout's LinearLayout root, so its params from the XML are
        // LinearLayout params.
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        if (topParams == null) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            int height = (int) (dm.heightPixels * topHeightRatio);
            topLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));

        } else {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            int height = (int) (dm.heightPixels * topHeightRatio);
            topParams.height = height;
        }

    }

    private void attachToRelativeLayout(RelativeLayout container) {
        keyboardLayout = LayoutInflater.from(context).inflate(R.layout.keyboard_layout, null);
        keyboardLayout.setVisibility(View.GONE);
        bindKeyboardViews((LinearLayout) keyboardLayout);
        // WRAP_CONTENT is replaced by the computed height just below.
        RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int height = (int) (dm.heightPixels * keyboardHeightRatio);
        rlLayout.height = height;
        keyboardLayout.setLayoutParams(rlLayout);
        container.addView(keyboardLayout);
    }

    /**
     * Clicking the top-bar finish text reports -3, like the cancel key, and then hides the
     * keyboard.
     */
    private class finishListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Tracker.l(view);
            if (inputFinishListener != null) {
                inputFinishListener.onInputFinish(-3, currentEditText);
            }
            hideKeyboard();
        }
    }

    private void attachToConstraintLayout(ConstraintLayout container) {
        keyboardLayout = LayoutInflater.from(context).inflate(R.layout.keyboard_layout, null);
        keyboardLayout.setVisibility(View.GONE);
        bindKeyboardViews((LinearLayout) keyboardLayout);
        ConstraintLayout.LayoutParams rlLayout = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 0 is ConstraintLayout.LayoutParams.PARENT_ID, so the keyboard's bottom is tied to the
        // parent's bottom.
        rlLayout.bottomToBottom = 0;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int height = (int) (dm.heightPixels * keyboardHeightRatio);
        rlLayout.height = height;
        keyboardLayout.setLayoutParams(rlLayout);
        container.addView(keyboardLayout);
    }

    @SuppressLint("HandlerLeak")
    private void setupScrollHandler(View container, ScrollView scrollView) {
        this.scrollView = scrollView;
        this.container = container;
        // Runs on the constructing thread's looper and scrolls to the latest scrollOffset, not the
        // value at the time the message was queued.
        scrollHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (currentEditText == null) return;
                // A message scrolls only if its what still equals the current field's id, so a
                // scroll queued for a field that has since lost the keyboard is dropped.
                if (msg.what == currentEditText.getId() && KeyboardManager.this.scrollView != null) {
                    KeyboardManager.this.scrollView.smoothScrollTo(0, scrollOffset);
                }
            }
        };
    }

    /**
     * A label passes when its lower-case form occurs in the alphabet string, so single letters
     * pass; longer labels pass only as consecutive runs, e.g. "ab" passes and "ba" does not.
     */
    private boolean isLetter(String str) {
        String wordStr = "abcdefghijklmnopqrstuvwxyz";
        if (wordStr.contains(str.toLowerCase())) {
            return true;
        } else {
            return false;
        }
    }

    private void scrollToEditText(final EditText editText, int scrollOffset) {
        this.scrollOffset = scrollOffset;
        // Waits for the next layout pass of container, then posts the scroll 50 ms later. The
        // listener removes itself after that first pass, so each show queues a single scroll.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Message message = new Message();
                message.what = editText.getId();
                scrollHandler.sendMessageDelayed(message, 50);
                container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    //按1080宽度等比缩放，最小为1
    private int scaleByScreenWidth(int size) {
        // e.g. with width 1080, size 34 gives 39. Results below 1 are raised to 1.
        int realSize = (size + 5) * screenWidth / 1080;
        return (realSize < 1) ? 1 : realSize;
    }

    private void setScrollTouchListener(ScrollView scrollView) {
        if (scrollView != null) {
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (hideOnTouch) {
                        hideKeyboard();
                    }
                    // Returning false lets the ScrollView go on scrolling after the keyboard is
                    // hidden.
                    return false;
                }
            });
        }
    }

    private void setRootTouchListener() {
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (hideOnTouch) {
                    hideKeyboard();
                    return false;
                }
                // When hideOnTouch is false, the listener returns true and consumes touches on the
                // container.
                return true;
            }
        });
    }

    /**
     * Params of any type other than RelativeLayout or LinearLayout are left unchanged.
     */
    private void applyMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
        }
    }

    private void applyKeyboard(Keyboard keyboard, int keyboardType) {
        // The type value is passed to the view before setKeyboard makes it draw the new keys.
        keyBoardView.setKeyboardType(keyboard, keyboardType);
        keyBoardView.setKeyboard(keyboard);
    }

    private void resizeKeyboardLayout(LinearLayout keyboardLayout) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // e.g. a 1920 px tall screen gives (int)(1920*0.34199999952316285) = 656 px, shorter than
        // the 750 px from keyboardHeightRatio.
        int height = (int) (dm.heightPixels * 0.34199999952316285);
        // Parents other than LinearLayout or RelativeLayout, such as a ConstraintLayout, keep
        // their old params.
        if (keyboardLayout.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            keyboardLayout.setLayoutParams(layoutParams);
        } else if (keyboardLayout.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            keyboardLayout.setLayoutParams(layoutParams);
        }
    }

    private void showKeyboardFor(EditText editText) {
        this.currentEditText = editText;
        View keyLayout = keyboardLayout;
        if (keyLayout != null) {
            keyLayout.setVisibility(View.VISIBLE);
        }
        KeyboardView keyboardView = keyBoardView;
        if (keyboardView != null) {
            // Hides the view bound for the previous layout. loadKeyboardLayout may then bind the
            // other view id, and only that one is made visible below, so switching from type 1 to
            // 6 leaves keyboard_view gone.
            keyboardView.setVisibility(View.GONE);
        }
        loadKeyboardLayout();
        keyboardShown = true;
        keyBoardView.setVisibility(View.VISIBLE);
        if (stateChangeListener != null) {
            // The 103 state fires before any scroll is queued.
            stateChangeListener.onStateChanged(103, editText);
        }
        // An offset of -1, as passed by the layout-switch keys, skips scrolling.
        if (scrollOffset >= 0 && scrollView != null) {
            scrollToEditText(editText, scrollOffset);
        }
    }

    private void toggleCase() {
        // Shifts letter keys by the ASCII case distance of 32, e.g. 'a' 97 becomes 'A' 65. Both
        // the label and the first code change, so onKey inserts the matching case.
        List<Keyboard.Key> list = keyboard.getKeys();
        if (shifted) {
            //大写后要改成小写
            shifted = false;
            for (Keyboard.Key key : list) {
                if (key.label != null && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toLowerCase();
                    key.codes[0] += 32;
                }
            }
        } else {
            shifted = true;
            for (Keyboard.Key key : list) {
                if (key.label != null && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] -= 32;
                }
            }
        }
    }

    /**
     * Every call builds a new Keyboard from XML, so case changes made by toggleCase last only
     * until the next show.
     */
    private void loadKeyboardLayout() {
        switch (keyboardType) {
            // Types 1 to 5 and 8 share keyboard_view with the preview off and type value 102;
            // types 6 and 7 use abc_sym_keyboardView with the preview on and values 100 and 101.
            case 8:
                bindKeyboardView(R.id.keyboard_view);
                keyBoardView.setPreviewEnabled(false);
                if (showTips) {
                    tipsView.setVisibility(View.VISIBLE);
                } else {
                    tipsView.setVisibility(View.GONE);
                }
                applyKeyboard(new Keyboard(context, R.xml.symbols_num_abc), 102);
                break;
            case 1:
                bindKeyboardView(R.id.keyboard_view);
                keyBoardView.setPreviewEnabled(false);
                if (showTips) {
                    tipsView.setVisibility(View.VISIBLE);
                } else {
                    tipsView.setVisibility(View.GONE);
                }
                applyKeyboard(new Keyboard(context, R.xml.symbols), 102);
                break;
            case 2:
                bindKeyboardView(R.id.keyboard_view);
                keyBoardView.setPreviewEnabled(false);
                if (showTips) {
                    tipsView.setVisibility(View.VISIBLE);
                } else {
                    tipsView.setVisibility(View.GONE);
                }
                applyKeyboard(new Keyboard(context, R.xml.symbols_finish), 102);
                break;
            case 3:
                bindKeyboardView(R.id.keyboard_view);
                keyBoardView.setPreviewEnabled(false);
                if (showTips) {
                    tipsView.setVisibility(View.VISIBLE);
                } else {
                    tipsView.setVisibility(View.GONE);
                }
                applyKeyboard(new Keyboard(context, R.xml.symbols_point), 102);
                break;
            case 4:
                bindKeyboardView(R.id.keyboard_view);
                keyBoardView.setPreviewEnabled(false);
                if (showTips) {
                    tipsView.setVisibility(View.VISIBLE);
                } else {
                    tipsView.setVisibility(View.GONE);
                }
                applyKeyboard(new Keyboard(context, R.xml.symbols_x), 102);
                break;
            case 5:
                bindKeyboardView(R.id.keyboard_view);
                keyBoardView.setPreviewEnabled(false);
                if (showTips) {
                    tipsView.setVisibility(View.VISIBLE);
                } else {
                    tipsView.setVisibility(View.GONE);
                }
                applyKeyboard(new Keyboard(context, R.xml.symbols_next), 102);
                break;
            case 6:
                bindKeyboardView(R.id.abc_sym_keyboardView);
                keyBoardView.setPreviewEnabled(true);
                if (showTips) {
                    tipsView.setVisibility(View.VISIBLE);
                } else {
                    tipsView.setVisibility(View.GONE);
                }
                // Only this type keeps its Keyboard in the keyboard field for toggleCase.
                keyboard = new Keyboard(context, R.xml.symbols_abc);
                applyKeyboard(keyboard, 100);
                break;
            case 7:
                bindKeyboardView(R.id.abc_sym_keyboardView);
                keyBoardView.setPreviewEnabled(true);
                if (showTips) {
                    tipsView.setVisibility(View.VISIBLE);
                } else {
                    tipsView.setVisibility(View.GONE);
                }
                applyKeyboard(new Keyboard(context, R.xml.symbols_symbol), 101);
                break;
            // Other types load nothing and keep the view and keys bound before.
            default:
                break;
        }

    }

    /**
     * Looks in parentView when it is set and otherwise in the whole activity, and attaches the
     * shared key listener again on each bind.
     */
    private void bindKeyboardView(int viewId) {
        activity = (Activity) context;
        if (parentView != null) {
            keyBoardView = (PpKeyBoardView) parentView.findViewById(viewId);
        } else {
            keyBoardView = (PpKeyBoardView) activity.findViewById(viewId);
        }
        keyBoardView.setEnabled(true);
        keyBoardView.setOnKeyboardActionListener(keyActionListener);
        keyBoardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_MOVE keeps drags from reaching the KeyboardView, while down and
                // up events still reach it.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
    }

    /**
     * Hides the system input method if it is active and stops it from opening on focus. Returns
     * true only when hideSoftInputFromWindow reported a hide, which makes showKeyboard delay by
     * 300 ms; it also sets currentEditText.
     */
    boolean suppressSoftInput(@NonNull EditText editText) {
        currentEditText = editText;
        boolean supportInput = false;

        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im.isActive()) {
            supportInput = im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }

        String methodName = null;
        // The method name is chosen by API level and called through reflection; below API 14 no
        // name is chosen and TYPE_NULL is set instead.
        if (Build.VERSION.SDK_INT >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= 14) {
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            try {
                Method setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                // A missing method falls back to TYPE_NULL, like the low-API path; the other
                // exceptions leave the field unchanged.
                editText.setInputType(InputType.TYPE_NULL);
                e.getMessage();
            } catch (IllegalAccessException e) {
                e.getMessage();
            } catch (IllegalArgumentException e) {
                e.getMessage();
            } catch (InvocationTargetException e) {
                e.getMessage();
            }
        }

        return supportInput;
    }

    /*-------------------------------内部类--------------------------------------*/
    public interface InputFinishListener {
        /**
         * inputType is -3 for cancel or finish, or the view's right type, 12 or 13, for the done
         * key.
         */
        void onInputFinish(int inputType, EditText editText);
    }

    public interface KeyBoardStateChangeListener {
        /**
         * state is 103 when the keyboard is shown and 104 when it is hidden.
         */
        void onStateChanged(int state, EditText currentEditText);
    }

    /**
     * Written per field by bindKeyboardFull and read back by showForRegisteredEditText.
     */
    private class KeyBoardMap {
        public boolean enabled = true;
        public EditText editText;
        public int scrollOffset;
        public int keyboardType;
        KeyBoardMap() {
        }
    }

    /**
     * Written per field by addOtherEditTextScroll.
     */
    private class OtherEditTextScroll {
        public EditText editText;
        public int scrollY;
        OtherEditTextScroll() {
        }
    }

}
