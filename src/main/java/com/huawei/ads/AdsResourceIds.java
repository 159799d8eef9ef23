/*
 * Resource identifier tables for attributes, colors, dimensions, drawables, ids, integers,
 * layouts, strings and styles, one nested class per kind, each with a private constructor so only
 * its static fields are used. The styleable class adds int arrays of attribute ids plus index
 * fields naming positions in them; Android's obtainStyledAttributes takes such an array and
 * returns a TypedArray read at those index fields. Several array entries are attr values written
 * in decimal, which ties the two classes together.
 */
package com.huawei.ads;

public final class AdsResourceIds {

  /**
   * Like every nested class, the outer class can't be instantiated from outside; the fields are
   * static but not final, so javac does not inline them and each read fetches the current value.
   */
  private AdsResourceIds() {}

  /**
   * These values reappear in decimal inside the styleable arrays, e.g. keylines 0x7f030133 is
   * 2130903347, the first entry of the CoordinatorLayout array.
   */
  public static final class attr {

    public static int alpha = 0x7f030031;
    public static int coordinatorLayoutStyle = 0x7f0300a0;
    public static int font = 0x7f030100;
    public static int fontProviderAuthority = 0x7f030102;
    public static int fontProviderCerts = 0x7f030103;
    public static int fontProviderFetchStrategy = 0x7f030105;
    public static int fontProviderFetchTimeout = 0x7f030106;
    public static int fontProviderPackage = 0x7f030107;
    public static int fontProviderQuery = 0x7f030108;
    public static int fontStyle = 0x7f03010a;
    public static int fontVariationSettings = 0x7f03010b;
    public static int fontWeight = 0x7f03010c;
    public static int keylines = 0x7f030133;
    public static int layout_anchor = 0x7f03013a;
    public static int layout_anchorGravity = 0x7f03013b;
    public static int layout_behavior = 0x7f03013c;
    public static int layout_dodgeInsetEdges = 0x7f03016b;
    public static int layout_insetEdge = 0x7f030175;
    public static int layout_keyline = 0x7f030176;
    public static int statusBarBackground = 0x7f030244;
    public static int ttcIndex = 0x7f0302a0;
    private attr() {}
  }

  /**
   * Within each nested class every value shares the same leading hex digits, here 0x7f05, so an
   * entry placed in the wrong class stands out.
   */
  public static final class color {

    public static int notification_action_color_filter = 0x7f0500a6;
    public static int notification_icon_bg_color = 0x7f0500a7;
    public static int primary_text_default_material_dark = 0x7f0500b4;
    public static int ripple_material_light = 0x7f0500c0;
    public static int secondary_text_default_material_dark = 0x7f0500c1;
    public static int secondary_text_default_material_light = 0x7f0500c2;
    private color() {}
  }

  /**
   * Values rise with the alphabetical order of the names, from the compat_ entries at 0x7f060078
   * through the notification_ entries ending at 0x7f0600da.
   */
  public static final class dimen {

    public static int compat_button_inset_horizontal_material = 0x7f060078;
    public static int compat_button_inset_vertical_material = 0x7f060079;
    public static int compat_button_padding_horizontal_material = 0x7f06007a;
    public static int compat_button_padding_vertical_material = 0x7f06007b;
    public static int compat_control_corner_material = 0x7f06007c;
    public static int compat_notification_large_icon_max_height = 0x7f06007d;
    public static int compat_notification_large_icon_max_width = 0x7f06007e;
    public static int notification_action_icon_size = 0x7f0600cc;
    public static int notification_action_text_size = 0x7f0600cd;
    public static int notification_big_circle_margin = 0x7f0600ce;
    public static int notification_content_margin_start = 0x7f0600cf;
    public static int notification_large_icon_height = 0x7f0600d0;
    public static int notification_large_icon_width = 0x7f0600d1;
    public static int notification_main_column_padding_top = 0x7f0600d2;
    public static int notification_media_narrow_margin = 0x7f0600d3;
    public static int notification_right_icon_size = 0x7f0600d4;
    public static int notification_right_side_padding_top = 0x7f0600d5;
    public static int notification_small_icon_background_padding = 0x7f0600d6;
    public static int notification_small_icon_size_as_large = 0x7f0600d7;
    public static int notification_subtext_size = 0x7f0600d8;
    public static int notification_top_pad = 0x7f0600d9;
    public static int notification_top_pad_large_text = 0x7f0600da;
    private dimen() {}
  }

  public static final class drawable {

    public static int notification_action_background = 0x7f0700af;
    public static int notification_bg = 0x7f0700b0;
    public static int notification_bg_low = 0x7f0700b1;
    public static int notification_bg_low_normal = 0x7f0700b2;
    public static int notification_bg_low_pressed = 0x7f0700b3;
    public static int notification_bg_normal = 0x7f0700b4;
    public static int notification_bg_normal_pressed = 0x7f0700b5;
    public static int notification_icon_background = 0x7f0700b6;
    public static int notification_template_icon_bg = 0x7f0700b8;
    public static int notification_template_icon_low_bg = 0x7f0700b9;
    public static int notification_tile_bg = 0x7f0700ba;
    public static int notify_panel_notification_icon_bg = 0x7f0700bb;
    private drawable() {}
  }

  /**
   * As in the other tables, values increase with the names in alphabetical order, e.g.
   * action_image 0x7f08003c comes before action_text 0x7f080044.
   */
  public static final class id {

    public static int action_container = 0x7f080037;
    public static int action_divider = 0x7f080039;
    public static int action_image = 0x7f08003c;
    public static int action_text = 0x7f080044;
    public static int actions = 0x7f080045;
    public static int async = 0x7f08005b;
    public static int blocking = 0x7f080078;
    public static int bottom = 0x7f080079;
    public static int chronometer = 0x7f080096;
    public static int end = 0x7f0800c2;
    public static int forever = 0x7f0800d4;
    public static int icon = 0x7f0800e9;
    public static int icon_group = 0x7f0800eb;
    public static int info = 0x7f0800fb;
    public static int italic = 0x7f0800fd;
    public static int left = 0x7f08010c;
    public static int line1 = 0x7f08010f;
    public static int line3 = 0x7f080110;
    public static int none = 0x7f080138;
    public static int normal = 0x7f080139;
    public static int notification_background = 0x7f08013b;
    public static int notification_main_column = 0x7f08013c;
    public static int notification_main_column_container = 0x7f08013d;
    public static int right = 0x7f080162;
    public static int right_icon = 0x7f080163;
    public static int right_side = 0x7f080164;
    public static int start = 0x7f08019f;
    public static int tag_transition_group = 0x7f0801bb;
    public static int tag_unhandled_key_event_manager = 0x7f0801bc;
    public static int tag_unhandled_key_listeners = 0x7f0801bd;
    public static int text = 0x7f0801bf;
    public static int text2 = 0x7f0801c0;
    public static int time = 0x7f0801c5;
    public static int title = 0x7f0801c6;
    public static int top = 0x7f0801cf;
    private id() {}
  }

  /**
   * These are ids of integer resources, not the integers themselves; the number has to be resolved
   * through Resources before it can be used.
   */
  public static final class integer {

    public static int cancel_button_image_alpha = 0x7f090002;
    public static int status_bar_notification_info_maxnum = 0x7f090006;
    private integer() {}
  }

  public static final class layout {

    public static int notification_action = 0x7f0b0046;
    public static int notification_action_tombstone = 0x7f0b0047;
    public static int notification_template_custom_big = 0x7f0b0048;
    public static int notification_template_icon_group = 0x7f0b0049;
    public static int notification_template_part_chronometer = 0x7f0b004a;
    public static int notification_template_part_time = 0x7f0b004b;
    private layout() {}
  }

  public static final class string {

    public static int identifier_hiad_str_2 = 0x7f0f0069;
    public static int identifier_hiad_str_3 = 0x7f0f006a;
    public static int status_bar_notification_info_overflow = 0x7f0f0154;
    private string() {}
  }

  /**
   * Field names replace the dots of dotted style names with underscores, as Android's generated
   * resource classes do.
   */
  public static final class style {

    public static int TextAppearance_Compat_Notification = 0x7f100112;
    public static int TextAppearance_Compat_Notification_Info = 0x7f100113;
    public static int TextAppearance_Compat_Notification_Line2 = 0x7f100114;
    public static int TextAppearance_Compat_Notification_Time = 0x7f100115;
    public static int TextAppearance_Compat_Notification_Title = 0x7f100116;
    public static int Widget_Compat_NotificationActionContainer = 0x7f100186;
    public static int Widget_Compat_NotificationActionText = 0x7f100187;
    public static int Widget_Support_CoordinatorLayout = 0x7f100188;
    private style() {}
  }

  /**
   * Each index field names a slot in the array whose name is its prefix; because the arrays must
   * stay in ascending order for obtainStyledAttributes, inserting an attribute means re-sorting
   * its array and renumbering every index field of that group.
   */
  public static final class styleable {

    /**
     * ColorStateListItem_alpha is 3, so a TypedArray built from the ColorStateListItem array holds
     * this attribute at slot 3, whose entry 2130903089 equals attr.alpha 0x7f030031; indices 0 to
     * 4 cover all five entries.
     */
    public static int ColorStateListItem_alpha = 3;
    public static int ColorStateListItem_android_alpha = 1;
    public static int ColorStateListItem_android_color = 0;
    public static int ColorStateListItem_android_lStar = 2;
    public static int ColorStateListItem_lStar = 4;
    /**
     * Seven indices 0 to 6 for a seven-entry array; layout_anchor at 1 picks 2130903354, which is
     * attr.layout_anchor 0x7f03013a, while slot 0 holds a smaller value that is not among the attr
     * fields.
     */
    public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
    public static int CoordinatorLayout_Layout_layout_anchor = 1;
    public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
    public static int CoordinatorLayout_Layout_layout_behavior = 3;
    public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
    public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
    public static int CoordinatorLayout_Layout_layout_keyline = 6;
    /**
     * Both entries of the CoordinatorLayout array are attr fields: slot 0 is 2130903347,
     * attr.keylines, and slot 1 is 2130903620, attr.statusBarBackground.
     */
    public static int CoordinatorLayout_keylines = 0;
    public static int CoordinatorLayout_statusBarBackground = 1;
    /**
     * The index fields are listed by name, not by slot, so their numbers jump around; 0 to 9 cover
     * the ten-entry array, and font at 5 maps to 2130903296, attr.font 0x7f030100.
     */
    public static int FontFamilyFont_android_font = 0;
    public static int FontFamilyFont_android_fontStyle = 2;
    public static int FontFamilyFont_android_fontVariationSettings = 4;
    public static int FontFamilyFont_android_fontWeight = 1;
    public static int FontFamilyFont_android_ttcIndex = 3;
    public static int FontFamilyFont_font = 5;
    public static int FontFamilyFont_fontStyle = 6;
    public static int FontFamilyFont_fontVariationSettings = 7;
    public static int FontFamilyFont_fontWeight = 8;
    public static int FontFamilyFont_ttcIndex = 9;
    /**
     * fontProviderFetchStrategy at 3 reads 2130903301, attr.fontProviderFetchStrategy 0x7f030105,
     * while slots 2 and 7 hold values with no matching field in the attr class.
     */
    public static int FontFamily_fontProviderAuthority = 0;
    public static int FontFamily_fontProviderCerts = 1;
    public static int FontFamily_fontProviderFallbackQuery = 2;
    public static int FontFamily_fontProviderFetchStrategy = 3;
    public static int FontFamily_fontProviderFetchTimeout = 4;
    public static int FontFamily_fontProviderPackage = 5;
    public static int FontFamily_fontProviderQuery = 6;
    public static int FontFamily_fontProviderSystemFontFamily = 7;
    /**
     * Slot 0 of GradientColorItem holds 16843173, the same value as slot 0 of ColorStateListItem,
     * so both android_color indices read the same attribute.
     */
    public static int GradientColorItem_android_color = 0;
    public static int GradientColorItem_android_offset = 1;
    /**
     * Twelve index fields use each of 0 to 11 exactly once, matching the twelve-entry
     * GradientColor array.
     */
    public static int GradientColor_android_centerColor = 7;
    public static int GradientColor_android_centerX = 3;
    public static int GradientColor_android_centerY = 4;
    public static int GradientColor_android_endColor = 1;
    public static int GradientColor_android_endX = 10;
    public static int GradientColor_android_endY = 11;
    public static int GradientColor_android_gradientRadius = 5;
    public static int GradientColor_android_startColor = 0;
    public static int GradientColor_android_startX = 8;
    public static int GradientColor_android_startY = 9;
    public static int GradientColor_android_tileMode = 6;
    public static int GradientColor_android_type = 2;
    /**
     * Every array here is in ascending numeric order, which obtainStyledAttributes relies on; the
     * index constants above must be kept in step with any change to these arrays.
     */
    public static int[] ColorStateListItem = new int[]{ 16843173, 16843551, 16844359, 2130903089, 2130903348 };
    public static int[] CoordinatorLayout = new int[]{ 2130903347, 2130903620 };
    public static int[] CoordinatorLayout_Layout = new int[]{ 16842931, 2130903354, 2130903355, 2130903356, 2130903403, 2130903413, 2130903414 };
    public static int[] FontFamily = new int[]{ 2130903298, 2130903299, 2130903300, 2130903301, 2130903302, 2130903303, 2130903304, 2130903305 };
    public static int[] FontFamilyFont = new int[]{ 16844082, 16844083, 16844095, 16844143, 16844144, 2130903296, 2130903306, 2130903307, 2130903308, 2130903712 };
    public static int[] GradientColor = new int[]{ 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
    public static int[] GradientColorItem = new int[]{ 16843173, 16844052 };
    private styleable() {}
  }
}
