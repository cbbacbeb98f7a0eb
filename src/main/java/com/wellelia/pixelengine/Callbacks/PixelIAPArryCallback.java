/*
 * Callback that hands a list of Purchase objects to its handler, for results covering several
 * purchases at once.
 */
package com.wellelia.pixelengine.Callbacks;

import com.wellelia.pixelengine.InAppPurchase.Purchase;

import java.util.ArrayList;

public abstract class PixelIAPArryCallback {

    public abstract void doCallback(ArrayList<Purchase> purchases);
}
