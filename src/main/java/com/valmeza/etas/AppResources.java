/*
 * Maps resource names to int ids, grouped by resource kind in nested classes laid out like an
 * Android R class. The lettered fields hold fixed numbers. The named fields copy values from the
 * app's own R class when their nested class is first initialized, so both kinds can be passed
 * wherever a resource id is expected. The styleable class ties the attr values together: its
 * arrays list attribute ids, and the int fields after each array give positions inside it. Every
 * field is a non-final public static, so none is a compile-time constant (none can be a switch
 * case label) and any code can reassign one.
 */
package com.valmeza.etas;

/**
 * Resource identifiers.
 */
public final class AppResources {
	/**
	 * Plain numbers whose values rise from a to A, with gaps between runs. Each of these 27 values
	 * is repeated once inside one of the styleable arrays as a literal, so changing a number here
	 * leaves the matching array entry unchanged.
	 */
	public static final class attr {
		public static int a = 2130903110;
		public static int b = 2130903111;
		public static int c = 2130903114;
		public static int d = 2130903115;
		public static int e = 2130903237;
		public static int f = 2130903238;
		public static int g = 2130903313;
		public static int h = 2130903314;
		public static int i = 2130903315;
		public static int j = 2130903316;
		public static int k = 2130903317;
		public static int l = 2130903341;
		public static int m = 2130903497;
		public static int n = 2130903507;
		public static int o = 2130903508;
		public static int p = 2130903509;
		public static int q = 2130903511;
		public static int r = 2130903513;
		public static int s = 2130903580;
		public static int t = 2130903581;
		public static int u = 2130903582;
		public static int v = 2130903713;
		public static int w = 2130903714;
		public static int x = 2130903715;
		public static int y = 2130903744;
		public static int z = 2130903745;
		/**
		 * A is the 27th entry, placed after z once the lowercase letters are used up; it is also
		 * the last entry of styleable.f.
		 */
		public static int A = 2130903746;
	}

	/**
	 * The six lettered values are fixed numbers in rising order. Of the named fields,
	 * fingerprint_shake and shake_translate both read R.anim.fingerprint_shake, so the fingerprint
	 * prompt and the PIN and gesture screens get the same animation id.
	 */
	public static final class anim {
		public static int a = 2130771993;
		public static int b = 2130771994;
		public static int c = 2130771995;
		public static int d = 2130771996;
		public static int e = 2130772012;
		public static int f = 2130772017;

		// the IFAA fingerprint and face prompts' resources, from the app's resource table
		public static int fingerprint_shake = com.elvodex.credit.R.anim.fingerprint_shake;
		/**
		 * The field names are camelCase, while the R entries they read are face_auth_error and
		 * face_auth_icon, so a text search for one spelling will not find the other.
		 */
		public static int faceAuthError = com.elvodex.credit.R.anim.face_auth_error;
		public static int faceAuthIcon = com.elvodex.credit.R.anim.face_auth_icon;

		// the IFAA PIN and gesture screens' resources, from the app's resource table
		public static int shake_translate = com.elvodex.credit.R.anim.fingerprint_shake;
	}

	/**
	 * Forty-five lettered values from a to S, rising in short runs with gaps between them; the
	 * three named fields at the end read the text_error, text_normal and statusBarColor entries.
	 */
	public static final class color {
		/**
		 * a sits well below b (2131034112 against 2131034171); every later value is larger than
		 * the one before it.
		 */
		public static int a = 2131034112;
		public static int b = 2131034171;
		public static int c = 2131034172;
		public static int d = 2131034173;
		public static int e = 2131034174;
		public static int f = 2131034175;
		public static int g = 2131034176;
		public static int h = 2131034177;
		public static int i = 2131034178;
		public static int j = 2131034218;
		public static int k = 2131034219;
		public static int l = 2131034220;
		public static int m = 2131034221;
		public static int n = 2131034222;
		public static int o = 2131034223;
		public static int p = 2131034224;
		public static int q = 2131034225;
		public static int r = 2131034226;
		public static int s = 2131034227;
		public static int t = 2131034228;
		public static int u = 2131034229;
		public static int v = 2131034230;
		public static int w = 2131034231;
		public static int x = 2131034236;
		public static int y = 2131034237;
		public static int z = 2131034238;
		public static int A = 2131034241;
		public static int B = 2131034242;
		public static int C = 2131034243;
		public static int D = 2131034244;
		public static int E = 2131034245;
		public static int F = 2131034246;
		public static int G = 2131034247;
		public static int H = 2131034280;
		public static int I = 2131034281;
		public static int J = 2131034282;
		public static int K = 2131034283;
		public static int L = 2131034284;
		public static int M = 2131034285;
		public static int N = 2131034300;
		public static int O = 2131034301;
		public static int P = 2131034302;
		public static int Q = 2131034318;
		public static int R = 2131034319;
		public static int S = 2131034320;

		// the IFAA PIN and gesture screens' resources, from the app's resource table
		public static int text_error = com.elvodex.credit.R.color.text_error;
		public static int text_normal = com.elvodex.credit.R.color.text_normal;
		/**
		 * Unlike the two fields above it, statusBarColor keeps exactly the camelCase spelling of
		 * the R entry it reads.
		 */
		public static int statusBarColor = com.elvodex.credit.R.color.statusBarColor;
	}

	/**
	 * Only fixed numbers and no named entries: 41 values from a to O, rising with gaps.
	 */
	public static final class dimen {
		public static int a = 2131099730;
		public static int b = 2131099731;
		public static int c = 2131099767;
		public static int d = 2131099796;
		public static int e = 2131099797;
		public static int f = 2131099798;
		public static int g = 2131099799;
		public static int h = 2131099800;
		public static int i = 2131099801;
		public static int j = 2131099823;
		public static int k = 2131099824;
		public static int l = 2131099825;
		public static int m = 2131099826;
		public static int n = 2131099827;
		public static int o = 2131099828;
		public static int p = 2131099829;
		public static int q = 2131099830;
		public static int r = 2131099831;
		public static int s = 2131099876;
		public static int t = 2131099877;
		public static int u = 2131099878;
		public static int v = 2131099879;
		public static int w = 2131099880;
		public static int x = 2131099881;
		public static int y = 2131099882;
		public static int z = 2131099883;
		public static int A = 2131099892;
		public static int B = 2131099893;
		public static int C = 2131099898;
		public static int D = 2131099911;
		public static int E = 2131099912;
		public static int F = 2131099913;
		public static int G = 2131099914;
		public static int H = 2131099915;
		public static int I = 2131099916;
		public static int J = 2131099917;
		public static int K = 2131099918;
		public static int L = 2131099919;
		public static int M = 2131099920;
		public static int N = 2131099921;
		public static int O = 2131099922;
	}

	/**
	 * Four fixed numbers only; the named drawables used by the prompts are kept in mipmap below,
	 * not here.
	 */
	public static final class drawable {
		public static int a = 2131165291;
		public static int b = 2131165323;
		public static int c = 2131165324;
		public static int d = 2131165382;
	}

	/**
	 * The 34 lettered view ids are fixed numbers. The named ids after them read R.id entries of
	 * the same name, and the faceAuth ids are spelled identically in both places.
	 */
	public static final class id {
		public static int a = 2131230892;
		public static int b = 2131230915;
		public static int c = 2131230916;
		public static int d = 2131230917;
		public static int e = 2131230922;
		public static int f = 2131230933;
		public static int g = 2131230936;
		public static int h = 2131230945;
		public static int i = 2131230984;
		public static int j = 2131230985;
		public static int k = 2131230996;
		public static int l = 2131231006;
		public static int m = 2131231011;
		public static int n = 2131231015;
		public static int o = 2131231017;
		public static int p = 2131231064;
		public static int q = 2131231065;
		public static int r = 2131231077;
		public static int s = 2131231148;
		public static int t = 2131231169;
		public static int u = 2131231175;
		public static int v = 2131231177;
		public static int w = 2131231178;
		public static int x = 2131231194;
		public static int y = 2131231199;
		public static int z = 2131231208;
		public static int A = 2131231223;
		public static int B = 2131231226;
		public static int C = 2131231227;
		public static int D = 2131231228;
		public static int E = 2131231248;
		public static int F = 2131231249;
		public static int G = 2131231250;
		public static int H = 2131231269;

		// the IFAA fingerprint and face prompts' resources, from the app's resource table
		public static int fingerprint_title = com.elvodex.credit.R.id.fingerprint_title;
		public static int fingerprint_cancel = com.elvodex.credit.R.id.fingerprint_cancel;
		public static int fingerprint_fallback = com.elvodex.credit.R.id.fingerprint_fallback;
		public static int fingerprint_fallback_layout = com.elvodex.credit.R.id.fingerprint_fallback_layout;
		public static int fingerprint_icon = com.elvodex.credit.R.id.fingerprint_icon;
		public static int fingerprint_divider = com.elvodex.credit.R.id.fingerprint_divider;
		public static int fingerprint_sandbox = com.elvodex.credit.R.id.fingerprint_sandbox;
		public static int faceAuthTitle = com.elvodex.credit.R.id.faceAuthTitle;
		public static int faceAuthSuccessView = com.elvodex.credit.R.id.faceAuthSuccessView;
		public static int faceAuthIcon = com.elvodex.credit.R.id.faceAuthIcon;
		public static int faceAuthErrorPanel = com.elvodex.credit.R.id.faceAuthErrorPanel;
		public static int faceAuthTipPanel = com.elvodex.credit.R.id.faceAuthTipPanel;
		public static int faceAuthCancel = com.elvodex.credit.R.id.faceAuthCancel;
		public static int faceAuthSecondary = com.elvodex.credit.R.id.faceAuthSecondary;
		public static int faceAuthSandbox = com.elvodex.credit.R.id.faceAuthSandbox;

		// the IFAA PIN and gesture screens' resources, from the app's resource table
		public static int pin_retry = com.elvodex.credit.R.id.pin_retry;
		public static int pin_pet = com.elvodex.credit.R.id.pin_pet;
		public static int gesture_state = com.elvodex.credit.R.id.gesture_state;
		public static int gesture_reset = com.elvodex.credit.R.id.gesture_reset;
		public static int gesture_lock_view = com.elvodex.credit.R.id.gesture_lock_view;
		public static int gesture_indicator = com.elvodex.credit.R.id.gesture_indicator;
		public static int gesture_details = com.elvodex.credit.R.id.gesture_details;
		public static int gesture_icon = com.elvodex.credit.R.id.gesture_icon;
	}

	/**
	 * Seven fixed layout numbers, then four named ones; activityFaceAuth reads
	 * R.layout.activity_face_auth and is the only name here that differs from its R entry.
	 */
	public static final class layout {
		public static int a = 2131427361;
		public static int b = 2131427363;
		public static int c = 2131427364;
		public static int d = 2131427367;
		public static int e = 2131427368;
		public static int f = 2131427370;
		public static int g = 2131427392;

		// the IFAA fingerprint and face prompts' resources, from the app's resource table
		public static int fingerprint_auth = com.elvodex.credit.R.layout.fingerprint_auth;
		public static int activityFaceAuth = com.elvodex.credit.R.layout.activity_face_auth;

		// the IFAA PIN and gesture screens' resources, from the app's resource table
		public static int pin_activity = com.elvodex.credit.R.layout.pin_activity;
		public static int gesture_lock = com.elvodex.credit.R.layout.gesture_lock;
	}

	/**
	 * Ten fixed numbers, then five named entries that all read R.drawable rather than an R.mipmap
	 * table, so those ids are drawables even though they sit in this class.
	 */
	public static final class mipmap {
		public static int a = 2131558400;
		public static int b = 2131558401;
		public static int c = 2131558404;
		public static int d = 2131558405;
		public static int e = 2131558406;
		public static int f = 2131558407;
		public static int g = 2131558408;
		public static int h = 2131558418;
		public static int i = 2131558425;
		public static int j = 2131558426;

		// the IFAA fingerprint and face prompts' resources, from the app's resource table
		public static int fingerprint_error = com.elvodex.credit.R.drawable.fingerprint_error;
		public static int fingerprint_success = com.elvodex.credit.R.drawable.fingerprint_success;
		public static int fingerprint_divider_bg = com.elvodex.credit.R.drawable.fingerprint_divider_bg;
		/**
		 * This field and the next are camelCase names for the snake_case R.drawable entries they
		 * read, face_auth_error_background and face_auth_fallback_background.
		 */
		public static int faceAuthErrorBackground = com.elvodex.credit.R.drawable.face_auth_error_background;
		public static int faceAuthFallbackBackground = com.elvodex.credit.R.drawable.face_auth_fallback_background;
	}

	/**
	 * The 69 lettered ids run a to Z and then a0 to q0 once single letters run out, in rising
	 * value order; the named ids follow them.
	 */
	public static final class string {
		public static int a = 2131689472;
		public static int b = 2131689473;
		public static int c = 2131689474;
		public static int d = 2131689475;
		public static int e = 2131689513;
		public static int f = 2131689514;
		public static int g = 2131689515;
		public static int h = 2131689516;
		public static int i = 2131689517;
		public static int j = 2131689531;
		public static int k = 2131689537;
		public static int l = 2131689538;
		public static int m = 2131689539;
		public static int n = 2131689540;
		public static int o = 2131689553;
		public static int p = 2131689554;
		public static int q = 2131689555;
		public static int r = 2131689556;
		public static int s = 2131689557;
		public static int t = 2131689558;
		public static int u = 2131689559;
		public static int v = 2131689560;
		public static int w = 2131689561;
		public static int x = 2131689562;
		public static int y = 2131689563;
		public static int z = 2131689564;
		public static int A = 2131689565;
		public static int B = 2131689566;
		public static int C = 2131689567;
		public static int D = 2131689568;
		public static int E = 2131689569;
		public static int F = 2131689570;
		public static int G = 2131689571;
		public static int H = 2131689579;
		public static int I = 2131689580;
		public static int J = 2131689581;
		public static int K = 2131689582;
		public static int L = 2131689583;
		public static int M = 2131689584;
		public static int N = 2131689585;
		public static int O = 2131689586;
		public static int P = 2131689587;
		public static int Q = 2131689588;
		public static int R = 2131689589;
		public static int S = 2131689590;
		public static int T = 2131689591;
		public static int U = 2131689781;
		public static int V = 2131689782;
		public static int W = 2131689783;
		public static int X = 2131689784;
		public static int Y = 2131689785;
		public static int Z = 2131689786;
		public static int a0 = 2131689787;
		public static int b0 = 2131689788;
		public static int c0 = 2131689789;
		public static int d0 = 2131689790;
		public static int e0 = 2131689791;
		public static int f0 = 2131689792;
		public static int g0 = 2131689794;
		public static int h0 = 2131689809;
		public static int i0 = 2131689811;
		public static int j0 = 2131689816;
		public static int k0 = 2131689818;
		public static int l0 = 2131689819;
		public static int m0 = 2131689824;
		public static int n0 = 2131689825;
		public static int o0 = 2131689826;
		public static int p0 = 2131689827;
		public static int q0 = 2131689828;

		// the IFAA fingerprint and face prompts' resources, from the app's resource table
		public static int fingerprint_no_match = com.elvodex.credit.R.string.fingerprint_no_match;
		/**
		 * Each faceAuth string field reads an R.string entry with the identical camelCase name.
		 */
		public static int faceAuthWaiting = com.elvodex.credit.R.string.faceAuthWaiting;
		public static int faceAuthRetry = com.elvodex.credit.R.string.faceAuthRetry;
		public static int faceAuthTimeout = com.elvodex.credit.R.string.faceAuthTimeout;
		public static int faceAuthBlocked = com.elvodex.credit.R.string.faceAuthBlocked;
		public static int faceAuthFailed = com.elvodex.credit.R.string.faceAuthFailed;
		public static int faceAuthSuccess = com.elvodex.credit.R.string.faceAuthSuccess;

		// the IFAA PIN and gesture screens' resources, from the app's resource table
		public static int pin_lock_msg = com.elvodex.credit.R.string.pin_lock_msg;
		/**
		 * The PIN and gesture string fields keep the R entry names unchanged, so each maps one to
		 * one onto a string resource.
		 */
		public static int pin_retry_prompt = com.elvodex.credit.R.string.pin_retry_prompt;
		public static int gesture_enroll_default = com.elvodex.credit.R.string.gesture_enroll_default;
		public static int gesture_enroll_success = com.elvodex.credit.R.string.gesture_enroll_success;
		public static int gesture_enroll_less_error = com.elvodex.credit.R.string.gesture_enroll_less_error;
		public static int gesture_enroll_confirm_error = com.elvodex.credit.R.string.gesture_enroll_confirm_error;
		public static int gesture_enroll_confirm_success = com.elvodex.credit.R.string.gesture_enroll_confirm_success;
		public static int gesture_enroll_failed = com.elvodex.credit.R.string.gesture_enroll_failed;
		public static int gesture_enroll_details = com.elvodex.credit.R.string.gesture_enroll_details;
		public static int gesture_verify_details = com.elvodex.credit.R.string.gesture_verify_details;
		public static int gesture_verify_success = com.elvodex.credit.R.string.gesture_verify_success;
		public static int gesture_verify_failed = com.elvodex.credit.R.string.gesture_verify_failed;
		public static int gesture_verify_retry_prompt = com.elvodex.credit.R.string.gesture_verify_retry_prompt;
		public static int gesture_lock_prompt = com.elvodex.credit.R.string.gesture_lock_prompt;
	}

	/**
	 * Six fixed style numbers, then three named styles read from R.style under the same names.
	 */
	public static final class style {
		public static int a = 2131755323;
		public static int b = 2131755324;
		public static int c = 2131755407;
		public static int d = 2131755408;
		public static int e = 2131755409;
		public static int f = 2131755410;

		// the IFAA fingerprint and face prompts' resources, from the app's resource table
		public static int fingerprint_theme = com.elvodex.credit.R.style.fingerprint_theme;
		public static int faceAuthTheme = com.elvodex.credit.R.style.faceAuthTheme;

		// the IFAA PIN and gesture screens' resources, from the app's resource table
		public static int window_anim_style = com.elvodex.credit.R.style.window_anim_style;
	}

	/**
	 * Three arrays of attribute ids, each followed by ints that count up from 0 and give a
	 * position in that array. Together the arrays hold each of the 27 attr values exactly once (4
	 * + 14 + 9 entries). Reading styled attributes with one array and one of its positions yields
	 * that attribute's value.
	 */
	public static final class styleable {
		/**
		 * The entries equal attr.h, attr.i, attr.j and attr.k, in that order. b to e (0 to 3) are
		 * their positions, so c = 2 selects 2130903316, the same number as attr.j.
		 */
		public static int[] a = { 2130903314, 2130903315, 2130903316, 2130903317 };
		/**
		 * The positions are plain ints and are not derived from the array. Inserting an entry into
		 * a shifts every later position, and these numbers must then be renumbered by hand.
		 */
		public static int b = 0;
		public static int c = 1;
		public static int d = 2;
		public static int e = 3;
		/**
		 * Fourteen entries, matching attr g, l, m, q, r, s, t, u, v, w, x, y, z and A in order.
		 * The fields g to t count 0 to 13, one per entry, so the array and its positions must keep
		 * the same length when entries are added.
		 */
		public static int[] f = { 2130903313, 2130903341, 2130903497, 2130903511, 2130903513, 2130903580, 2130903581,
				2130903582, 2130903713, 2130903714, 2130903715, 2130903744, 2130903745, 2130903746 };
		public static int g = 0;
		public static int h = 1;
		public static int i = 2;
		public static int j = 3;
		public static int k = 4;
		public static int l = 5;
		public static int m = 6;
		public static int n = 7;
		public static int o = 8;
		public static int p = 9;
		public static int q = 10;
		public static int r = 11;
		public static int s = 12;
		public static int t = 13;
		/**
		 * Nine entries matching attr a to f and then n to p. v to D count 0 to 8, so z = 4 selects
		 * 2130903237, the value of attr.e.
		 */
		public static int[] u = { 2130903110, 2130903111, 2130903114, 2130903115, 2130903237, 2130903238, 2130903507,
				2130903508, 2130903509 };
		public static int v = 0;
		public static int w = 1;
		public static int x = 2;
		public static int y = 3;
		public static int z = 4;
		public static int A = 5;
		public static int B = 6;
		public static int C = 7;
		public static int D = 8;
	}

	/**
	 * A single fixed xml number with no named counterpart.
	 */
	public static final class xml {
		public static int a = 2131886084;
	}
}
