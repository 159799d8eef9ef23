/*
 * Exposes the card quality detector to callers as one shared object. Each public call converts its
 * Java arguments with DetectConverter, hands them to the NativeDetector singleton, and converts
 * the native result back into a CardQualityResult. Configuration goes in through init and can be
 * changed later with updateConfigInfo. The two evdeVo overloads run detection on raw pixel bytes
 * or on a Bitmap. A null config or image type is forwarded to the detector as null rather than
 * converted.
 */
package com.megvii.megcardquality;

import nativebean.NativeDetectConfig;
import nativebean.NativeDetectResult;
import nativebean.NativeImageType;
import nativedetect.NativeDetector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.megvii.megcardquality.internal.CardQualityManager;
import com.megvii.megcardquality.internal.DetectConverter;
import com.megvii.megcardquality.bean.CardDetectConfig;
import com.megvii.megcardquality.bean.CardQualityResult;
import com.megvii.megcardquality.bean.ImageType;

public class MegEvdeVoManager {

    private CardQualityManager manager;

    /**
     * Holder idiom: the instance is built when this nested class is first initialized, which the
     * JVM does once and under its own lock, so getInstance needs no synchronization.
     */
    public static final class MegEvdeVoManagerHolder {
        private static final MegEvdeVoManager instance = new MegEvdeVoManager();

        public static MegEvdeVoManager getInstance() {
            return instance;
        }
    }

    public static MegEvdeVoManager getInstance() {
        return MegEvdeVoManagerHolder.getInstance();
    }

    public MegEvdeVoManager() {
        manager = CardQualityManager.getInstance();
    }

    public String getVersion() {
        NativeDetector.getInstance();
        return "MegIDCardQuality 5.4.7A";
    }

    public String getBuildInfo() {
        NativeDetector.getInstance();
        return "c23390df5f5150af52e7b16c56daaebd976e8e50,65,20250910163405";
    }

    /**
     * A null config skips conversion, because toNativeConfig calls getters on its argument; the
     * native init then receives null.
     */
    public CardQualityResult init(Context context, CardDetectConfig config, byte[] license) {
        NativeDetectConfig innerConfig = null;
        if (config != null) {
            innerConfig = DetectConverter.toNativeConfig(config);
        }
        NativeDetector inner = NativeDetector.getInstance();
        return DetectConverter.toCardQualityResult(inner.init(context, innerConfig, license));
    }

    public CardQualityResult release() {
        return DetectConverter.toCardQualityResult(NativeDetector.getInstance().release());
    }


    public CardQualityResult updateConfigInfo(CardDetectConfig config) {
        NativeDetectConfig nativeDetectConfig = null;
        if (config != null) {
            nativeDetectConfig = DetectConverter.toNativeConfig(config);
        }
        return DetectConverter.toCardQualityResult(NativeDetector.getInstance().updateConfig(nativeDetectConfig));
    }

    public CardQualityResult evdeVo(
            byte[] data, int width, int height, ImageType imageType, Rect cropRect
    ) {
        // Null is checked here because switching on a null enum in toNativeImageType would throw;
        // a null type reaches detectCard as null, not as the NV21 default.
        NativeImageType nativeImageType = null;
        if (imageType != null) {
            nativeImageType = DetectConverter.toNativeImageType(imageType);
        }
        NativeDetectResult nativeDetectResult = NativeDetector.getInstance().detectCard(data, width, height, nativeImageType, cropRect);
        return DetectConverter.toCardQualityResult(nativeDetectResult);
    }

    public CardQualityResult evdeVo(Bitmap image, Rect cropRect) {
        return DetectConverter.toCardQualityResult(NativeDetector.getInstance().detectCard(image, cropRect));
    }
}
