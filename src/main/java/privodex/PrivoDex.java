/*
 * Computes viewing-condition values for a color-appearance model from a white point in XYZ, an
 * adapting luminance, a background L* and a surround level. create derives every field in one
 * pass: cone responses of the white point, a rescaled surround and its impact coefficient, a
 * clamped discount coefficient, per-channel RGB factors, a luminance factor, background factors
 * and an achromatic response. The constructor only stores these values. The shared standard
 * instance is built once from ColorMath.whitePoint with background L* 50, surround 2 and
 * discounting off.
 */
package privodex;

/**
 * 色彩外观模型的观察条件，用于描述和预测色彩在不同观察条件下的视觉表现
 *
 * 该模型考虑了观察条件、背景亮度和环境因素对色彩感知的影响
 */
public final class PrivoDex {

    /** 默认观察条件实例 */
    public static final PrivoDex standard;

    /** 背景亮度系数（Z因子） */
    public final float zFactor;

    /** 亮度因子（FL因子） */
    public final float luminanceFactor;

    /** 亮度因子的四次方根 */
    public final float fourthRootLuminance;

    /** 背景相对亮度 */
    public final float backgroundRatio;

    /** 背景亮度值 */
    public final float backgroundBrightness;

    /** 环境亮度值 */
    public final float surround;

    /** 无彩性响应 */
    public final float achromaticResponse;

    /** 彩度（色彩亮度）系数 */
    public final float chromaticBrightness;

    /** 环境影响系数 */
    public final float surroundImpact;

    /** 色彩RGB系数数组 */
    public final float[] rgbFactors;

    static {
        // 初始化默认观察条件
        standard = create(ColorMath.whitePoint,
                (float) (ColorMath.yFromLstar(50.0F) * 63.66197723675813D / 100.0D),
                50.0F, 2.0F, false);
    }

    /**
     * 构造方法
     */
    public PrivoDex(
            float backgroundRatio,
            float achromaticResponse,
            float backgroundBrightness,
            float chromaticBrightness,
            float surroundImpact,
            float surround,
            float[] rgbFactors,
            float luminanceFactor,
            float fourthRootLuminance,
            float zFactor
    ) {
        // Stores each argument as given, including the rgbFactors array reference, so
        // getRgbFactors hands out that same array and a change to it changes this instance.
        this.backgroundRatio = backgroundRatio;
        this.achromaticResponse = achromaticResponse;
        this.backgroundBrightness = backgroundBrightness;
        this.chromaticBrightness = chromaticBrightness;
        this.surroundImpact = surroundImpact;
        this.surround = surround;
        this.rgbFactors = rgbFactors;
        this.luminanceFactor = luminanceFactor;
        this.fourthRootLuminance = fourthRootLuminance;
        this.zFactor = zFactor;
    }

    /**
     * 创建色彩外观模型实例
     *
     * @param xyz XYZ颜色空间值
     * @param adaptingLuminance 适应亮度
     * @param backgroundLuminance 背景亮度
     * @param surround 环境亮度
     * @param discounting 是否计算折扣
     * @return ColorAppearance实例
     */
    public static PrivoDex create(
            float[] xyz,
            float adaptingLuminance,
            float backgroundLuminance,
            float surround,
            boolean discounting
    ) {
        // xyz needs at least three entries, and xyz[1] must be nonzero because the background
        // luminance is divided by it below.
        float[][] matrix = ColorMath.xyzToCone;

        // 计算锥体响应
        float l = (matrix[0][0] * xyz[0] + matrix[0][1] * xyz[1] + matrix[0][2] * xyz[2]);
        float m = (matrix[1][0] * xyz[0] + matrix[1][1] * xyz[1] + matrix[1][2] * xyz[2]);
        float s = (matrix[2][0] * xyz[0] + matrix[2][1] * xyz[1] + matrix[2][2] * xyz[2]);

        // 标准化环境亮度系数
        surround = (surround / 10.0f) + 0.8f;

        // 计算环境影响系数
        float surroundImpact = (surround >= 0.9D) ?
                ColorMath.lerp(0.59F, 0.69F, (surround - 0.9F) * 10.0F) :
                ColorMath.lerp(0.525F, 0.59F, (surround - 0.8F) * 10.0F);

        // 计算折扣系数
        float discountCoefficient;
        // The surround input was rescaled to input / 10 + 0.8, so 2 becomes 1.0 and takes the
        // upper impact branch with fraction (1.0 - 0.9) * 10 = 1.0. The discount coefficient D
        // later blends each RGB factor between 1 (D = 0) and 100 over that cone response (D = 1):
        // for example, D = 0.5 with l = 50 gives 2 * 0.5 + 1 - 0.5 = 1.5.
        if (discounting) {
            // 启用折扣时为1.0f
            discountCoefficient = 1.0f;
        } else {
            // 计算折扣系数
            discountCoefficient = surround * (1.0f - ((1.0f / 3.6f) *
                    (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f)));
        }

        // 限制折扣系数在0.0-1.0范围内
        if (discountCoefficient > 1.0D) {
            // The clamp keeps D in [0, 1]; a surround input above 2 could push the computed value
            // past 1, and a very negative adapting luminance could push it below 0.
            discountCoefficient = 1.0f;
        } else if (discountCoefficient < 0.0D) {
            discountCoefficient = 0.0f;
        }

        // 计算RGB系数
        float[] rgbFactors = {
                ((100.0f / l) * discountCoefficient + 1.0f) - discountCoefficient,
                ((100.0f / m) * discountCoefficient + 1.0f) - discountCoefficient,
                ((100.0f / s) * discountCoefficient + 1.0f) - discountCoefficient
        };

        // 计算亮度因子
        float fractionOfLuminance = 1.0f / ((5.0f * adaptingLuminance) + 1.0f);
        // With k = 1 / (5 * LA + 1), the luminance factor is k^4 * LA + 0.1 * (1 - k^4)^2 * cbrt(5
        // * LA). LA = 0 gives k = 1 and a factor of 0, which makes every response and the
        // achromatic response 0.
        float fourthPowerOfFraction = fractionOfLuminance * fractionOfLuminance * fractionOfLuminance * fractionOfLuminance;

        float luminanceFactor = (fourthPowerOfFraction * adaptingLuminance) +
                (0.1f * (1.0f - fourthPowerOfFraction) * (1.0f - fourthPowerOfFraction) *
                (float) Math.cbrt(adaptingLuminance * 5.0D));

        // 计算Z因子和背景系数
        float backgroundRatio = ColorMath.yFromLstar(backgroundLuminance) / xyz[1];
        // The background ratio is the Y of the background L* divided by the white's Y, and zFactor
        // adds 1.48 to its square root, so a ratio of 0.25 gives 1.98.
        float zFactor = 1.48f + (float) Math.sqrt((double) backgroundRatio);
        // backgroundFactor, which is 0.725 over the fifth root of the ratio, is used both to scale
        // the achromatic response and as the value of both brightness fields. Each channel
        // response is (FL * factor * cone / 100)^0.42, mapped through 400x / (27.13 + x), and the
        // channels are weighted 2 : 1 : 0.05.
        float backgroundFactor = 0.725f / (float) Math.pow((double) backgroundRatio, 0.2D);

        // 计算响应值
        float[] responses = new float[] {
                (float) Math.pow(((luminanceFactor * rgbFactors[0] * l) / 100.0D), 0.42D),
                (float) Math.pow(((luminanceFactor * rgbFactors[1] * m) / 100.0D), 0.42D),
                (float) Math.pow(((luminanceFactor * rgbFactors[2] * s) / 100.0D), 0.42D)};

        // 非线性响应转换
        float[] nonlinearResponses = new float[] {
                400.0f * responses[0] / (27.13f + responses[0]),
                400.0f * responses[1] / (27.13f + responses[1]),
                400.0f * responses[2] / (27.13f + responses[2])
        };

        // 计算无彩性响应
        float achromaticResponse = ((2.0f * nonlinearResponses[0]) + nonlinearResponses[1] + (0.05f * nonlinearResponses[2])) * backgroundFactor;

        // 创建ColorAppearance实例
        return new PrivoDex(
                backgroundRatio,
                achromaticResponse,
                backgroundFactor,
                backgroundFactor,
                surroundImpact,
                surround,
                rgbFactors,
                luminanceFactor,
                (float) Math.pow(luminanceFactor, 0.25D),
                zFactor
        );
    }

    // Getter 方法
    public float getAchromaticResponse() {
        return achromaticResponse;
    }

    public float getSurroundImpact() {
        return surroundImpact;
    }

    public float getLuminanceFactor() {
        return luminanceFactor;
    }

    public float getFourthRootLuminance() {
        // This is the luminance factor to the power 0.25, computed once in create.
        return fourthRootLuminance;
    }

    public float getBackgroundRatio() {
        return backgroundRatio;
    }

    public float getBackgroundBrightness() {
        // Equals getChromaticBrightness, because create passes backgroundFactor for both.
        return backgroundBrightness;
    }

    public float getSurround() {
        return surround;
    }

    public float getChromaticBrightness() {
        return chromaticBrightness;
    }

    public float[] getRgbFactors() {
        return rgbFactors;
    }

    public float getZFactor() {
        return zFactor;
    }
}
