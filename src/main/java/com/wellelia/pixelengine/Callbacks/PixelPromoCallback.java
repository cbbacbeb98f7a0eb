/*
 * Callback that hands a PromotionWidget to its handler when fired.
 */
package com.wellelia.pixelengine.Callbacks;

import com.wellelia.pixelengine.Promotion.PromotionWidget;

public abstract class PixelPromoCallback {
    public abstract void doCallback(PromotionWidget widget);
}
