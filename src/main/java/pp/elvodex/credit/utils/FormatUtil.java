/*
 * Static helpers that format numbers for display and parse text into numbers. Each one rounds
 * through BigDecimal, using either its own fixed scale and rounding mode or ones the caller passes
 * in. The parse methods return the caller's default for empty or unparsable text, while
 * parseDateToMillis falls back to the current time instead. No state is shared between calls.
 */
package pp.elvodex.credit.utils;

import android.text.TextUtils;

import com.elvodex.framework.utils.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtil {

  /**
   * Divides by 1024 until the value drops below 1024, then rounds half up to two places: 1536
   * bytes gives "1.50KB", and anything under 1024 bytes gives "0K".
   */
  public static String formatSize(double sizeByte) {
    double sizeKb = sizeByte / 1024;
    if (sizeKb < 1) {
      return "0K";
    }
    double sizeMb = sizeKb / 1024;
    if (sizeMb < 1) {
      // Going through Double.toString rounds the decimal text of the double rather than its exact
      // binary expansion.
      return new BigDecimal(Double.toString(sizeKb)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
    }
    double sizeGb = sizeMb / 1024;
    if (sizeGb < 1) {
      return new BigDecimal(Double.toString(sizeMb)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
    }
    double sizeTb = sizeGb / 1024;
    if (sizeTb < 1) {
      return new BigDecimal(Double.toString(sizeGb)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
    return BigDecimal.valueOf(sizeTb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
  }

  /**
   * Any non-digit character, including a sign or decimal point, returns the input unchanged.
   * Otherwise the digits are grouped in threes with the default locale's separator, so "1234567"
   * gives "1,234,567" in an English locale.
   */
  public static String formatThousands(String string) {
    for (int i = 0; i < string.length(); i++) {
      if (!Character.isDigit(string.charAt(i))) {
        return string;
      }
    }
    return StringUtil.isNotEmpty(string) ? new DecimalFormat("#,###").format(new BigDecimal(string)) : "0";
  }

  /**
   * ROUND_UP rounds away from zero, so 1.231 gives "1.24". NaN or infinity makes
   * BigDecimal.valueOf throw, and the String.valueOf text is returned instead.
   */
  public static String formatAmount(double value) {
    String result;
    try {
      result = BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_UP).toString();
    } catch (Exception e) {
      android.util.Log.getStackTraceString(e);
      result = String.valueOf(value);
    }
    return result;
  }

  /**
   * ROUND_DOWN truncates toward zero, so 2.99 gives "2.9".
   */
  public static String formatOneDecimal(double value) {
    String result;
    try {
      result = BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_DOWN).toString();
    } catch (Exception e) {
      android.util.Log.getStackTraceString(e);
      result = String.valueOf(value);
    }
    return result;
  }

  /**
   * Rounds away from zero at the fourth place, so 0.12341 becomes 0.1235; NaN or infinity comes
   * back unchanged.
   */
  public static double roundToFourDecimals(double value) {
    try {
      value = BigDecimal.valueOf(value).setScale(4, BigDecimal.ROUND_UP).doubleValue();
    } catch (Exception e) {
      android.util.Log.getStackTraceString(e);
      return value;
    }
    return value;
  }

  public static String padZero(int num) {
    String result;
    if (num >= 10) {
      result = String.valueOf(num);
    } else {
      result = "0" + num;
    }
    return result;
  }

  /**
   * Keeps the first character and adds one asterisk for each remaining character, up to two: "ab"
   * gives "a*" and "abcdef" gives "a**".
   */
  public static String maskString(String string) {
    if (StringUtil.isEmpty(string)) {
      return string;
    }

    if (string.length() == 1) {
      return string;
    }

    String maskStr = "";
    for (int i = 0, len = string.length() - 1; i < len; i++) {
      if (i < 2) {
        maskStr = maskStr + "*";
      }
    }
    return string.substring(0, 1) + maskStr;
  }

  /**
   * If parsing throws, dt keeps the current time, so a failed parse returns now rather than an
   * error value.
   */
  public static long parseDateToMillis(String content, String format) {
    SimpleDateFormat sdf = new SimpleDateFormat(format);
    Date dt = new Date();
    try {
      dt = sdf.parse(content);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return dt.getTime();
  }

  public static double parseDouble(String content, double defaultValue) {
    if (TextUtils.isEmpty(content)) {
      return defaultValue;
    }
    double result = 0;
    try {
      result = Double.valueOf(content);
    } catch (Exception e) {
      e.printStackTrace();
      result = defaultValue;
    }
    return result;
  }

  /**
   * roundingMode is a BigDecimal.ROUND_* constant. For example, "2.345" with scale 2 and
   * ROUND_HALF_UP gives 2.35, while an invalid mode or the text "NaN" throws inside the try and
   * yields defaultValue.
   */
  public static double parseDoubleScaled(String content, int scale, double defaultValue, int roundingMode) {
    if (TextUtils.isEmpty(content)) {
      return defaultValue;
    }
    double result;
    try {
      result = BigDecimal.valueOf(Double.valueOf(content)).setScale(scale, roundingMode).doubleValue();
    } catch (Exception e) {
      e.printStackTrace();
      result = defaultValue;
    }
    return result;
  }

  /**
   * Rounding is fixed to ROUND_UP, so "1.231" with scale 2 gives 1.24f before narrowing to float.
   */
  public static float parseFloatScaled(String content, int scale, float defaultValue) {
    if (TextUtils.isEmpty(content)) {
      return defaultValue;
    }
    float result;
    try {
      result = BigDecimal.valueOf(Double.valueOf(content)).setScale(scale, BigDecimal.ROUND_UP).floatValue();
    } catch (Exception e) {
      e.printStackTrace();
      result = defaultValue;
    }
    return result;
  }

  /**
   * Decimal text is accepted and truncated toward zero: "3.9" gives 3 and "-3.9" gives -3.
   */
  public static int parseIntValue(String content, int defaultValue) {
    if (TextUtils.isEmpty(content)) {
      return defaultValue;
    }
    int result = 0;
    try {
      result = BigDecimal.valueOf(Double.valueOf(content)).intValue();
    } catch (Exception e) {
      e.printStackTrace();
      result = defaultValue;
    }
    return result;
  }


}
