/*
 * TextView that colors substrings and makes them clickable. Targets come either from the
 * comma-separated text_value attribute or from a SpanData list, and addStyle prefers the
 * attribute. Each target found in the trimmed current text gets a ClickableSpan drawn in
 * defaultColor with optional underline, and taps reach the ClickCallBack with a SpanData.
 * LinkMovementMethod is installed so the spans receive touches. Styling runs once in init and
 * again on each resetStyle. setStartImageText separately puts an icon, centered on the text line,
 * in front of a value.
 */
package com.elvodex.middlemodule.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvinia.ppjidailogutil.PPLogUtil;
import com.elvodex.middlemodule.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 基础的高亮文字显示
 */
public class HighLightSpannableTextView extends AppCompatTextView {

    /**
     * Matched against the integer type attribute; only TYPE_START_IMAGE enables setStartImageText.
     */
    private static final int TYPE_START_IMAGE = 0;
    private static final int TYPE_CONTENT_TEXT = 1;

    private int defaultColor = Color.BLACK;
    private int styleType = TYPE_CONTENT_TEXT;
    private String defaultTextValue = null;
    private boolean hasUnderLine = true;
    private int startImageDes;
    private ArrayList<SpanData> mSpanDataArrayList = new ArrayList<>();
    private ClickCallBack mClickCallBack;

    public HighLightSpannableTextView(Context context) {
        this(context, null);
    }

    public HighLightSpannableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HighLightSpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * A non-empty XML value wins, and the SpanData list is ignored in that case.
     */
    private void addStyle() {
        if (!TextUtils.isEmpty(defaultTextValue)) {
            String[] data = defaultTextValue.split(",");
            handleData(data);

        } else if (mSpanDataArrayList != null && mSpanDataArrayList.size() > 0) {
            handleData(mSpanDataArrayList);
        }
    }

    /**
     * Finds each target with indexOf on the trimmed text, so only its first occurrence is spanned.
     * Example: text "Terms and Terms" with target "Terms" spans 0 to 5 only. An empty item gives
     * index 0 and end 0, and it is skipped.
     */
    private void handleData(String[] data) {
        SpannableString mSpannableString = new SpannableString(getText().toString().trim());
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            getText().toString().trim();
            int index = getText().toString().trim().indexOf(data[i]);
            int end = getText().toString().trim().indexOf(data[i]) + data[i].length();
            if (index < 0) {
                continue;
            } else if (index >= end) {
                continue;
            } else if (end > getText().toString().length()) {
                continue;
            }

            mSpannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mClickCallBack != null) {
                        SpanData spanData = new SpanData();
                        // The callback gets a new SpanData with only text set; its map is empty
                        // and mObject is null.
                        spanData.text = data[position];
                        mClickCallBack.onClick(spanData);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(defaultColor);
                    ds.setUnderlineText(hasUnderLine);
                }
            }, getText().toString().trim().indexOf(data[i]), getText().toString().trim().indexOf(data[i]) + data[i].length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The whole text is replaced by the trimmed spannable, so leading and trailing whitespace
        // is dropped.
        setText(mSpannableString);
        setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Targets missing from the text are only logged. A click hands back the very SpanData instance
     * held in the list.
     */
    private void handleData(final ArrayList<SpanData> dataArrayList) {
        SpannableString mSpannableString = new SpannableString(getText().toString().trim());
        for (int i = 0; i < dataArrayList.size(); i++) {
            final SpanData spanData = dataArrayList.get(i);
            String data = spanData.text;
            if (getText().toString().trim().indexOf(data) >= 0) {
                mSpannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (mClickCallBack != null) {
                            mClickCallBack.onClick(spanData);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(defaultColor);
                        ds.setUnderlineText(hasUnderLine);
                    }
                }, getText().toString().trim().indexOf(data), getText().toString().trim().indexOf(data) + data.length()
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                PPLogUtil.log(HighLightSpannableTextView.class.getSimpleName(), "没有对应的高亮字符串");
            }
        }
        setText(mSpannableString);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // By this point the super constructor has applied android:text, so addStyle can style the
        // text from XML.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.HighLightSpannableTextView, defStyleAttr, 0);

        styleType = mTypedArray.getInt(R.styleable.HighLightSpannableTextView_HighLightSpannableTextView_type, TYPE_CONTENT_TEXT);
        defaultTextValue = mTypedArray.getString(R.styleable.HighLightSpannableTextView_HighLightSpannableTextView_text_value);
        defaultColor = mTypedArray.getColor(R.styleable.HighLightSpannableTextView_HighLightSpannableTextView_default_color, defaultColor);
        hasUnderLine = mTypedArray.getBoolean(R.styleable.HighLightSpannableTextView_HighLightSpannableTextView_has_under_line, hasUnderLine);
        startImageDes = mTypedArray.getResourceId(R.styleable.HighLightSpannableTextView_HighLightSpannableTextView_start_image, 0);

        // Styling runs before recycle because addStyle reads only the fields copied out above, not
        // the TypedArray.
        addStyle();
        mTypedArray.recycle();
    }


    public void resetStyle() {
        addStyle();
    }

    public void setOnClickCallBack(ClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }

    /**
     * Only stored; call resetStyle to apply it, and a non-empty XML value still takes precedence.
     */
    public void setSpanDataArrayList(ArrayList<SpanData> SpanDataArrayList) {
        this.mSpanDataArrayList = SpanDataArrayList;
    }

    /**
     * Returns without change unless the type is TYPE_START_IMAGE, the value is non-empty and an
     * image resource is set.
     */
    public void setStartImageText(CharSequence value) {
        if (styleType != TYPE_START_IMAGE) {
            return;
        } else if (TextUtils.isEmpty(value)) {
            return;
        } else if (startImageDes == 0) {
            return;
        }
        // The first of the three spaces is replaced by the image, and the other two leave a gap
        // before the text.
        SpannableString spannableString = new SpannableString("   " + value);
        spannableString.setSpan(new CenteredImageSpan(getContext(), startImageDes), 0,
                1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(spannableString);

    }

    public interface ClickCallBack {
        void onClick(SpanData data);
    }

    private class CenteredImageSpan extends ImageSpan {

        private CenteredImageSpan(Context context, int resourceId) {
            super(context, resourceId);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable d = getDrawable();
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // The midline of the text is y plus half of ascent plus descent; half the drawable
            // height is subtracted from it. Example: y 100, ascent -40, descent 10 gives midline
            // 85; with bounds bottom 30, transY is 70 and the icon spans 70 to 100.
            int transY = (y + fmPaint.descent + y + fmPaint.ascent) / 2 - d.getBounds().bottom / 2;

            // save and restore keep the translation from affecting later drawing on the same
            // canvas.
            canvas.save();
            canvas.translate(x, transY);
            d.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Carries one highlight target: text is the substring to find, while the map and mObject are
     * passed to the callback unchanged for list-based targets.
     */
    public static class SpanData {
        public HashMap<String, Object> data = new HashMap<>();
        public String text;
        public Object mObject;
    }
}
