/*
 * Holds one shared, stateless CardQualityManager created lazily through a nested holder class; the
 * private constructor leaves getInstance as the only way to obtain it.
 */
package com.megvii.megcardquality.internal;

public final class CardQualityManager {

    public static final class CardQualityManagerHolder {
        private static final CardQualityManager instance = new CardQualityManager();

        public static CardQualityManager getInstance() {
            return instance;
        }
    }

    public static CardQualityManager getInstance() {
        return CardQualityManagerHolder.getInstance();
    }

    private CardQualityManager() {
    }

}
