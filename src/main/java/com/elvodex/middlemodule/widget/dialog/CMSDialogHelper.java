/*
 * Builds and shows a CMS popup dialog from one inflated layout that holds both an image container
 * and a text-only container, and hides whichever one the data doesn't need. There are two entry
 * points: one reads a string-keyed HashMap, and the other reads a PopWinBean with nested button
 * objects. Each picks the image path when a picture URL is present and the text path otherwise.
 * Each path sets up the title, message, buttons, dividers and click handlers, then shows the
 * dialog. A shared button-style helper sets the button backgrounds and colors, and rounds the text
 * area's corners when there are no buttons. The text path shows the dialog at once, while the
 * image path shows it only when Glide delivers the bitmap.
 */
package com.elvodex.middlemodule.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bytedance.applog.tracker.Tracker;
import com.elvodex.middlemodule.R;
import com.elvodex.middlemodule.bean.PopWinBean;
import com.elvodex.middlemodule.bean.PopWinBtnBean;
import com.elvodex.middlemodule.utils.ImageUtils;
import com.elvodex.middlemodule.widget.PercentLinearLayout;
import com.elvodex.middlemodule.widget.PercentRelativeLayout;

import java.util.HashMap;

public class CMSDialogHelper {
    /**
     * Keys read from the map passed to the HashMap overload; a missing key reads as null, which
     * TextUtils.isEmpty treats the same as an empty string.
     */
    public static final String CLOSE_BUTTON_ICON_STATUS = "closeButtonIconStatus";
    public static final String POP_CLOSE_BTN_DISPLAY = "1";//关闭按钮展示
    public static final String POP_CLOSE_BTN_DISMISS = "0";//关闭按钮消失

    public static final String TITLE = "title";
    public static final String MSG = "msg";
    public static final String PIC_URL = "picUrl";
    public static final String CONFIRM_BUTTON_JUMP_URL = "confirmButtonJumpUrl";
    public static final String CONFIRM_BUTTON_CHECK_LOGIN = "confirmButtonCheckLogin";
    public static final String CONFIRM_BUTTON_TITLE = "confirmButtonTitle";//左按钮文字
    public static final String CONFIRM_BUTTON_TITLE_COLOR = "confirmButtonTitleColor";
    public static final String CANCEL_BUTTON_TITLE = "cancelButtonTitle";//右按钮文字
    public static final String CANCEL_BUTTON_JUMP_URL = "cancelButtonJumpUrl";
    public static final String CANCEL_BUTTON_TITLE_COLOR = "cancelButtonTitleColor";
    /**
     * Copied into PopWinBtnBean.statCode only by the image-variant button handlers; the text-only
     * handlers leave statCode unset.
     */
    public static final String STATCODE = "statCode";

    /**
     * 显示含有图片的弹窗
     *
     * @param activity
     */
    private static boolean hasImageViewDialog(final Activity activity, final Dialog dialog, View dialogView,
                                              final HashMap<String, String> data, final CommonDialogClickListener listener) {
        // Looks up every view of the image container; these ids live inside pop_pic_lLayout of the
        // shared layout inflated by showCommonDialog.
        ImageView popBgImageView = dialogView.findViewById(R.id.pop_bg_imageView);
        final ImageView popTopImageView = dialogView.findViewById(R.id.pop_top_bg_imageView);
        TextView titleTextView = dialogView.findViewById(R.id.pop_title_textView);
        TextView contentTextView = dialogView.findViewById(R.id.pop_content_textView);
        LinearLayout btnsLayout = dialogView.findViewById(R.id.pop_btns_lLayout);
        View line1View = dialogView.findViewById(R.id.line1_view);
        View line3View = dialogView.findViewById(R.id.line3_view);
        TextView leftBtnTextView = dialogView.findViewById(R.id.left_btn_textView);
        TextView rightBtnTextView = dialogView.findViewById(R.id.right_btn_textView);
        ScrollView btnScrollView = dialogView.findViewById(R.id.btn_scrollView);

        // Passes a null topLayout because the image variant has no top layout; in the no-button
        // case only btnScrollView receives the rounded bottom background.
        setBtnTextStyle(null, btnScrollView, leftBtnTextView, rightBtnTextView, data);
        // With neither title nor message, the text area under the picture is hidden, so only the
        // picture and buttons remain.
        if (TextUtils.isEmpty(data.get(TITLE)) && TextUtils.isEmpty(data.get(MSG))) {
            btnScrollView.setVisibility(View.GONE);
        }

        // The button row and its top divider are hidden only when both button titles are empty; if
        // either title is present, the row stays.
        if (TextUtils.isEmpty(data.get(CONFIRM_BUTTON_TITLE)) && TextUtils.isEmpty(data.get(CANCEL_BUTTON_TITLE))) {
            btnsLayout.setVisibility(View.GONE);
            line1View.setVisibility(View.GONE);
        }
        // The middle divider separates two buttons, so it stays only when both confirm and cancel
        // titles are non-empty.
        if (TextUtils.isEmpty(data.get(CONFIRM_BUTTON_TITLE)) || TextUtils.isEmpty(data.get(CANCEL_BUTTON_TITLE))) {
            line3View.setVisibility(View.GONE);
        }

        leftBtnTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.l(v);
                PopWinBtnBean bean = new PopWinBtnBean();
                bean.jumpUrl = data.get(CONFIRM_BUTTON_JUMP_URL);
                bean.checkLogin = data.get(CONFIRM_BUTTON_CHECK_LOGIN);
                bean.statCode = data.get(STATCODE);
                // The listener runs before dismiss, so it can still read dialog state; the
                // listener is called without a null check here.
                listener.onLeftClick(bean);
                dialog.dismiss();
            }
        });
        rightBtnTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.l(v);
                PopWinBtnBean bean = new PopWinBtnBean();
                // The right button takes the cancel jump URL. The login flag and stat code are
                // shared with the confirm side.
                bean.jumpUrl = data.get(CANCEL_BUTTON_JUMP_URL);
                bean.checkLogin = data.get(CONFIRM_BUTTON_CHECK_LOGIN);
                bean.statCode = data.get(STATCODE);
                listener.onRightClick(bean);
                dialog.dismiss();
            }
        });
        // The title view is made visible only when a title exists; otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(data.get(TITLE))) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(data.get(TITLE));
        }
        if (!TextUtils.isEmpty(data.get(MSG))) {
            contentTextView.setText(data.get(MSG));
        }

        // The picture is placed in the background image view when there is no text, and in the top
        // image view above the text when there is text. The bitmap callback below makes the same
        // choice, so the picture lands in whichever view is visible.
        if (TextUtils.isEmpty(data.get(TITLE)) && TextUtils.isEmpty(data.get(MSG))) {
            popTopImageView.setVisibility(View.GONE);
            popBgImageView.setVisibility(View.VISIBLE);
        } else {
            popBgImageView.setVisibility(View.GONE);
            popTopImageView.setVisibility(View.VISIBLE);
        }
        popBgImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.l(v);
                // Returns when the confirm title key is absent from the map, so the tap does
                // nothing.
                if (data.get(CONFIRM_BUTTON_TITLE) == null) {
                    return;
                }
                // The picture acts as a tap target only when no button is shown and a confirm jump
                // URL exists. Together with the null check above, the confirm title must be
                // present but empty, e.g. the map {confirmButtonTitle:"",
                // confirmButtonJumpUrl:"x"} triggers onPicJump.
                if (TextUtils.isEmpty(data.get(CONFIRM_BUTTON_TITLE)) &&
                        TextUtils.isEmpty(data.get(CANCEL_BUTTON_TITLE)) &&
                        !TextUtils.isEmpty(data.get(CONFIRM_BUTTON_JUMP_URL))) {// 是否可以跳转
                    PopWinBtnBean bean = new PopWinBtnBean();
                    bean.jumpUrl = data.get(CONFIRM_BUTTON_JUMP_URL);
                    bean.checkLogin = data.get(CONFIRM_BUTTON_CHECK_LOGIN);
                    bean.statCode = data.get(STATCODE);
                    listener.onPicJump(bean);
                    dialog.dismiss();
                }
            }
        });
        // The bitmap target writes into this final alias of the background image view.
        final ImageView popImageView = popBgImageView;
        // The dialog is not shown until this load completes: showing happens inside
        // onResourceReady, and the method returns true before that. skipMemoryCache(true) makes
        // Glide bypass its in-memory cache for this picture.
        Glide.with(activity).load(data.get(PIC_URL)).asBitmap().skipMemoryCache(true).into(
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                            glideAnimation) {
                        // Picks the target view and the ImageUtils.e arguments from the same text
                        // and button tests as above. For example, with no title, message or
                        // buttons, the bitmap uses 15,15 on the background view; with a title such
                        // as "Hi", it uses 15,3 on the top view.
                        if (TextUtils.isEmpty(data.get(TITLE)) && TextUtils.isEmpty(data.get(MSG))) {
                            if (TextUtils.isEmpty(data.get(CONFIRM_BUTTON_TITLE)) && TextUtils.isEmpty(data.get(CANCEL_BUTTON_TITLE))) {
                                popImageView.setImageBitmap(ImageUtils.e(resource, 15, 15));
                            } else {
                                popImageView.setImageBitmap(ImageUtils.e(resource, 15, 3));
                            }
                        } else {
                            popTopImageView.setImageBitmap(ImageUtils.e(resource, 15, 3));
                        }
                        // The load can finish after the activity has started finishing, and
                        // showing a dialog on a finishing activity's window can fail, so show is
                        // skipped in that case.
                        if (activity != null && !activity.isFinishing()) {
                            dialog.show();
                        }
                    }
                });
        return true;

    }

    /**
     * 没有图片的弹窗只有文字
     */
    private static boolean noImageViewDialog(Activity activity, final Dialog dialog, View dialogView,
                                             final HashMap<String, String> data, final CommonDialogClickListener listener) {
        // The text variant's views are separate ids inside pop_text_lLayout and are not shared
        // with the image variant.
        TextView titleTextView = dialogView.findViewById(R.id.pop_text_title_textView);
        TextView contentTextView = dialogView.findViewById(R.id.pop_text_content_textView);
        // Lets a long message scroll inside the TextView itself.
        contentTextView.setMovementMethod(new ScrollingMovementMethod());
        LinearLayout topLayout = dialogView.findViewById(R.id.pop_top_lLayout);
        LinearLayout textBtnsLayout = dialogView.findViewById(R.id.pop_text_btns_lLayout);
        View line2View = dialogView.findViewById(R.id.line2_view);
        View line4View = dialogView.findViewById(R.id.line4_view);
        TextView leftTextBtnView = dialogView.findViewById(R.id.left_text_btn_textView);
        TextView rightTextBtnView = dialogView.findViewById(R.id.right_text_btn_textView);

        if (!TextUtils.isEmpty(data.get(TITLE))) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(data.get(TITLE));
        } else {
            // Without a title, the content view forms the top edge of the dialog, so it takes the
            // top-rounded background.
            contentTextView.setBackgroundResource(R.drawable.bg_white_top_radius);
        }
        if (!TextUtils.isEmpty(data.get(MSG))) {
            contentTextView.setText(data.get(MSG));
        }
        // This must run before setBtnTextStyle, because when no button exists but text does, that
        // helper replaces this background with the all-corners one; swapping the two calls would
        // lose that override.
        topLayout.setBackgroundResource(R.drawable.bg_white_top_radius);
        setBtnTextStyle(topLayout, null, leftTextBtnView, rightTextBtnView, data);

        if (TextUtils.isEmpty(data.get(CONFIRM_BUTTON_TITLE)) && TextUtils.isEmpty(data.get(CANCEL_BUTTON_TITLE))) {
            textBtnsLayout.setVisibility(View.GONE);
            line2View.setVisibility(View.GONE);
        }
        // Unlike the image variant, this divider depends only on the cancel title being present.
        if (TextUtils.isEmpty(data.get(CANCEL_BUTTON_TITLE))) {
            line4View.setVisibility(View.GONE);
        }
        leftTextBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.l(v);
                PopWinBtnBean bean = new PopWinBtnBean();
                bean.jumpUrl = data.get(CONFIRM_BUTTON_JUMP_URL);
                bean.checkLogin = data.get(CONFIRM_BUTTON_CHECK_LOGIN);
                // The text-variant handlers copy the jump URL and login flag but not the stat
                // code.
                listener.onLeftClick(bean);
                dialog.dismiss();
            }
        });
        rightTextBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.l(v);
                PopWinBtnBean bean = new PopWinBtnBean();
                bean.jumpUrl = data.get(CANCEL_BUTTON_JUMP_URL);
                bean.checkLogin = data.get(CONFIRM_BUTTON_CHECK_LOGIN);
                listener.onRightClick(bean);
                dialog.dismiss();
            }
        });
        // The text variant has nothing to load, so it shows synchronously and always reports true.
        dialog.show();
        return true;
    }

    /**
     * 设置按钮
     */
    private static void setBtnTextStyle(LinearLayout topLayout, ScrollView btnScrollView, TextView leftBtnTextView,
                                        TextView rightBtnTextView, HashMap<String, String> data) {
        // Chooses one of four layouts. With both titles, for example "OK" and "Later", the left
        // button gets left-rounded corners and the right button gets right-rounded corners. With
        // one title, that button alone takes the bottom-rounded background and the other is
        // hidden. With no buttons but some text, the text area is rounded instead.
        if (!TextUtils.isEmpty(data.get(CONFIRM_BUTTON_TITLE)) && !TextUtils.isEmpty(data.get(CANCEL_BUTTON_TITLE))) {
            leftBtnTextView.setBackgroundResource(R.drawable.bg_white_left_radius);
            leftBtnTextView.setText(data.get(CONFIRM_BUTTON_TITLE));
            rightBtnTextView.setBackgroundResource(R.drawable.bg_white_right_radius);
            rightBtnTextView.setText(data.get(CANCEL_BUTTON_TITLE));
            // A missing or malformed color string makes Color.parseColor throw, and the empty
            // catch swallows it, leaving the layout's default color. If the left color fails, the
            // right color line is skipped too.
            try {
                leftBtnTextView.setTextColor(Color.parseColor(data.get(CONFIRM_BUTTON_TITLE_COLOR)));
                rightBtnTextView.setTextColor(Color.parseColor(data.get(CANCEL_BUTTON_TITLE_COLOR)));
            } catch (Exception e) {
            }
        } else if (!TextUtils.isEmpty(data.get(CONFIRM_BUTTON_TITLE))) {
            leftBtnTextView.setBackgroundResource(R.drawable.bg_white_bottom_radius);
            leftBtnTextView.setText(data.get(CONFIRM_BUTTON_TITLE));
            rightBtnTextView.setVisibility(View.GONE);
            try {
                leftBtnTextView.setTextColor(Color.parseColor(data.get(CONFIRM_BUTTON_TITLE_COLOR)));
            } catch (Exception e) {
            }
        } else if (!TextUtils.isEmpty(data.get(CANCEL_BUTTON_TITLE))) {
            leftBtnTextView.setVisibility(View.GONE);
            rightBtnTextView.setBackgroundResource(R.drawable.bg_white_bottom_radius);
            rightBtnTextView.setText(data.get(CANCEL_BUTTON_TITLE));
            try {
                rightBtnTextView.setTextColor(Color.parseColor(data.get(CANCEL_BUTTON_TITLE_COLOR)));
            } catch (Exception e) {
            }
        } else if (!TextUtils.isEmpty(data.get(TITLE)) || !TextUtils.isEmpty(data.get(MSG))) {
            // Exactly one of the two containers is non-null, depending on which variant called,
            // hence the separate null checks.
            if (btnScrollView != null) {
                btnScrollView.setBackgroundResource(R.drawable.bg_white_bottom_radius);
            }
            if (topLayout != null) {
                topLayout.setBackgroundResource(R.drawable.bg_white_all_radius);
            }
        }
    }

    /**
     * 设置按钮
     */
    private static void setPopWinBtnTextStyle(LinearLayout topLayout, ScrollView btnScrollView, TextView leftBtnTextView,
                                              TextView rightBtnTextView, PopWinBean popWinBean) {
        // Mirrors setBtnTextStyle but reads titles and colors from the nested button objects. A
        // null button object is treated the same as an empty title.
        if (popWinBean.confirmButtonTitle != null && !TextUtils.isEmpty(popWinBean.confirmButtonTitle.title) &&
                popWinBean.cancelButtonTitle != null && !TextUtils.isEmpty(popWinBean.cancelButtonTitle.title)) {
            leftBtnTextView.setBackgroundResource(R.drawable.bg_white_left_radius);
            leftBtnTextView.setText(popWinBean.confirmButtonTitle.title);
            rightBtnTextView.setBackgroundResource(R.drawable.bg_white_right_radius);
            rightBtnTextView.setText(popWinBean.cancelButtonTitle.title);
            try {
                leftBtnTextView.setTextColor(Color.parseColor(popWinBean.confirmButtonTitle.color));
                rightBtnTextView.setTextColor(Color.parseColor(popWinBean.cancelButtonTitle.color));
            } catch (Exception e) {
            }
        } else if (popWinBean.confirmButtonTitle != null && !TextUtils.isEmpty(popWinBean.confirmButtonTitle.title)) {
            leftBtnTextView.setBackgroundResource(R.drawable.bg_white_bottom_radius);
            leftBtnTextView.setText(popWinBean.confirmButtonTitle.title);
            rightBtnTextView.setVisibility(View.GONE);
            try {
                leftBtnTextView.setTextColor(Color.parseColor(popWinBean.confirmButtonTitle.color));
            } catch (Exception e) {
            }
        } else if (popWinBean.cancelButtonTitle != null && !TextUtils.isEmpty(popWinBean.cancelButtonTitle.title)) {
            leftBtnTextView.setVisibility(View.GONE);
            rightBtnTextView.setBackgroundResource(R.drawable.bg_white_bottom_radius);
            rightBtnTextView.setText(popWinBean.cancelButtonTitle.title);
            try {
                rightBtnTextView.setTextColor(Color.parseColor(popWinBean.cancelButtonTitle.color));
            } catch (Exception e) {
            }

        } else if (!TextUtils.isEmpty(popWinBean.title) || !TextUtils.isEmpty(popWinBean.text)) {
            if (btnScrollView != null) {
                btnScrollView.setBackgroundResource(R.drawable.bg_white_bottom_radius);
            }
            if (topLayout != null) {
                topLayout.setBackgroundResource(R.drawable.bg_white_all_radius);
            }
        }
    }

    /**
     * 显示通用弹窗
     *
     * @param activity
     * @param data
     * @param listener
     */
    public static boolean showCommonDialog(final Activity activity, final HashMap<String, String> data,
                                           CommonDialogClickListener listener) {
        // Both variants share this one inflated layout; the branch at the end of the method
        // decides which container stays visible.
        final Dialog dialog = new Dialog(activity, R.style.cmsPopDialog);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.cms_dialog_main_page_common, null);
        // 有图
        LinearLayout picLayout = dialogView.findViewById(R.id.pop_pic_lLayout);

        // 无图
        LinearLayout textLayout = dialogView.findViewById(R.id.pop_text_lLayout);
        dialog.setContentView(dialogView);
        // Touches outside do not close the dialog, so the close icon and the buttons are the ways
        // provided here to dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        // 关闭按钮
        ImageView deleteImageView = dialogView.findViewById(R.id.pop_delete_imageView);
        // The emptiness test runs first, so equals is never called on a null value; only the exact
        // string "1" shows the close icon.
        if (!TextUtils.isEmpty(data.get(CLOSE_BUTTON_ICON_STATUS)) && data.get(CLOSE_BUTTON_ICON_STATUS).equals(POP_CLOSE_BTN_DISPLAY)) {
            deleteImageView.setVisibility(View.VISIBLE);
        } else {
            deleteImageView.setVisibility(View.GONE);
        }
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.l(v);
                dialog.dismiss();
            }
        });
        // 判断是否有图片
        if (TextUtils.isEmpty(data.get(PIC_URL))) {
            textLayout.setVisibility(View.VISIBLE);
            picLayout.setVisibility(View.GONE);
            return noImageViewDialog(activity, dialog, dialogView, data, listener);
        } else {
            textLayout.setVisibility(View.GONE);
            picLayout.setVisibility(View.VISIBLE);
            return hasImageViewDialog(activity, dialog, dialogView, data, listener);
        }
    }

    /**
     * 显示通用弹窗
     *
     * @param activity
     * @param popupWin
     * @param listener
     */
    public static void showCommonDialog(final Activity activity, final PopWinBean popupWin, CommonDialogClickListener listener) {
        // The whole build is wrapped, so any exception is printed and the method returns; if the
        // failure comes before show, no dialog appears.
        try {
            // This overload uses CMSFullScreenDialog because the image-only case below calls
            // setFullScreen on it.
            final CMSFullScreenDialog dialog = new CMSFullScreenDialog(activity, R.style.cmsPopDialog);
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.cms_dialog_main_page_common, null);
            // 有图
            PercentLinearLayout picLayout = dialogView.findViewById(R.id.pop_pic_lLayout);
            // 无图
            LinearLayout textLayout = dialogView.findViewById(R.id.pop_text_lLayout);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(false);
            // 关闭按钮
            ImageView deleteImageView = dialogView.findViewById(R.id.pop_delete_imageView);
            if (!TextUtils.isEmpty(popupWin.closeButtonIconStatus) &&
                    popupWin.closeButtonIconStatus.equals(POP_CLOSE_BTN_DISPLAY)) {
                deleteImageView.setVisibility(View.VISIBLE);
            } else {
                deleteImageView.setVisibility(View.GONE);
            }
            deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.l(v);
                    dialog.dismiss();
                }
            });
            // 判断是否有图片
            if (TextUtils.isEmpty(popupWin.picUrl)) {
                textLayout.setVisibility(View.VISIBLE);
                picLayout.setVisibility(View.GONE);
                // Inlines the same text-variant setup as noImageViewDialog, with the bean's fields
                // in place of map entries.
                TextView titleTextView = dialogView.findViewById(R.id.pop_text_title_textView);
                TextView contentTextView = dialogView.findViewById(R.id.pop_text_content_textView);
                contentTextView.setMovementMethod(new ScrollingMovementMethod());
                LinearLayout topLayout = dialogView.findViewById(R.id.pop_top_lLayout);
                LinearLayout textBtnsLayout = dialogView.findViewById(R.id.pop_text_btns_lLayout);
                View line2View = dialogView.findViewById(R.id.line2_view);
                View line4View = dialogView.findViewById(R.id.line4_view);
                TextView leftTextBtnView = dialogView.findViewById(R.id.left_text_btn_textView);
                TextView rightTextBtnView = dialogView.findViewById(R.id.right_text_btn_textView);

                if (!TextUtils.isEmpty(popupWin.title)) {
                    titleTextView.setVisibility(View.VISIBLE);
                    titleTextView.setText(popupWin.title);
                } else {
                    contentTextView.setBackgroundResource(R.drawable.bg_white_top_radius);
                }
                if (!TextUtils.isEmpty(popupWin.text)) {
                    contentTextView.setText(popupWin.text);
                }
                topLayout.setBackgroundResource(R.drawable.bg_white_top_radius);
                setPopWinBtnTextStyle(topLayout, null, leftTextBtnView, rightTextBtnView, popupWin);

                // A button counts as absent when its object is null or its title is empty; the row
                // is hidden only when both buttons are absent.
                if ((popupWin.confirmButtonTitle == null || TextUtils.isEmpty(popupWin.confirmButtonTitle.title)) &&
                        (popupWin.cancelButtonTitle == null || TextUtils.isEmpty(popupWin.cancelButtonTitle.title))) {
                    textBtnsLayout.setVisibility(View.GONE);
                    line2View.setVisibility(View.GONE);
                }
                if (popupWin.cancelButtonTitle == null || TextUtils.isEmpty(popupWin.cancelButtonTitle.title)) {
                    line4View.setVisibility(View.GONE);
                }
                leftTextBtnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.l(v);
                        if (listener != null) {
                            // Passes the bean's own confirm button object, which may be null,
                            // instead of building a new bean; a null listener is tolerated.
                            listener.onLeftClick(popupWin.confirmButtonTitle);
                        }
                        dialog.dismiss();
                    }
                });
                rightTextBtnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.l(v);
                        if (listener != null) {
                            listener.onRightClick(popupWin.cancelButtonTitle);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                // The background image view and top image view are both looked up early because
                // the click handler and the bitmap callback each use them.
                final ImageView popImageView = dialogView.findViewById(R.id.pop_bg_imageView);
                final ImageView popTopImageView = dialogView.findViewById(R.id.pop_top_bg_imageView);
                textLayout.setVisibility(View.GONE);
                picLayout.setVisibility(View.VISIBLE);
                TextView titleTextView = dialogView.findViewById(R.id.pop_title_textView);
                TextView contentTextView = dialogView.findViewById(R.id.pop_content_textView);
                LinearLayout btnsLayout = dialogView.findViewById(R.id.pop_btns_lLayout);
                View line1View = dialogView.findViewById(R.id.line1_view);
                View line3View = dialogView.findViewById(R.id.line3_view);
                TextView leftBtnTextView = dialogView.findViewById(R.id.left_btn_textView);
                TextView rightBtnTextView = dialogView.findViewById(R.id.right_btn_textView);
                ScrollView btnScrollView = dialogView.findViewById(R.id.btn_scrollView);

                // Passes a null topLayout, as the image variant has only the scroll view to round.
                setPopWinBtnTextStyle(null, btnScrollView, leftBtnTextView, rightBtnTextView, popupWin);
                if (TextUtils.isEmpty(popupWin.title) && TextUtils.isEmpty(popupWin.text)) {
                    btnScrollView.setVisibility(View.GONE);
                }

                if ((popupWin.confirmButtonTitle == null || TextUtils.isEmpty(popupWin.confirmButtonTitle.title)) &&
                        (popupWin.cancelButtonTitle == null || TextUtils.isEmpty(popupWin.cancelButtonTitle.title))) {
                    btnsLayout.setVisibility(View.GONE);
                    line1View.setVisibility(View.GONE);
                }
                // The middle divider stays only when both button objects exist with non-empty
                // titles.
                if (popupWin.cancelButtonTitle == null || TextUtils.isEmpty(popupWin.cancelButtonTitle.title) ||
                        popupWin.confirmButtonTitle == null || TextUtils.isEmpty(popupWin.confirmButtonTitle.title)) {
                    line3View.setVisibility(View.GONE);
                }
                leftBtnTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.l(v);
                        if (listener != null) {
                            listener.onLeftClick(popupWin.confirmButtonTitle);
                        }
                        dialog.dismiss();
                    }
                });
                rightBtnTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.l(v);
                        if (listener != null) {
                            listener.onRightClick(popupWin.cancelButtonTitle);
                        }
                        dialog.dismiss();
                    }
                });
                if (!TextUtils.isEmpty(popupWin.title)) {
                    titleTextView.setVisibility(View.VISIBLE);
                    titleTextView.setText(popupWin.title);
                }
                if (!TextUtils.isEmpty(popupWin.text)) {
                    contentTextView.setText(popupWin.text);
                }

                if (TextUtils.isEmpty(popupWin.title) && TextUtils.isEmpty(popupWin.text)) {
                    popTopImageView.setVisibility(View.GONE);
                    popImageView.setVisibility(View.VISIBLE);
                } else {
                    popImageView.setVisibility(View.GONE);
                    popTopImageView.setVisibility(View.VISIBLE);
                }
                popImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.l(v);
                        // The picture is tappable only when a confirm object exists with an empty
                        // title, the cancel button is absent or untitled, and a jump URL is set.
                        if (popupWin.confirmButtonTitle == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(popupWin.confirmButtonTitle.title) &&
                                (popupWin.cancelButtonTitle == null || TextUtils.isEmpty(popupWin.cancelButtonTitle.title)) &&
                                !TextUtils.isEmpty(popupWin.confirmButtonTitle.jumpUrl)) {// 是否可以跳转
                            // Here the dialog is dismissed before onPicJump, the reverse of the
                            // map version's order.
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onPicJump(popupWin.confirmButtonTitle);
                            }
                        }
                    }
                });
                Glide.with(activity).load(popupWin.picUrl).asBitmap().skipMemoryCache(true).into(
                        new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                                    glideAnimation) {
                                // Same target and argument choice as the map version, plus a
                                // full-bleed mode when the popup is picture only.
                                if (TextUtils.isEmpty(popupWin.title) && TextUtils.isEmpty(popupWin.text)) {
                                    if ((popupWin.confirmButtonTitle == null || TextUtils.isEmpty(popupWin.confirmButtonTitle.title)) &&
                                            (popupWin.cancelButtonTitle == null || TextUtils.isEmpty(popupWin.cancelButtonTitle.title))) {
                                        // With no text and no buttons, both the image view and the
                                        // picture container are switched to MATCH_PARENT, with
                                        // FIT_CENTER so the whole bitmap stays visible. These
                                        // changes and setFullScreen(true) happen before show
                                        // below, so the dialog first appears in its final layout.
                                        popImageView.setImageBitmap(ImageUtils.e(resource, 15, 15));

                                        // 图片铺满弹窗, 同时需要全屏显示
                                        PercentLinearLayout.LayoutParams params = new PercentLinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                        popImageView.setLayoutParams(params);
                                        popImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                        PercentRelativeLayout.LayoutParams rlParams = new PercentRelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                        picLayout.setLayoutParams(rlParams);
                                        dialog.setFullScreen(true);
                                    } else {
                                        popImageView.setImageBitmap(ImageUtils.e(resource, 15, 3));
                                    }
                                } else {
                                    popTopImageView.setImageBitmap(ImageUtils.e(resource, 15, 3));
                                }
                                // As in the map version, the dialog is shown only once the bitmap
                                // is ready and the activity is not finishing.
                                if (activity != null && !activity.isFinishing()) {
                                    dialog.show();
                                }
                            }
                        });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
