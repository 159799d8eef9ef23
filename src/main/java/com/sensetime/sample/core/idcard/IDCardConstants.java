/*
 * Shared keys and values for launching the ID-card scan and reading its results. They cover intent
 * extra names for the recognized fields, their rectangles, the result images and image sources,
 * and the accepted card-side and orientation values. The request and success codes live here too.
 */
package com.sensetime.sample.core.idcard;

public class IDCardConstants {

    public static final int MODE_SCAN = 0x01;
    public static final int MODE_SCAN_SIDE = 0x02;

    /**
     * AbstractIdCardActivity reads this same extra name and stores its value as the card side, so
     * it should carry one of the SIDE_ values below.
     */
    public static final String KEY_MODE = "mode";
    public static final String KEY_STYLE ="style";
    /**
     * Also the default card side when no mode extra is passed.
     */
    public static final String SIDE_FRONT_TO_BACK = "frontToBack";
    public static final String SIDE_BACK_TO_FRONT = "backToFront";
    public static final String SIDE_FRONT_ONLY = "frontOnly";
    public static final String SIDE_BACK_ONLY = "backOnly";
    public static final String EXTRA_CARD_SIDE = "extra_card_side";

    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_SEX = "extra_sex";
    public static final String EXTRA_NATION = "extra_nation";
    public static final String EXTRA_BIRTHDAY = "extra_birthday";
    public static final String EXTRA_ADDRESS = "extra_address";
    public static final String EXTRA_NUMBER = "extra_number";

    public static final String EXTRA_NAME_RECT = "extra_name_rect";
    public static final String EXTRA_NUMBER_RECT = "extra_number_rect";
    public static final String EXTRA_PHOTO_RECT = "extra_photo_rect";
    public static final String EXTRA_FRONT_RESULT_IMAGE = "extra_front_result_image";

    public static final String EXTRA_FRONT_IMAGE_SOURCE = "extra_front_image_source";
    public static final String EXTRA_BACK_IMAGE_SOURCE = "extra_back_image_source";
    public static final String EXTRA_AUTHORITY = "extra_authority";
    public static final String EXTRA_TIMELIMIT = "extra_timelimit";

    public static final String EXTRA_BACK_RESULT_IMAGE = "extra_back_result_image";

    public static final int REQUEST_CODE = 1111;
    public static final int RESULT_CODE_OK = 10;

    public static final String ORIENTATION_PORTRAIT = "portrait";
    public static final String ORIENTATION_LANDSCAPE = "landscape";



}
