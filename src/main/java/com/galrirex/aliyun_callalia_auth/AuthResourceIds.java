/*
 * Maps resource names to int identifiers, one nested class per resource kind;
 * ProtocolWebViewActivity reads its layout and three view ids from here to build its screen.
 */
package com.galrirex.aliyun_callalia_auth;

/**
 * Every field is public static but not final, so none is a compile-time constant: each use reads
 * the field at run time, and any assignment to it changes what later lookups get.
 */
public final class AuthResourceIds {

    public static final class color {
        public static int primaryColor = 0x7f050024;
        public static int primaryDarkColor = 0x7f0500b9;
        public static int accentColor = 0x7f0500ba;
        public static int backgroundColor = 0x7f0500bb;
        public static int textPrimaryColor = 0x7f0500cb;
        public static int textSecondaryColor = 0x7f0500cc;
        public static int dividerColor = 0x7f0500d6;
    }

    public static final class drawable {
        public static int backIcon = 0x7f07005e;
        public static int closeIcon = 0x7f07005f;
        public static int buttonBackground = 0x7f070068;
        public static int buttonPressedBackground = 0x7f070069;
        public static int buttonDisabledBackground = 0x7f07006a;
        public static int dialogBackground = 0x7f07008a;
        public static int launchBackground = 0x7f0700aa;
        public static int launchIcon = 0x7f0700ab;
        public static int loadingIcon = 0x7f0700ac;
        public static int logoIcon = 0x7f0700ad;
        public static int logoRoundIcon = 0x7f0700ae;
        public static int toastBackground = 0x7f0700c1;
        public static int titleBarBackground = 0x7f0700c2;
    }

    /**
     * ProtocolWebViewActivity assigns the views found by closeButton, titleText and webView to
     * ImageView, TextView and WebView variables, so each id must name a view of that type inside
     * protocolWebViewLayout; a missing id yields null and the activity fails when it first uses
     * that view.
     */
    public static final class id {
        public static int actionButton = 0x7f080031;
        public static int authContainer = 0x7f080055;
        public static int closeButton = 0x7f080085;
        public static int contentContainer = 0x7f080086;
        public static int titleText = 0x7f080203;
        public static int webView = 0x7f08021f;
    }

    /**
     * setContentView throws when given a number that names no packaged layout, so
     * protocolWebViewLayout must match the built resource table.
     */
    public static final class layout {
        public static int protocolWebViewLayout = 0x7f0b002c;
        public static int authMainLayout = 0x7f0b0034;
        public static int authLoadingLayout = 0x7f0b0035;
    }

    public static final class string {
        public static int appName = 0x7f0f0029;
        public static int authTitle = 0x7f0f003e;
        public static int authCancel = 0x7f0f003f;
        public static int authConfirm = 0x7f0f0040;
        public static int protocolTitle = 0x7f0f0156;
    }

    public static final class style {
        public static int appTheme = 0x7f100002;
        public static int launchTheme = 0x7f100006;
        public static int normalTheme = 0x7f100007;
        public static int protocolTheme = 0x7f10011a;
    }

    public static final class xml {
        public static int providerPaths = 0x7f120005;
    }

}
