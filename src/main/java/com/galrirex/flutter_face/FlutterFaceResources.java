/*
 * Maps readable names to fixed integer resource identifiers, grouped into nested classes named
 * after Android resource kinds such as anim, color, string and layout, so other code can write
 * FlutterFaceResources.string.app_name instead of a bare number. Nothing here computes or looks
 * anything up; each field holds one literal. The fields are public static but not final, so they
 * are not compile-time constants: they cannot serve as switch case labels, and an assignment
 * anywhere changes the value that every later reader sees. Each nested class keeps its values
 * inside its own numeric band; for example, all anim values begin 2130772 and all string values
 * begin 2131689.
 */
package com.galrirex.flutter_face;

/**
 * Defines resource constants for the application.
 */
public final class FlutterFaceResources {

    /**
     * Six animation identifiers, numbered consecutively from 2130772005 to 2130772010 and listed
     * as in/out pairs: left, right, and slide from bottom.
     */
    public static final class anim {
        public static int xlogin_left_in = 2130772005;
        public static int xlogin_left_out = 2130772006;
        public static int xlogin_right_in = 2130772007;
        public static int xlogin_right_out = 2130772008;
        public static int xlogin_slide_in_from_bottom = 2130772009;
        public static int xlogin_slide_out_from_bottom = 2130772010;
    }

    /**
     * Color identifiers whose values are not contiguous. The bd_cashier entries run from
     * 2131034165 to 2131034170 and the next five jump to 2131034210–2131034214. The xlogin entries
     * run from 2131034248 to 2131034264, and the last two sit at 2131034322 and 2131034323. Never
     * derive one color id from another by adding an offset; read each one by name.
     */
    public static final class color {
        public static int bd_cashier_line_color = 2131034165;
        public static int bd_cashier_main_bg_color = 2131034166;
        public static int bd_cashier_main_secondary_color = 2131034167;
        public static int bd_cashier_main_text_color = 2131034168;
        public static int bd_cashier_menu_text_color = 2131034169;
        public static int bd_cashier_title_bg_color = 2131034170;
        public static int colorPrimaryDarkActivityMonitorTab = 2131034210;
        public static int colorPrimaryLiveActivity = 2131034211;
        public static int disable_gray = 2131034212;
        public static int gray = 2131034213;
        public static int light_gray = 2131034214;
        public static int xlogin_btn_normal = 2131034248;
        public static int xlogin_btn_pressed = 2131034249;
        public static int xlogin_disable_gray = 2131034250;
        public static int xlogin_half_transparent = 2131034251;
        public static int xlogin_highlight_blue = 2131034252;
        public static int xlogin_holo_blue = 2131034253;
        public static int xlogin_line_color = 2131034254;
        public static int xlogin_main_bg_color = 2131034255;
        public static int xlogin_simple_red = 2131034256;
        public static int xlogin_text_color = 2131034257;
        public static int xlogin_text_color_hint = 2131034258;
        public static int xlogin_text_color_label = 2131034259;
        public static int xlogin_text_color_light = 2131034260;
        public static int xlogin_title_bg_color = 2131034261;
        public static int xlogin_title_bg_pressed = 2131034262;
        public static int xlogin_trans_black_90 = 2131034263;
        public static int xlogin_trans_gray = 2131034264;
        /**
         * The name repeats the field's own value, so it says nothing about the color. If the value
         * is ever changed, the name and the number no longer agree.
         */
        public static int color_2131034322 = 2131034322;
        public static int color_2131034323 = 2131034323;
    }

    /**
     * Every dimension entry is named after its own value. The values climb by one from 2131099739
     * to 2131099760, skip 2131099761 and 2131099762, and continue from 2131099763 to 2131099766.
     * They then jump to 2131099781 through 2131099785, so a value cannot be computed from its
     * position in the list.
     */
    public static final class dimen {
        public static int dimen_2131099739 = 2131099739;
        public static int dimen_2131099740 = 2131099740;
        public static int dimen_2131099741 = 2131099741;
        public static int dimen_2131099742 = 2131099742;
        public static int dimen_2131099743 = 2131099743;
        public static int dimen_2131099744 = 2131099744;
        public static int dimen_2131099745 = 2131099745;
        public static int dimen_2131099746 = 2131099746;
        public static int dimen_2131099747 = 2131099747;
        public static int dimen_2131099748 = 2131099748;
        public static int dimen_2131099749 = 2131099749;
        public static int dimen_2131099750 = 2131099750;
        public static int dimen_2131099751 = 2131099751;
        public static int dimen_2131099752 = 2131099752;
        public static int dimen_2131099753 = 2131099753;
        public static int dimen_2131099754 = 2131099754;
        public static int dimen_2131099755 = 2131099755;
        public static int dimen_2131099756 = 2131099756;
        public static int dimen_2131099757 = 2131099757;
        public static int dimen_2131099758 = 2131099758;
        public static int dimen_2131099759 = 2131099759;
        public static int dimen_2131099760 = 2131099760;
        public static int dimen_2131099763 = 2131099763;
        public static int dimen_2131099764 = 2131099764;
        public static int dimen_2131099765 = 2131099765;
        public static int dimen_2131099766 = 2131099766;
        public static int dimen_2131099781 = 2131099781;
        public static int dimen_2131099782 = 2131099782;
        public static int dimen_2131099783 = 2131099783;
        public static int dimen_2131099784 = 2131099784;
        public static int dimen_2131099785 = 2131099785;
    }

    /**
     * Drawable identifiers in ascending order, mixing descriptive names with names that repeat
     * their value. The first entry, 2131165264, is far below the rest, which begin at 2131165326
     * and run consecutively up to ic_launcher at 2131165353. The icon entries then jump to
     * 2131165373–2131165376, before logo at 2131165379.
     */
    public static final class drawable {
        public static int drawable_2131165264 = 2131165264;
        public static int bd_cashier_btn_bg_pressed_color = 2131165326;
        public static int bd_cashier_btn_bg_unpressed_color = 2131165327;
        public static int bd_cashier_button_style = 2131165328;
        public static int bd_cashier_card_bg = 2131165329;
        public static int bd_cashier_close_logo = 2131165330;
        public static int bd_cashier_divider_line_padding_bg = 2131165331;
        public static int bd_cashier_logo = 2131165332;
        public static int bd_cashier_rec_bg = 2131165333;
        public static int bd_cashier_return_logo = 2131165334;
        public static int drawable_2131165335 = 2131165335;
        public static int drawable_2131165336 = 2131165336;
        public static int ic_android_keyboard_backspace_2x = 2131165337;
        public static int ic_android_keyboard_media_play_2x = 2131165338;
        public static int ic_btn_speak_now = 2131165339;
        public static int drawable_2131165340 = 2131165340;
        public static int drawable_2131165341 = 2131165341;
        public static int drawable_2131165342 = 2131165342;
        public static int drawable_2131165343 = 2131165343;
        public static int drawable_2131165344 = 2131165344;
        public static int drawable_2131165345 = 2131165345;
        public static int drawable_2131165346 = 2131165346;
        public static int drawable_2131165347 = 2131165347;
        public static int drawable_2131165348 = 2131165348;
        public static int drawable_2131165349 = 2131165349;
        public static int drawable_2131165350 = 2131165350;
        public static int ic_dialing = 2131165351;
        public static int ic_empty_cart = 2131165352;
        /**
         * ic_launcher also appears in mipmap, with value 2131558409, so a reference must name the
         * group: drawable.ic_launcher is 2131165353, a different number.
         */
        public static int ic_launcher = 2131165353;
        public static int icon_cal_pop_bg = 2131165373;
        public static int icon_del = 2131165374;
        public static int icon_record_bg = 2131165375;
        public static int icon_record_finish = 2131165376;
        public static int logo = 2131165379;
    }

    /**
     * View identifiers, ascending from 2131230867 to 2131231247 with gaps. The number-named
     * id_2131231209 to id_2131231211 sit directly before number_auth_btn_layout at 2131231212, and
     * from there the run is consecutive through previous_tv at 2131231220.
     */
    public static final class id {
        public static int action_image_layout = 2131230867;
        public static int back = 2131230928;
        public static int back_img = 2131230929;
        /**
         * The same name exists in string with value 2131689573. This one, 2131230930, is the view
         * identifier, and the two are not interchangeable.
         */
        public static int bd_cashier_beautify_large = 2131230930;
        public static int bd_cashier_scrollview = 2131230951;
        public static int bd_cashier_title_bar_back = 2131230952;
        public static int bottom_menu = 2131230969;
        public static int bottom_title = 2131230975;
        public static int bottom_tt_tv = 2131230977;
        public static int buttons = 2131230980;
        public static int capture_frame_button_relativelay = 2131230987;
        public static int cashier_outer_layout = 2131231016;
        public static int current_tv = 2131231079;
        public static int delete_img = 2131231082;
        public static int dia_tv = 2131231083;
        public static int divider_line_up = 2131231084;
        public static int empty_view = 2131231085;
        public static int face_button = 2131231086;
        public static int face_combined_imageview = 2131231087;
        public static int id_2131231181 = 2131231181;
        public static int id_2131231201 = 2131231201;
        public static int id_2131231209 = 2131231209;
        public static int id_2131231210 = 2131231210;
        public static int id_2131231211 = 2131231211;
        public static int number_auth_btn_layout = 2131231212;
        public static int number_auth_logo_img = 2131231213;
        public static int number_auth_logo_info = 2131231214;
        public static int number_auth_login_first_container = 2131231215;
        public static int parent = 2131231216;
        public static int parentPanel = 2131231217;
        public static int pause_button = 2131231218;
        public static int preview_view = 2131231219;
        public static int previous_tv = 2131231220;
        public static int rlayout_title = 2131231232;
        public static int scanner = 2131231233;
        public static int id_2131231236 = 2131231236;
        public static int tv_tip = 2131231247;
    }

    /**
     * Four layout identifiers, not contiguous: 2131427359 and 2131427382, then the adjacent pair
     * 2131427424 and 2131427425 for capture_activity and its _test variant.
     */
    public static final class layout {
        public static int activity_face_verify = 2131427359;
        public static int activity_vertical_textview = 2131427382;
        public static int capture_activity = 2131427424;
        public static int capture_activity_test = 2131427425;
    }

    /**
     * Mipmap identifiers from 2131558402 to 2131558424. There are gaps after action_eject
     * (2131558403 jumps to 2131558409) and after mipmap_cashier_btn1 (2131558417 jumps to
     * 2131558420).
     */
    public static final class mipmap {
        public static int action_camera = 2131558402;
        public static int action_eject = 2131558403;
        public static int ic_launcher = 2131558409;
        public static int ic_launcher_round = 2131558410;
        public static int ic_top_bar_delete_nor = 2131558411;
        public static int ic_top_bar_delete_sel = 2131558412;
        public static int mipmap_appbar_bg = 2131558413;
        public static int mipmap_axis_bg = 2131558414;
        public static int mipmap_button_bg = 2131558415;
        public static int mipmap_cashier_bg = 2131558416;
        public static int mipmap_cashier_btn1 = 2131558417;
        public static int mipmap_cashier_logo = 2131558420;
        public static int notification_action_background = 2131558421;
        public static int notification_bg = 2131558422;
        public static int notification_bg_low = 2131558423;
        public static int notification_icon_background = 2131558424;
    }

    /**
     * Raw resource identifiers. ciamauthadapter at 2131623936 is followed by a jump to 2131623941,
     * after which the values are consecutive up to xlogin_baidupan_auth at 2131623951.
     */
    public static final class raw {
        public static int ciamauthadapter = 2131623936;
        public static int cntts_botp_iflyme = 2131623941;
        public static int cntts_cmprc_iflyme = 2131623942;
        public static int cntts_cmss_iflyme = 2131623943;
        public static int cntts_comic_demo1 = 2131623944;
        public static int cntts_comic_demo2 = 2131623945;
        public static int cntts_ksqts_iflyme = 2131623946;
        public static int cntts_movie_iflyme = 2131623947;
        public static int cntts_oops_tts = 2131623948;
        public static int cntts_share_mp3 = 2131623949;
        public static int text = 2131623950;
        public static int xlogin_baidupan_auth = 2131623951;
    }

    /**
     * String identifiers, the largest group here. The values are consecutive from
     * common_google_play_services_enable_button at 2131689715 through string_2131689778, with
     * separate short runs before that range and jumps after it, for example from 2131689778 to
     * 2131689795.
     */
    public static final class string {
        /**
         * Unlike the snake_case names around it, this entry is spelled FlutterFaceError, and
         * references must use that exact case.
         */
        public static int FlutterFaceError = 2131689513;
        public static int app_name = 2131689520;
        public static int app_name_tablemode = 2131689521;
        public static int app_vertical_name = 2131689522;
        public static int app_vertical_name_tablemode = 2131689523;
        public static int bd_cashier_beautify = 2131689572;
        public static int bd_cashier_beautify_large = 2131689573;
        public static int bd_cashier_camera_error = 2131689574;
        public static int bd_cashier_camera_permission = 2131689575;
        public static int bd_cashier_cancel = 2131689576;
        public static int common_google_play_services_enable_button = 2131689715;
        public static int common_google_play_services_enable_text = 2131689716;
        public static int common_google_play_services_enable_title = 2131689717;
        public static int common_google_play_services_install_button = 2131689718;
        public static int common_google_play_services_install_text = 2131689719;
        public static int common_google_play_services_install_title = 2131689720;
        public static int common_google_play_services_notification_channel_name = 2131689721;
        public static int common_google_play_services_notification_ticker = 2131689722;
        public static int common_google_play_services_unknown_issue = 2131689723;
        public static int common_google_play_services_unsupported_text = 2131689724;
        public static int common_google_play_services_update_button = 2131689725;
        public static int common_google_play_services_update_text = 2131689726;
        public static int common_google_play_services_update_title = 2131689727;
        public static int common_google_play_services_updating_text = 2131689728;
        public static int common_google_play_services_wear_update_text = 2131689729;
        public static int common_open_on_phone = 2131689730;
        public static int common_signin_button_text = 2131689731;
        public static int common_signin_button_text_long = 2131689732;
        public static int library_name = 2131689733;
        public static int mediarouter_button_content_description = 2131689734;
        public static int mediarouter_cast_button_content_description = 2131689735;
        public static int mediarouter_collapse_button_content_description = 2131689736;
        public static int mediarouter_connect_button_content_description = 2131689737;
        public static int mediarouter_connecting_button_content_description = 2131689738;
        public static int mediarouter_play_button_content_description = 2131689739;
        public static int mediarouter_stop_button_content_description = 2131689740;
        /**
         * Despite the name, this is an ordinary identifier, 2131689741, like its neighbours; it is
         * not a zero or empty marker.
         */
        public static int none = 2131689741;
        public static int number_auth_account_delete = 2131689742;
        public static int number_auth_account_more_way = 2131689743;
        public static int number_auth_account_switch_auth = 2131689744;
        public static int number_auth_bank_logo_description = 2131689745;
        public static int number_auth_bank_selected_description = 2131689746;
        public static int number_auth_bank_verify = 2131689747;
        public static int number_auth_bottom_greeting = 2131689748;
        public static int number_auth_bottom_support = 2131689749;
        public static int number_auth_delete_tips = 2131689750;
        public static int number_auth_device_auth = 2131689751;
        public static int number_auth_fingerprint_auth = 2131689752;
        public static int number_auth_fingerprint_auth_needed = 2131689753;
        public static int number_auth_fingerprint_auth_not_added = 2131689754;
        public static int number_auth_fingerprint_auth_not_supported = 2131689755;
        public static int number_auth_login_welcome = 2131689756;
        public static int number_auth_next_verify = 2131689757;
        public static int number_auth_password_auth = 2131689758;
        public static int number_auth_pc_scan_auth = 2131689759;
        public static int number_auth_quick_password = 2131689760;
        public static int number_auth_safety_shield = 2131689761;
        public static int number_auth_sms_auth = 2131689762;
        public static int number_auth_speak_now = 2131689763;
        public static int number_auth_take_photo_remote_station_login = 2131689764;
        public static int number_auth_unknown_strategy_error = 2131689765;
        public static int number_auth_verify_backspace = 2131689766;
        public static int number_auth_verify_dialing = 2131689767;
        public static int number_auth_verify_from = 2131689768;
        public static int number_auth_verify_ocr = 2131689769;
        public static int number_auth_verify_tips = 2131689770;
        public static int number_auth_verify_user = 2131689771;
        public static int number_auth_voice_auth = 2131689772;
        public static int number_auth_voiceprint_auth = 2131689773;
        public static int number_auth_weixin_account_login = 2131689774;
        public static int number_auth_weixin_auth = 2131689775;
        public static int share_to_contact = 2131689776;
        public static int share_to_wx = 2131689777;
        /**
         * Named after its own value; it closes the consecutive run that starts at
         * common_google_play_services_enable_button.
         */
        public static int string_2131689778 = 2131689778;
        public static int trusted_api_host = 2131689795;
        public static int verify_code_tips_tel_numbers = 2131689796;
        public static int xlogin_account_delete = 2131689797;
        public static int xlogin_account_switch_auth = 2131689798;
        public static int xlogin_authorized_by_host_app = 2131689799;
        public static int xlogin_bottom_greeting = 2131689800;
        public static int xlogin_bottom_support = 2131689801;
        public static int xlogin_ciam_greeting = 2131689802;
        public static int xlogin_error_msg_account_not_exist = 2131689803;
        public static int xlogin_error_msg_captcha_fail = 2131689804;
        public static int xlogin_error_msg_conflict = 2131689805;
        public static int xlogin_error_msg_name_invalid = 2131689806;
        public static int xlogin_error_msg_token_wrong = 2131689807;
        public static int xlogin_info_error_tip = 2131689815;
    }

    /**
     * A single style identifier, whose value lies above every string value in its own band.
     */
    public static final class style {
        public static int BundleTheme = 2131755406;
    }

}
