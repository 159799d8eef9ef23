/*
 * Holds integer identifiers, all prefixed ciim_doraemon except terminal_auth_tips, grouped into
 * drawable, layout, string and id classes as public static fields that are not final. None of
 * these values repeats one in FlutterFaceResources. For example, terminal_auth_tips at 2131231235
 * falls between scanner at 2131231233 and id_2131231236 there.
 */
package com.meltera.doraemonlibrary;

/**
 * Defines resource constants for the application.
 */
public final class DoraemonResources {

    public static final class drawable {
        public static int ciim_doraemon_warning = 2131165321;
    }

    public static final class layout {
        public static int ciim_doraemon_authpage_webview = 2131427366;
        public static int ciim_doraemon_progress_dialog = 2131427381;
    }
    public static final class string {
        public static int ciim_doraemon_authpage_network_error = 2131689814;
    }
    public static final class id {
        public static int ciim_doraemon_root_layout = 2131230812;
        public static int ciim_doraemon_id_auth_page_web_view = 2131230854;
        public static int ciim_doraemon_forgot_password = 2131230918;
        public static int ciim_doraemon_textView = 2131231050;
        public static int terminal_auth_tips = 2131231235;
    }
}
