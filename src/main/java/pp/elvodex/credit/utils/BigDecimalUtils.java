/*
 * Arithmetic, rounding, comparison and formatting helpers for money-style values held as double or
 * BigDecimal. Each double operand is turned into a BigDecimal with BigDecimal.valueOf, which reads
 * the double's shortest decimal string, so 0.1 × 0.2 gives 0.02 rather than the binary product
 * 0.020000000000000004. The null-safe variants turn null into 0 (and for products and quotients
 * return 0 early on a zero operand), then delegate to the plain add, subtract, multiply and
 * divideScaled methods. Comparisons pair Double.compare with the shared EPSILON tolerance, and the
 * formatters round with setScale before building the string. Every field is a static constant;
 * MONEY_FORMAT is the one mutable object, and only formatMoney touches it.
 */
package pp.elvodex.credit.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 供BigDecimal计算工具类
 *
 */
public final class BigDecimalUtils {
    /**
     * Tolerance shared by isNearZero, isNullOrNearZero, isEqualNullSafe and every *Approx check;
     * the *Within variants take the caller's tolerance instead.
     */
    private static final double EPSILON = 0.000001d;
    public static final double DOUBLE_ZERO = 0d;
    public static final double DOUBLE_ONE = 1d;
    /**长期计算值默认4位**/
    private static final int INTERNAL_SCALE = 4;
    /**远离零方向舍入**/
    public static final int ROUND_UP = BigDecimal.ROUND_UP;
    /**向零方向舍入**/
    public static final int ROUND_DOWN = BigDecimal.ROUND_DOWN;
    /**向正无穷舍入**/
    public static final int ROUND_CEILING = BigDecimal.ROUND_CEILING;
    /**向负无穷舍入**/
    public static final int ROUND_FLOOR = BigDecimal.ROUND_FLOOR;
    /**四舍五入**/
    public static final int ROUND_HALF_UP = BigDecimal.ROUND_HALF_UP;
    /**五舍六入**/
    public static final int ROUND_HALF_DOWN = BigDecimal.ROUND_HALF_DOWN;
    /**四舍五入左边位数为偶数直接舍去**/
    public static final int ROUND_HALF_EVEN = BigDecimal.ROUND_HALF_EVEN;
    /**断言请求的操作具有精确的结果，所以不必舍入。**/
    public static final int ROUND_UNNECESSARY = BigDecimal.ROUND_UNNECESSARY;
    /**无小数 默认返回0**/
    public static final int INT_ZERO = 0;
    //格式化两位小数
    private static final DecimalFormat MONEY_FORMAT = new DecimalFormat("0.00");
    /**
     * Its doubleValue() is the 0.0 that the null-safe methods test with Double.equals, which
     * compares bit patterns, so -0.0 does not match it.
     */
    public static final BigDecimal ZERO_DECIMAL = BigDecimal.ZERO;
    /**
     * Strictly below EPSILON, so 0.000001 itself is not near zero while 0.0000009 is.
     */
    public static boolean isNearZero(double value) {
        return Math.abs(value - 0) < EPSILON;
    }
    /**
     * Unlike isNearZero this uses <= through isEqualApprox, so a value of exactly 0.000001 counts
     * as zero.
     */
    public static boolean isEqualToZeroApprox(double value) {
        return isEqualApprox(value, 0);
    }
    /**
     * Double.compare separates signed zeros, so -0.0 returns false here while isNearZero(-0.0)
     * returns true.
     */
    public static boolean isExactlyZero(double value) {
        return Double.compare(value, 0) == 0;
    }

    /**
     * A null value is treated as 0 and so returns true.
     */
    public static boolean isNullOrNearZero(Double value) {
        return Math.abs(value == null ? 0 : value - 0) < EPSILON;
    }

    /**
     * Double.compare returns -1 for any a below b however small the gap, and it sorts NaN above
     * every number, so isLessThanApprox(1.0, Double.NaN) is true.
     */
    public static boolean isLessThanApprox(double a, double b) {
        return Double.compare(a, b) == -1 || (b - a > EPSILON);
    }

    public static boolean isLessThanWithin(double a, double b, double epsilon) {
        return Double.compare(a, b) == -1 || (b - a > epsilon);
    }

    /**
     * The last clause lets a exceed b by up to EPSILON: isLessOrEqualApprox(1.0000005, 1.0) is
     * true, while isLessOrEqual returns false for the same pair.
     */
    public static boolean isLessOrEqualApprox(double a, double b) {
        return Double.compare(a, b) == -1 || Double.compare(a, b) == 0 || (a - b <= EPSILON);
    }

    public static boolean isLessOrEqualWithin(double a, double b, double epsilon) {
        return Double.compare(a, b) == -1 || Double.compare(a, b) == 0 || (a - b <= epsilon);
    }

    /**
     * Both tests use Double.compare, so -0.0 counts as less than 0.0 and NaN as greater than every
     * other value.
     */
    public static boolean isLessOrEqual(double a, double b) {
        return Double.compare(a, b) == -1 || Double.compare(a, b) == 0;
    }

    public static boolean isLess(double a, double b) {
        return Double.compare(a, b) == -1;
    }

    /**
     * Amounts at or below zero become "0.00"; positive amounts are cut toward negative infinity to
     * two places, so 12.349 gives "12.34". A null amount throws NullPointerException inside
     * compareTo.
     */
    public static String toNonNegativeMoneyString(BigDecimal amount) {
        if (BigDecimal.ZERO.compareTo(amount) >= 0) {
            amount = BigDecimal.ZERO;
        }

        return toPlainScaledString(amount, 2);
    }

    public static boolean isGreaterThanApprox(double a, double b) {
        return Double.compare(a, b) == 1 || (a - b > EPSILON);
    }

    public static boolean isGreaterThanWithin(double a, double b, double epsilon) {
        return Double.compare(a, b) == 1 || (a - b > epsilon);
    }

    /**
     * Lets a fall short of b by up to EPSILON: isGreaterOrEqualApprox(0.9999995, 1.0) is true.
     */
    public static boolean isGreaterOrEqualApprox(double a, double b) {
        return Double.compare(a, b) == 1 || Double.compare(a, b) == 0 || (b - a <= EPSILON);
    }

    public static boolean isGreaterOrEqualWithin(double a, double b, double epsilon) {
        return Double.compare(a, b) == 1 || Double.compare(a, b) == 0 || (b - a <= epsilon);
    }

    /**
     * Because NaN compares greater than everything, isGreaterOrEqual(Double.NaN, x) is true for
     * any x.
     */
    public static boolean isGreaterOrEqual(double a, double b) {
        return Double.compare(a, b) == 1 || Double.compare(a, b) == 0;
    }

    public static boolean isGreater(double a, double b) {
        return Double.compare(a, b) == 1;
    }

    /**
     * 乘法
     *
     * @param d1
     * @param d2
     * @return double
     */
    public static double multiply(double d1, double d2) {
        // Both factors are exact decimals, so the multiplication loses nothing; only the closing
        // doubleValue() rounds, and a product beyond double range comes back as Infinity.
        BigDecimal b1 = BigDecimal.valueOf(d1);
        BigDecimal b2 = BigDecimal.valueOf(d2);
        return b1.multiply(b2).doubleValue();
    }

    public static double multiplyScaled(double val1, double val2, int scale, int roundingMode) {
        BigDecimal b1 = BigDecimal.valueOf(val1);
        BigDecimal b2 = BigDecimal.valueOf(val2);
        // The product is rounded before conversion: multiplyScaled(2.5, 0.15, 2, ROUND_HALF_UP)
        // turns 0.375 into 0.38. ROUND_UNNECESSARY throws ArithmeticException when the product has
        // more digits than scale.
        return b1.multiply(b2).setScale(scale, roundingMode).doubleValue();
    }

    /**
     * The running product stays a BigDecimal across all factors and converts once at the end,
     * whereas multiplyAllBoxed converts back to double after every step; with no extra values the
     * initial value is returned.
     */
    public static double multiplyAll(double initial, double... values) {
        BigDecimal result = BigDecimal.valueOf(initial);
        for (double value : values) {
            result = result.multiply(BigDecimal.valueOf(value));
        }
        return result.doubleValue();
    }

    /**
     * 判空乘法
     *
     * @param val1
     * @param val2
     * @return double
     */
    public static double multiplyNullSafe(Double val1, Double val2) {
        // A null or 0.0 operand short-circuits to 0, so nulls never reach unboxing in multiply;
        // -0.0 fails equals and is multiplied normally.
        if (val1 == null || val1.equals(ZERO_DECIMAL.doubleValue()) || val2 == null || val2.equals(ZERO_DECIMAL.doubleValue())) {
            return 0;
        } else {
            return multiply(val1, val2);
        }
    }

    /**
     * 判空幂
     *
     * @param val1
     * @param val2
     * @return double
     */
    public static double powerNullSafe(Double val1, Integer val2) {
        // The zero test uses new BigDecimal(double), the exact binary value, rather than valueOf;
        // any non-zero base goes on to the exponent checks.
        if (val1 == null || BigDecimal.ZERO.compareTo(new BigDecimal(val1)) == 0) {
            return 0;
        } else {
            // A null or zero exponent gives 1 only for a non-zero base; a null or zero base has
            // already returned 0, so powerNullSafe(0.0, 0) is 0.
            if (val2 == null || val2 == 0){
                return 1;
            }
            // BigDecimal.pow(int) accepts exponents 0 through 999999999 and throws
            // ArithmeticException for a negative one such as powerNullSafe(2.0, -1);
            // powerNullSafe(1.5, 2) gives 2.25.
            return BigDecimal.valueOf(val1).pow(val2).doubleValue();
        }
    }


    /**
     *
     * @param val
     * @param scale
     * @param roundingMode
     * @return double
     */
    public static double roundScale(double val, int scale, int roundingMode) {
        // roundScale(2.345, 2, ROUND_HALF_UP) yields 2.35 because valueOf reads 2.345 as that
        // decimal, not as the slightly smaller binary double.
        return BigDecimal.valueOf(val).setScale(scale, roundingMode).doubleValue();
    }


    /**
     * 向下取整
     */
    public static String formatWhole(double val) {
        // Floor moves toward negative infinity, so 3.9 gives "3" and -1.5 gives "-2".
        return BigDecimal.valueOf(val).setScale(0, BigDecimal.ROUND_FLOOR).toString();
    }


    /**
     * 按指定位数向下取整
     */
    public static String toScaledString(double val, int scale) {
        // toScaledString(2.678, 2) gives "2.67"; setScale also pads, so toScaledString(1.0, 3)
        // gives "1.000".
        return BigDecimal.valueOf(val).setScale(scale, BigDecimal.ROUND_FLOOR).toString();
    }

    /**
     * val must be non-null; the floor rule matches formatWhole.
     */
    public static String formatWholeDecimal(BigDecimal val) {
        return val.setScale(0, BigDecimal.ROUND_FLOOR).toString();
    }

    /**
     * 加法
     *
     * @param d1
     * @param d2
     * @return double
     */
    public static double add(double d1, double d2) {
        BigDecimal b1 = BigDecimal.valueOf(d1);
        BigDecimal b2 = BigDecimal.valueOf(d2);
        return b1.add(b2).doubleValue();
    }

    /**
     * 按指定位数向下取整
     *
     * @param val
     * @return String
     */
    public static String toPlainScaledString(BigDecimal val, int scale) {
        // The floor here is what truncates toNonNegativeMoneyString to cents.
        return val.setScale(scale, BigDecimal.ROUND_FLOOR).toString();
    }

    /**
     * 判空加法
     *
     * @param val1
     * @param val2
     * @return Double
     */
    public static Double addNullSafe(Double val1, Double val2) {
        // Nulls count as 0: addNullSafe(null, 2.5) returns 2.5.
        return addWithNullHandling(val1, val2, true);
    }

    /**
     * Ceiling to four places: 0.12341 gives "0.1235" and -0.12349 gives "-0.1234".
     */
    public static String formatFourDecimals(double value) {
        return BigDecimal.valueOf(value)
                .setScale(INTERNAL_SCALE, BigDecimal.ROUND_CEILING)
                .toString();
    }

    /**
     * With nullSafe false a null argument is unboxed and throws NullPointerException; with true it
     * is replaced by 0 before the exact addition.
     */
    public static Double addWithNullHandling(Double a, Double b, boolean nullSafe) {
        double x = nullSafe ? (a == null ? 0 : a) : a;
        double y = nullSafe ? (b == null ? 0 : b) : b;
        return BigDecimal.valueOf(x).add(BigDecimal.valueOf(y)).doubleValue();
    }

    /**
     * 数学运算（向上取整）
     *
     * @param val
     * @param scale
     * @return String
     */
    public static String toCeilScaledString(double val, int scale) {
        // toCeilScaledString(1.231, 2) gives "1.24" and toCeilScaledString(-1.239, 2) gives
        // "-1.23".
        return BigDecimal.valueOf(val).setScale(scale, BigDecimal.ROUND_CEILING).toString();
    }

    /**
     * 批量加法
     *
     * @param valList
     * @return Double
     */
    public static Double sum(Double... valList) {
        // An empty call returns 0.0; a null element throws NullPointerException when unboxed for
        // valueOf. The total stays exact until the single doubleValue at the end.
        BigDecimal sum = BigDecimal.valueOf(0.0);
        for (int i = 0; i < valList.length; i++) {
            sum = sum.add(BigDecimal.valueOf(valList[i]));
        }
        return sum.doubleValue();
    }

    /**
     * 减法
     *
     * @param d1
     * @param d2
     * @return double
     */
    public static double subtract(double d1, double d2) {
        BigDecimal b1 = BigDecimal.valueOf(d1);
        BigDecimal b2 = BigDecimal.valueOf(d2);
        // subtract(0.3, 0.1) returns 0.2, where plain double subtraction gives
        // 0.19999999999999998.
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 两个BigDecimal值相加(任一个为空时返回空)；
     *
     * @param v1
     * @param v2
     * @return BigDecimal
     */
    public static BigDecimal addDecimal(BigDecimal v1, BigDecimal v2) {
        if (v1 == null || v2 == null) {
            return null;
        }
        return v1.add(v2);
    }

    /**
     * 判空减法
     *
     * @param val1 被减数
     * @param val2 减数
     * @return 结果
     */
    public static Double subtractNullSafe(Double val1, Double val2) {
        return subtractWithNullHandling(val1, val2, true);
    }

    /**
     * 多个BigDecimal值求和(任一个为空时，最终返回值为空)；
     *
     * @return BigDecimal
     */
    public static BigDecimal sumDecimals(BigDecimal... values) {
        // The start value valueOf(0.0) has scale 1, so summing a lone BigDecimal 5 returns 5.0;
        // once a null is met addDecimal keeps returning null, so the result is null whatever
        // follows.
        BigDecimal total = BigDecimal.valueOf(0.0);
        for (BigDecimal val : values) {
            total = addDecimal(total, val);
        }
        return total;
    }

    /**
     * 处理null值的减法操作
     *
     * @param val1        被减数
     * @param val2        减数
     * @param nullAsZero 是否将null值视为0处理
     * @return 减法结果
     */
    public static Double subtractWithNullHandling(Double val1, Double val2, boolean nullAsZero) {
        // With nullAsZero false a null is unboxed directly and throws NullPointerException.
        double v1 = nullAsZero ? (val1 == null ? 0 : val1) : val1;
        double v2 = nullAsZero ? (val2 == null ? 0 : val2) : val2;
        return subtract(v1, v2);
    }

    /**
     * 批量加法
     *
     * @param initialVal 初始值
     * @param addVals    需要累加的值
     * @return 累加结果
     */
    public static Double addAll(Double initialVal, Double... addVals) {
        // Each step converts back to double through add; a null initialVal or element throws when
        // unboxed, unlike addAllNullSafe.
        Double result = initialVal;
        for (Double val : addVals) {
            result = add(result, val);
        }
        return result;
    }

    /**
     * 批量减法(允许空值)
     *
     * @param initialVal 初始值（被减数）
     * @param subVals    需要依次减去的值（减数列表）
     * @return 计算结果
     */
    public static Double subtractAll(Double initialVal, Double... subVals) {
        // A null initial value and null subtrahends both count as 0: subtractAll(10.0, 2.5, null)
        // returns 7.5.
        Double result = initialVal == null ? 0 : initialVal;
        for (Double val : subVals) {
            result = subtractNullSafe(result, val);
        }
        return result;
    }

    /**
     * 批量累加操作
     *
     * @param initialVal 初始值
     * @param addVals    待累加的值
     * @return 累加结果
     */
    public static Double addAllNullSafe(Double initialVal, Double... addVals) {
        // addAllNullSafe(null, 1.5, null) returns 1.5.
        Double result = initialVal == null ? 0 : initialVal;
        for (Double val : addVals) {
            result = addNullSafe(result, val);
        }
        return result;
    }

    /**
     * 百分比转换(乘以100)
     *
     * @param percentageValue 百分比数值
     * @return 转换后的数值
     */
    public static double multiplyByHundred(double percentageValue) {
        // multiplyByHundred(0.125) returns 12.5 exactly.
        return multiply(percentageValue, 100);
    }

    /**
     * 批量乘法
     *
     * @param initialVal 初始值
     * @param multiVals  待相乘的值
     * @return 乘法结果
     */
    public static Double multiplyAllBoxed(double initialVal, double... multiVals) {
        // Each multiply returns a rounded double, so unlike multiplyAll the rounding happens once
        // per factor.
        Double result = initialVal;
        for (double val : multiVals) {
            result = multiply(result, val);
        }
        return result;
    }

    /**
     * 批量乘法(带安全处理)
     *
     * @param factorA 乘数因子A
     * @param factorB 乘数因子B
     * @return 乘法结果(任一为0则返回0)
     */
    public static Double multiplyNonZero(Double factorA, Double... factorB) {
        // All factors are screened before any multiplication, so a null in factorB returns 0
        // instead of failing in multiply; with an empty factorB a non-zero factorA comes back
        // unchanged.
        Double val = 0D;
        if (factorA == null || factorA.equals(ZERO_DECIMAL.doubleValue())) {
            return val;
        }
        for (Double aDouble : factorB) {
            if (aDouble == null || aDouble.equals(ZERO_DECIMAL.doubleValue())) {
                return val;
            }
        }
        for (Double aDouble : factorB) {
            factorA = multiply(factorA, aDouble);
        }
        return factorA;
    }

    /**
     * 两个BigDecimal值相减;
     *
     */
    public static BigDecimal subtractDecimal(BigDecimal base, BigDecimal sub) {
        if (base == null || sub == null) {
            return null;
        }
        return base.subtract(sub);
    }

    /**
     * 除法
     *
     * @param d1
     * @param d2
     * @return double
     */
    @Deprecated
    public static double divide(double d1, double d2) {
        // BigDecimal.divide without a scale needs a terminating quotient: divide(1, 3) throws
        // ArithmeticException, as does a zero divisor.
        BigDecimal b1 = BigDecimal.valueOf(d1);
        BigDecimal b2 = BigDecimal.valueOf(d2);
        return b1.divide(b2).doubleValue();
    }

    /**
     * 传入参数中的d1除d2
     *
     * @param d1
     * @param d2
     * @param scale
     *            保留的位数
     * @param round_mode
     *            舍入模式（四舍五入等）
     * @return double
     */
    public static double divideScaled(double d1, double d2, int scale, int round_mode) {
        BigDecimal b1 = BigDecimal.valueOf(d1);
        BigDecimal b2 = BigDecimal.valueOf(d2);
        // A zero d2 throws ArithmeticException; divideScaled(1, 3, 4, ROUND_CEILING) gives 0.3334.
        return b1.divide(b2, scale, round_mode).doubleValue();
    }

    /**
     * 所有数值除以100
     */
    public static double divideByHundred(double val) {
        // Division by 100 always terminates, so the unscaled divide cannot throw here:
        // divideByHundred(12.5) returns 0.125.
        return divide(val, 100);
    }

    /**
     * 所有数值除以100
     */
    public static double divideNumberByHundred(Number val) {
        // A null val throws NullPointerException on doubleValue().
        return divide(val.doubleValue(), 100);
    }

    /**
     * 判空除法
     *
     * @param base 被除数
     * @param divisor 除数
     * @return 结果(保留4位小数，向正无穷舍入)
     */
    public static double divideToRatio(Double base, double divisor) {
        // Because of the early return, a zero divisor only throws when base is non-zero; otherwise
        // the result has four places rounded toward positive infinity, e.g. 1 / 3 gives 0.3334 and
        // -1 / 3 gives -0.3333.
        if (base == null || base.equals(ZERO_DECIMAL.doubleValue())) {
            return 0;
        } else {
            return divideScaled(base, divisor, INTERNAL_SCALE, ROUND_CEILING);
        }
    }

    /**
     * 金额两位小数格式化,远离零方向进位
     *
     * @param money 金额
     *
     */
    public static synchronized String formatMoney(Double money) {
        // Synchronized because it shares the static MONEY_FORMAT and DecimalFormat is not
        // thread-safe; rounding up to cents comes first, so 1.231 prints "1.24" and 2 prints
        // "2.00". A null money throws when unboxed in roundScale.
        money = roundToCents(money);
        return MONEY_FORMAT.format(money);
    }

    /**
     * 将金额保留2位小数(远离零方向进位)
     * @param money 原始金额
     * @return 舍入后的金额
     */
    public static Double roundToCents(Double money) {
        // Away from zero: 1.231 becomes 1.24, -1.231 becomes -1.24, and 1.23 stays 1.23.
        return roundScale(money, 2, BigDecimal.ROUND_UP);
    }

    /**
     *
     * @param d1
     * @param d2
     * @param roundingMode
     *            舍入模式
     * @return double
     */
    public static double divideNullSafeScaled(Double d1, double d2, int roundingMode) {
        // Same null and zero short-circuit as divideToRatio, with the caller's rounding mode at
        // the fixed four-place scale.
        if (d1 == null || d1.equals(ZERO_DECIMAL.doubleValue())) {
            return 0;
        } else {
            return divideScaled(d1, d2, INTERNAL_SCALE, roundingMode);
        }
    }

    /**
     * 通用数字格式化方法
     * @param decimalFormat 格式化工具
     * @param number 要格式化的数字
     */
    public static String formatWithDecimalFormat(DecimalFormat decimalFormat, Double number) {
        // The caller owns decimalFormat and any locking it needs, since this method is not
        // synchronized.
        return formatRounded(decimalFormat, number, 2, BigDecimal.ROUND_UP);
    }

    /**
     * 按指定位数和舍入模式格式化
     */
    public static String formatRounded(DecimalFormat decimalFormat, Double number, int scale,
                                       int roundMode) {
        // Rounding first means the format's own rounding only acts when its pattern keeps fewer
        // digits than scale.
        number = roundScale(number, scale, roundMode);
        return decimalFormat.format(number);
    }

    /**
     * 向上取整到整数部分
     */
    public static double roundUpToInteger(double val) {
        // RoundingMode.UP moves away from zero: 2.1 becomes 3.0 and -2.1 becomes -3.0.
        return BigDecimal.valueOf(val).setScale(0, RoundingMode.UP).doubleValue();
    }

    /**
     * 检查两个double值是否在误差范围内相等
     * @param expected 期望值
     * @param actual 实际值
     *
     */
    public static boolean isEqualApprox(double expected, double actual) {
        // The Double.compare branch makes two NaNs or two equal infinities match, since their
        // difference is NaN and fails <=; the tolerance branch makes 0.0 and -0.0 equal even
        // though Double.compare separates them.
        return (Double.compare(expected, actual) == 0) ||
                (Math.abs(expected - actual) <= EPSILON);
    }

    public static boolean isEqualWithin(double a, double b, double epsilon) {
        return (Double.compare(a, b) == 0) ||
                (Math.abs(a - b) <= epsilon);
    }

    /**
     * NaN equals NaN here, while 0.0 and -0.0 are unequal.
     */
    public static boolean isEqualExact(double a, double b) {
        return Double.compare(a, b) == 0;
    }

    public static boolean isEqualNullSafe(Double expected, Double actual) {
        // Nulls become 0, so isEqualNullSafe(null, 0.0000005) is true.
        double exp = (expected == null) ? 0 : expected;
        double act = (actual == null) ? 0 : actual;

        return (Double.compare(exp, act) == 0) ||
                (Math.abs(exp - act) <= EPSILON);
    }



}
