/*
 * Turns the integer result codes an OCR screen can finish with into user-facing Chinese messages.
 * The constants run from 2 through 22 in order. getResultMessage switches on them with one case
 * per constant and a default that returns the success text.
 */
package com.sensetime.sample.core.idcard;

public class OcrResultCodeUtils {

    /**
     * AbstractIdCardActivity sets 2 when the camera or storage permission is missing and 3 when
     * the camera fails to start. Each code has a message of its own below.
     */
    public static final int RESULT_CODE_2 = 2;
    public static final int RESULT_CODE_3 = 3;
    public static final int RESULT_CODE_4 = 4;
    public static final int RESULT_CODE_5 = 5;
    public static final int RESULT_CODE_6 = 6;
    public static final int RESULT_CODE_7 = 7;
    public static final int RESULT_CODE_8 = 8;
    public static final int RESULT_CODE_9 = 9;
    public static final int RESULT_CODE_10 = 10;
    public static final int RESULT_CODE_11 = 11;
    public static final int RESULT_CODE_12 = 12;
    public static final int RESULT_CODE_13 = 13;

    public static final int RESULT_CODE_14 = 14;
    public static final int RESULT_CODE_15 = 15;
    public static final int RESULT_CODE_16 = 16;
    public static final int RESULT_CODE_17 = 17;
    public static final int RESULT_CODE_18 = 18;
    public static final int RESULT_CODE_19 = 19;
    public static final int RESULT_CODE_20 = 20;
    public static final int RESULT_CODE_21 = 21;
    public static final int RESULT_CODE_22 = 22;

    /**
     * Never returns null or empty. Code 0, and any value outside 2–22, fall to the
     * default case and return the success message. A failure code without a case therefore reads
     * as success.
     */
    public static String getResultMessage(int code) {
        // Placeholder only: every path through the switch, default included, assigns msg before it
        // is returned.
        String msg = "";
        switch (code) {
            // Case labels use the constants, so renumbering a constant changes which message its
            // value gets without any edit to this switch.
            case RESULT_CODE_2:
                msg = "缺少相机或存储权限";
                break;
            case RESULT_CODE_3:
                msg = "相机启动失败";
                break;
            case RESULT_CODE_4:
                msg = "证书无法识别";
                break;
            case RESULT_CODE_5:
                msg = "调用API状态错误";
                break;
            case RESULT_CODE_6:
                msg = "证书过期";
                break;
            case RESULT_CODE_7:
                msg = "包名不匹配";
                break;
            case RESULT_CODE_8:
                msg = "检查证书失败";
                break;
            case RESULT_CODE_9:
                msg = "扫描超时";
                break;
            case RESULT_CODE_10:
                msg = "检查样例失败";
                break;
            case RESULT_CODE_11:
                msg = "样例文件无法识别";
                break;
            case RESULT_CODE_12:
                msg = "错误的key";
                break;
            case RESULT_CODE_13:
                msg = "样例过期";
                break;

            case RESULT_CODE_14:
                msg = "服务器访问出错";
                break;
            case RESULT_CODE_15:
                msg = "扫描失败";
                break;
            case RESULT_CODE_16:
                msg = "识别失败";
                break;
            case RESULT_CODE_17:
                msg = "版本号不匹配";
                break;
            case RESULT_CODE_18:
                msg = "不支持的系统";
                break;
            case RESULT_CODE_19:
                msg = "脸部有遮挡";
                break;
            case RESULT_CODE_20:
                msg = "请求超时";
                break;
            case RESULT_CODE_21:
                msg = "无效参数";
                break;
            case RESULT_CODE_22:
                msg = "授权文件不支持当前平台";
                break;

            // Worked cases: getResultMessage(0), the value AbstractIdCardActivity.onPause sets,
            // and Activity.RESULT_OK (-1) both land here. getResultMessage(10) does not, even
            // though IDCardConstants.RESULT_CODE_OK is also 10; it returns the case-10 message
            // instead.
            default:
                msg = "扫描成功";
                break;
        }
        return msg;
    }
}
