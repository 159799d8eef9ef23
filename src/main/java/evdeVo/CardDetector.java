/*
 * Wraps one native card-detection handle from RenlaRelEvdeVo and runs each instance call only
 * while that handle exists. Callers run init first, then loadModel and configure, then detect for
 * each frame with getters such as getCardType afterwards, and release at the end. Every method
 * locks on CardDetector.class, so calls from all detectors in the process run one at a time. With
 * no handle, the instance methods return -1, null or false, or do nothing.
 */
package evdeVo;

import cardconfig.CardType;
import cardconfig.NativeImageType;

import cardconfig.NativeDetectConfig;

import imageformat.ColorFormat;

import android.graphics.Rect;

import com.renlarel.sdk.jni.RenlaRelEvdeVo;

public class CardDetector {
    /**
     * A value of 0 means there is no handle; init and release set it back to 0 after freeing the
     * native handle.
     */
    public long nativeHandle;

    /**
     * Needs no handle, so it works before init, but it still takes the class lock shared with the
     * native calls.
     */
    public static byte[] encodeLogData(byte[] content) {
        synchronized (CardDetector.class) {
            return RenlaRelEvdeVo.encodeLogs(content);
        }
    }

    public static byte[] decodeLogData(byte[] key, String content) {
        synchronized (CardDetector.class) {
            return RenlaRelEvdeVo.decodeLogs(key, content);
        }
    }

    /**
     * Returns the native result for one frame, or -1 with no handle; rect must be non-null because
     * all four of its edges are read.
     */
    public final int detect(byte[] imageData, int width, int height, int imageType, Rect rect) {
        int format;
        synchronized (CardDetector.class) {
            if (this.nativeHandle != 0) {
                // the native side expects the format index starting from 0
                if (imageType == NativeImageType.RenlaRelCard_ImageType_RGB.ordinal()) {
                    format = ColorFormat.RGB - 1;
                } else if (imageType == NativeImageType.RenlaRelCard_ImageType_BGR.ordinal()) {
                    format = ColorFormat.BGR - 1;
                } else if (imageType == NativeImageType.RenlaRelCard_ImageType_RGBA.ordinal()) {
                    format = ColorFormat.RGBA - 1;
                } else if (imageType == NativeImageType.RenlaRelCard_ImageType_BGRA.ordinal()) {
                    format = ColorFormat.BGRA - 1;
                } else if (imageType == NativeImageType.RenlaRelCard_ImageType_NV21.ordinal()) {
                    format = ColorFormat.NV21 - 1;
                } else if (imageType == NativeImageType.RenlaRelCard_ImageType_NV12.ordinal()) {
                    format = ColorFormat.NV12 - 1;
                } else {
                    // An unrecognized image type is sent as NV21, so an unknown ordinal still
                    // reaches the native call.
                    format = ColorFormat.NV21 - 1;
                }
                return RenlaRelEvdeVo.doDetect(this.nativeHandle, imageData, width, height, format, rect.left, rect.top, rect.right, rect.bottom);
            }
            return -1;
        }
    }

    public final void configure(NativeDetectConfig nativeDetectConfig) {
        synchronized (CardDetector.class) {
            long handle = this.nativeHandle;
            if (handle != 0) {
                // The two fixed values 0.15f and 0.075f go between the detect threshold and the
                // minimum card ratio; without a handle the whole config is dropped.
                RenlaRelEvdeVo.setConfig(handle, nativeDetectConfig.getDetectThreshold(), 0.15f, 0.075f, nativeDetectConfig.getMinCardRatio(), nativeDetectConfig.getBlurThreshold(), nativeDetectConfig.getDarkThreshold(), nativeDetectConfig.getBrightThreshold(), nativeDetectConfig.getOcclusionThreshold(), nativeDetectConfig.getGlareThreshold(), nativeDetectConfig.getTiltThreshold(), nativeDetectConfig.getMarginRatio(), nativeDetectConfig.getStableFrames(), nativeDetectConfig.getBlurCheck(), nativeDetectConfig.getOcclusionCheck(), nativeDetectConfig.getGlareCheck(), nativeDetectConfig.getTiltCheck(), nativeDetectConfig.getQualityCheck());
            }
        }
    }


    public final boolean init() {
        synchronized (CardDetector.class) {
            try {
                long handle = this.nativeHandle;
                // Frees any earlier handle first, so calling init twice does not leave the old
                // native handle behind.
                if (handle != 0) {
                    RenlaRelEvdeVo.releaseApiHandle(handle);
                    this.nativeHandle = 0L;
                }
                // A zero result is stored as is, so the other methods then act as if no handle
                // exists.
                long createApiHandle = RenlaRelEvdeVo.createApiHandle();
                this.nativeHandle = createApiHandle;
                return createApiHandle != 0;
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public final boolean loadModel(byte[] modelData) {
        synchronized (CardDetector.class) {
            long handle = this.nativeHandle;
            if (handle != 0) {
                return RenlaRelEvdeVo.loadModel(handle, modelData);
            }
            return false;
        }
    }

    public final byte[] getJpgImage(byte[] imageData, String keyRef) {
        synchronized (CardDetector.class) {
            // The handle is checked but not passed, so this only refuses to run before init or
            // after release.
            if (this.nativeHandle != 0) {
                return RenlaRelEvdeVo.getJpgImage(imageData, keyRef);
            }
            return null;
        }
    }

    public final int[] getRect(int fieldId) {
        synchronized (CardDetector.class) {
            if (this.nativeHandle != 0) {
                return RenlaRelEvdeVo.getRect(fieldId);
            }
            return null;
        }
    }

    public final void release() {
        synchronized (CardDetector.class) {
            long handle = this.nativeHandle;
            if (handle != 0) {
                RenlaRelEvdeVo.releaseApiHandle(handle);
                // Zeroing after the native release makes a second release do nothing.
                this.nativeHandle = 0L;
            }
        }
    }

    public final float[] getAttributes() {
        synchronized (CardDetector.class) {
            if (this.nativeHandle != 0) {
                return RenlaRelEvdeVo.getAttr();
            }
            return null;
        }
    }

    public final CardType getCardType() {
        synchronized (CardDetector.class) {
            if (this.nativeHandle != 0) {
                int cardType = RenlaRelEvdeVo.getCardType();
                // Native codes 1 to 4 index CardType.values() directly, so code 3 gives
                // values()[3], while 0, negatives and anything above 4 become CardType_None.
                return (cardType <= 0 || cardType > 4) ? CardType.CardType_None : CardType.values()[cardType];
            }
            return null;
        }
    }

}
