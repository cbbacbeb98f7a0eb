/*
 * Connects the engine's purchase interface to the Amazon purchasing SDK. The constructor creates
 * the observer that receives SDK responses, and each callback setter forwards to that observer.
 * setup registers the observer and then requests inventory, so the observer is in place before
 * responses arrive. updateInventory asks for item data for all known SKUs and for purchase history
 * from the beginning, and buySKU starts a purchase, showing an alert if the call throws.
 */
package com.wellelia.pixelengine.InAppPurchase;

import android.content.Intent;

import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.PixelIAPArryCallback;
import com.wellelia.pixelengine.Callbacks.PixelIAPCallback;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;

import java.util.HashSet;

/**
 * Amazon IAP (in app purchases)
 *
 */
public class AmazonIAP extends PixelIAP
{
	  private AmazonObserver amazonObserver;
	  
	  @Override
	  public void setOnConsumeProduct(PixelIAPCallback cb)
	  {
		  // The observer exists from construction, so callbacks can be set before or after setup.
		  amazonObserver.setOnConsumeProduct(cb);		  
	  }
	  
	  @Override
	  public void setOnPremiumFound(PixelIAPArryCallback cb)
	  {
		  amazonObserver.setOnPremiumFound(cb);		  
	  }
	  
	  @Override
	  public void setOnPremiumBought(PixelIAPCallback cb)
	  {
		  amazonObserver.setOnPremiumBought(cb);		 
	  }
	  
	  @Override
	  public void setOnInventoryFinish(GenericCallback cb)
	  {
		  amazonObserver.setOnInventoryFinish(cb);		  
	  }

	  
	  /**
	   * Results come back through the observer's item data and purchase updates handlers, which
	   * fill the inventory and fire the callbacks.
	   */
	  @Override
	  public void updateInventory()
	  {
		  // Start a new request to collect inventory info
		  PurchasingManager.initiateItemDataRequest(new HashSet<String>(super.getAllSKUs()));
		  // Start a new request to check what products I own
		  PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
	  }
	  
	  @Override
	  public void buySKU(String sku)
	  {
		// The purchase request may throw if the market is unavailable
		  try
		  {
			  	PurchasingManager.initiatePurchaseRequest(sku);
		  }
		  catch(Exception ex)
		  {
			  PixelHelper.alert("Sorry, the market is not avavilable.");
		  }
	  }
	  
	  
	  
	  public AmazonIAP()
	  {
		  // The observer is built with the activity held in the registry, so that activity must be
		  // set before this constructor runs.
		  amazonObserver = new AmazonObserver(ObjectRegistry.gameActivity);
		  inventory = new Inventory();
	  }
	  
	  @Override
	  public void setup()
	  {
		  PurchasingManager.registerObserver(amazonObserver);
		  updateInventory();
	  }
	  
	  @Override
	  public void onDestroy()
	  {

	  }

	  @Override
	  public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	  {
		  // Returns false so the activity result is not treated as handled here.
		  return false;
	  }
}
