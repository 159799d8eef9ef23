/*
 * Builds one horizontal row in the constructor: a back text button, a close text button, a title
 * that takes the leftover width, and a 44dp image button on the right. The close and right buttons
 * start hidden. The public setters toggle visibility, change text or colour, or wrap one of the
 * three single-method listener interfaces in a plain click listener on the matching child. No call
 * order is needed beyond construction, because all four children exist from the start.
 */
package com.elvodex.middlemodule.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvodex.framework.imageload.ImageLoader;

/**
 * The screens' title bar: a back button, a close button, the title and an optional right image
 * button, in one row.
 */
public class TitleBar extends LinearLayout {

    public interface OnBackButtonClickListener {
        void onBackButtonClick();
    }

    public interface OnCloseButtonClickListener {
        void onCloseButtonClick();
    }

    public interface OnRightButtonClickListener {
        void onRightButtonClick();
    }

    private final TextView backButton;
    private final TextView closeButton;
    private final TextView titleView;
    private final ImageView rightButton;

    public TitleBar(Context context) {
        // Delegates with null attributes, so a bar built in code gets the same four children as
        // one inflated from XML.
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12dp to pixels once and uses it for both text buttons; at density 2.0 this is
        // 24px on each side.
        int padding = dp(12);
        backButton = button("返回", padding);
        closeButton = button("关闭", padding);
        // The close button starts GONE, so it takes no width until setCloseButtonVisible(true).
        closeButton.setVisibility(GONE);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        rightButton = new ImageView(context);
        rightButton.setVisibility(GONE);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Width 0 with weight 1 gives the title all the width the other children leave. Its
        // centred text therefore sits in the middle of that leftover space, not the middle of the
        // bar, whenever the buttons on the two sides differ in width.
        addView(titleView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // The fixed 44dp width only applies while the button is visible; as GONE it takes no
        // space.
        addView(rightButton, new LayoutParams(dp(44), LayoutParams.MATCH_PARENT));
    }

    private TextView button(String text, int padding) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    private int dp(int value) {
        // The cast truncates, so 12dp at density 2.625 gives 31.5 and becomes 31px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The bar's background colour. */
    public void setBackground(int color) {
        // This int overload sets a plain colour; it sits beside the inherited
        // setBackground(Drawable) and does not replace it.
        setBackgroundColor(color);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void showBackBtn() {
        backButton.setVisibility(VISIBLE);
    }

    public void hideBackBtn() {
        // INVISIBLE keeps the back button's width, so the title does not move. The close and right
        // buttons use GONE instead, which frees their space.
        backButton.setVisibility(INVISIBLE);
    }

    /** The back button's icon, in place of its word. */
    public void setIconView(Drawable icon) {
        // A null icon restores the word; a real icon clears the text so only the drawable shows on
        // the left.
        backButton.setText(icon == null ? "返回" : "");
        backButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    public void setCloseButtonVisible(boolean visible) {
        closeButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isCloseButtonVisible() {
        // Only VISIBLE counts, so both GONE and INVISIBLE report false.
        return closeButton.getVisibility() == VISIBLE;
    }

    public void setShowRightImageButton(boolean show) {
        rightButton.setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isShowRightImageButton() {
        return rightButton.getVisibility() == VISIBLE;
    }

    /** Loads the right button's image from its URL. */
    public void setRightImageButtonDrawable(String imageUrl) {
        // The image only shows once setShowRightImageButton(true) has been called, because the
        // view starts GONE.
        ImageLoader.getInstance().loadImageQuietly(getContext(), rightButton, imageUrl);
    }

    public void setOnBackButtonClickListener(final OnBackButtonClickListener listener) {
        // A null listener removes any earlier click handler. Otherwise the wrapper calls the
        // listener without passing the clicked view.
        backButton.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackButtonClick();
            }
        });
    }

    public void setOnCloseButtonClickListener(final OnCloseButtonClickListener listener) {
        // Same wrapping as the back button; the button must also be made visible to receive
        // clicks.
        closeButton.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseButtonClick();
            }
        });
    }

    public void setOnRightButtonClickListener(final OnRightButtonClickListener listener) {
        // Same pattern for the right image button, which stays GONE until shown.
        rightButton.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightButtonClick();
            }
        });
    }
}
