/*
 * Translates between the public card-quality beans and the native detector's types, and keeps no
 * state of its own. Config and image type values are mapped into native form before a detector
 * call, and each native result is mapped back into a CardQualityResult. Enum fields in results are
 * matched by constant name.
 */
package com.megvii.megcardquality.internal;

import nativebean.NativeCardAttribute;
import nativebean.NativeDetectConfig;
import nativebean.NativeDetectResult;
import nativebean.NativeImageType;

import com.megvii.megcardquality.bean.CardAttribute;
import com.megvii.megcardquality.bean.CardDetectConfig;
import com.megvii.megcardquality.bean.CardQualityResult;
import com.megvii.megcardquality.bean.CardResultType;
import com.megvii.megcardquality.bean.CardType;
import com.megvii.megcardquality.bean.ImageType;

public class DetectConverter {

    /**
     * config must be non-null, since every getter is called on it; callers in MegEvdeVoManager
     * check for null first. Each field is copied one to one.
     */
    public static NativeDetectConfig toNativeConfig(CardDetectConfig config) {
        NativeDetectConfig cfg = new NativeDetectConfig();
        cfg.setIsTargetCard(config.getIsTargetCard());
        cfg.setInBound(config.getInBound());
        cfg.setClear(config.getClear());
        cfg.setHighlightThreshold(config.getHighlightThreshold());
        cfg.setShadowThreshold(config.getShadowThreshold());
        cfg.setOccludeThreshold(config.getOccludeThreshold());
        cfg.setMinbrightThreshold(config.getMinbrightThreshold());
        cfg.setMaxbrightThreshold(config.getMaxbrightThreshold());
        cfg.setIgnoreHighlight(config.isIgnoreHighlight());
        cfg.setIgnoreShadow(config.isIgnoreShadow());
        cfg.setIgnoreOcclude(config.isIgnoreOcclude());
        cfg.setIgnoreInbound(config.isIgnoreInbound());
        cfg.setAllowConvert(config.isAllowConvert());
        cfg.setDetectIdcard(config.isDetectIdcard());
        cfg.setDetectIdcardPortrait(config.isDetectIdcardPortrait());
        return cfg;
    }

    public static NativeImageType toNativeImageType(ImageType from) {
        // Switching on a null value throws NullPointerException, so callers must pass a non-null
        // type; each of the six listed formats maps to the native constant for the same format.
        switch (from) {
            case MegCard_ImageType_BGR:
                return NativeImageType.RenlaRelCard_ImageType_BGR;

            case MegCard_ImageType_RGB:
                return NativeImageType.RenlaRelCard_ImageType_RGB;

            case MegCard_ImageType_BGRA:
                return NativeImageType.RenlaRelCard_ImageType_BGRA;

            case MegCard_ImageType_RGBA:
            return NativeImageType.RenlaRelCard_ImageType_RGBA;

            case  MegCard_ImageType_NV21:
            return NativeImageType.RenlaRelCard_ImageType_NV21;

            case MegCard_ImageType_NV12:
            return NativeImageType.RenlaRelCard_ImageType_NV12;

            // Any ImageType constant not listed above is sent to the detector as NV21 data.
            default:
            return NativeImageType.RenlaRelCard_ImageType_NV21;
        }
    }

    /**
     * result must be non-null, since getCardAttribute is called on it unconditionally.
     */
    public static CardQualityResult toCardQualityResult(NativeDetectResult result) {
        CardQualityResult cardQualityResult = new CardQualityResult();
        NativeCardAttribute nativeCardAttribute = result.getCardAttribute();
        // Without native attributes the returned cardAttribute is left unset, while the result
        // type and the images are still copied.
        if (nativeCardAttribute != null) {
            CardAttribute cardAttribute = new CardAttribute();
            cardAttribute.cardCredibility = nativeCardAttribute.getCardCredibility();
            cardAttribute.hasInCardBound = nativeCardAttribute.getHasInCardBound();
            cardAttribute.inCardBound = nativeCardAttribute.getInCardBound();
            cardAttribute.cardClarity = nativeCardAttribute.getCardClarity();
            cardAttribute.cardBrightness = nativeCardAttribute.getCardBrightness();
            cardAttribute.highlightScore = nativeCardAttribute.getHighlightScore();
            cardAttribute.hasHighlight = nativeCardAttribute.getHasHighlight();
            cardAttribute.shadowScore = nativeCardAttribute.getShadowScore();
            cardAttribute.hasShadow = nativeCardAttribute.getHasShadow();
            cardAttribute.occludeScore = nativeCardAttribute.getOccludeScore();
            cardAttribute.hasOcclude = nativeCardAttribute.getHasOcclude();
            cardAttribute.cardRect = nativeCardAttribute.getCardRect();
            cardAttribute.portraitRect = nativeCardAttribute.getPortraitRect();
            // Matched by name: a native card type whose constant name has no twin in CardType
            // makes valueOf throw IllegalArgumentException, and a null native type throws
            // NullPointerException.
            cardAttribute.cardType = CardType.valueOf(nativeCardAttribute.getCardType().name());
            cardQualityResult.cardAttribute = cardAttribute;
        }
        // Uses the same name-based mapping as the card type, so CardResultType must declare every
        // name the native result type can return.
        cardQualityResult.cardResultType = CardResultType.valueOf(result.getCardResultType().name());
        // The three images are taken as the native result's getters return them, with no
        // conversion.
        cardQualityResult.cardImage = result.getCardImage();
        cardQualityResult.portraitImage = result.getPortraitImage();
        cardQualityResult.fullImage = result.getFullImage();
        return cardQualityResult;
    }
}
