/*
 * Draws the custom keyboard. KeyboardView first renders every key as usual, then onDraw paints
 * over keys whose code is KEYCODE_DELETE or -10. Each such key gets a background drawable chosen
 * by resource id, plus a centred label and icon. The icon is fitted to the key while keeping its
 * aspect ratio. A delDrawable set by CustomKeyboard replaces the delete key's icon.
 */
package com.valmeza.etas.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.valmeza.etas.AppResources;

import java.util.List;

/**
 *
 * 自定义KeyboardView控件，用于自定义键盘的逻辑实现
 */
public class CustomKeyboardView extends KeyboardView {
    public Context context;
    /**
     * Set by CustomKeyboard; when null, the delete key keeps the icon from its keyboard XML.
     */
    public Drawable delDrawable;
    // 默认增加200%的相对大小
    public static final int DEFAULT_SCALE = 2;

    public CustomKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    //重写KeyboardView的构造函数
    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    //自定义绘制过程，覆盖KeyboardView自带的onDraw函数
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after super.onDraw so these keys are painted over the default rendering; any
        // exception is printed, and the rest of the frame is kept.
        try {
            List<Keyboard.Key> keys = getKeyboard().getKeys();
            for (Keyboard.Key key : keys) {
                // 重绘删除按钮
                if (key.codes[0] == Keyboard.KEYCODE_DELETE
                        || key.codes[0] == -10) {
                    drawKey(canvas, key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void drawKey(Canvas canvas, Keyboard.Key key) {
        if (key.codes[0] == -10) {
            drawKeyBackground(key, canvas,AppResources.color.D);
            drawLabelAndIcon(canvas, key, null);
        } else if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
            drawKeyBackground(key, canvas,AppResources.drawable.b);
            drawLabelAndIcon(canvas, key, delDrawable);
        }
    }

    // 绘制按键背景
    public final void drawKeyBackground(Keyboard.Key key, Canvas canvas, int drawableId) {
        Drawable npd = context.getResources().getDrawable(
                drawableId);
        int[] drawableState = key.getCurrentDrawableState();
        // Keys with code 0 keep the drawable's default state, so they show no pressed feedback.
        if (key.codes[0] != 0) {
            npd.setState(drawableState);
        }
        // key的x,y属性并不是绝对坐标，而是相对于左上角的坐标
        npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        npd.draw(canvas);
    }

    //绘制label和icon
    public final void drawLabelAndIcon(Canvas canvas, Keyboard.Key key, Drawable delDrawable) {
        try {
            Rect bounds = new Rect();
            Paint keyPaint = new Paint();

            keyPaint.setTextAlign(Paint.Align.CENTER);
            keyPaint.setAntiAlias(true);
            keyPaint.setTypeface(Typeface.DEFAULT);

            //绘制label
            if (key.label != null) {
                keyPaint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
                // With CENTER alignment, x is the key's middle; the baseline sits half the text
                // height below the key's middle so the glyphs appear vertically centred.
                canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 2) + bounds.height() / 2, keyPaint);
            }
            //绘制icon
            if (delDrawable != null) {
                // Overwrites key.icon, so the replacement stays on that Key after this draw.
                key.icon = delDrawable;
            }
            Drawable dr = key.icon;

            if (dr != null) {
                int intrinsicHeight = dr.getIntrinsicHeight();
                int intrinsicWidth = dr.getIntrinsicWidth();
                int width = key.width;
                int height = key.height;

                //按键足够大（不小于 DEFAULT_SCALE 倍）时按 drawable 原始大小绘制
                //否则按照比例缩放到合适的大小
                if (width < intrinsicWidth * DEFAULT_SCALE || height < intrinsicHeight * DEFAULT_SCALE) {
                    // Fits the icon to the key width first and falls back to the key height if the
                    // scaled height would overflow, then draws at half the fitted size. E.g. a
                    // 40x20 icon in a 60x50 key: ratio 40/60 gives height 30, which fits, so it
                    // draws 30x15.
                    double ratio = 1.0 * intrinsicWidth / width;
                    int enlargedWidth, enlargedHeight;
                    if ((int) (intrinsicHeight / ratio) <= height) {
                        enlargedWidth = width;
                        enlargedHeight = (int) (intrinsicHeight / ratio);
                        drawIcon(canvas, key, enlargedWidth / 2, enlargedHeight / 2);
                    } else {
                        // E.g. a 20x40 icon in a 60x50 key: the width fit needs height 120, above
                        // 50, so height becomes 50, ratio 0.8 and width 25, drawn at 12x25.
                        enlargedHeight = height;
                        ratio = 1.0 * intrinsicHeight / enlargedHeight;
                        enlargedWidth = (int) (intrinsicWidth / ratio);
                        drawIcon(canvas, key, enlargedWidth / 2, enlargedHeight / 2);
                    }
                } else {
                    // The key is at least twice the icon in both directions, so the icon is drawn
                    // at its intrinsic size.
                    drawIcon(canvas, key, intrinsicWidth, intrinsicHeight);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //绘制键盘icon，drawable的大小由reduceWidth和reduceHeight控制
    public final void drawIcon(Canvas canvas, Keyboard.Key key, int reduceWidth, int reduceHeight) {
        // Centres a reduceWidth by reduceHeight box in the key; e.g. key x 0, width 60 and
        // reduceWidth 30 give left 15 and right 45.
        int left = key.x + (key.width - reduceWidth) / 2;
        int top = key.y + (key.height - reduceHeight) / 2;
        int right = key.x + (key.width + reduceWidth) / 2;
        int bottom = key.y + (key.height + reduceHeight) / 2;
        key.icon.setBounds(left, top, right, bottom);
        key.icon.draw(canvas);
    }

    //退格图标
    public void setDelDrawable(Drawable delDrawable) {
        this.delDrawable = delDrawable;
    }
}
