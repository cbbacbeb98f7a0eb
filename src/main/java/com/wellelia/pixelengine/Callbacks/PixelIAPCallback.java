/*
 * Callback that hands one Purchase to its handler when fired.
 */
package com.wellelia.pixelengine.Callbacks;

import com.wellelia.pixelengine.InAppPurchase.Purchase;

public abstract class PixelIAPCallback {

    public abstract void doCallback(Purchase purchase);
}
