/*
 * Adapts the engine's purchase interface to Fortumo payments. Consume and premium-bought callbacks
 * go to static fields of the payment receiver, while the premium-found and inventory-finished
 * callbacks are kept in public static fields here. buySKU passes the permission signature and the
 * SKU to the payment activity through its static setters and then starts that activity.
 */
package com.wellelia.pixelengine.InAppPurchase;

import android.content.Intent;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.PixelIAPArryCallback;
import com.wellelia.pixelengine.Callbacks.PixelIAPCallback;
import com.wellelia.pixelengine.ObjectRegistry;

/**
 * Fortumo IAP (in app purchases).
 *
 */
public class FortumoIAP extends PixelIAP
{	
	
	/**
	 * Static, so the most recently set callback is shared by every instance.
	 */
	public static GenericCallback onInvenFinished;
	 private String permissionSig; 
	 public static PixelIAPArryCallback onPremiumFound;
	
	@Override
	public void setup()
	{
		  updateInventory();
	}
	  
	@Override
	public void setOnConsumeProduct(PixelIAPCallback cb)
	{
		FortumoPaymentReceiver.setOnConsumeProduct(cb);
	}
	
	@Override
	public void setOnPremiumFound(PixelIAPArryCallback cb)
	{
		  onPremiumFound = cb;		 
	}
	
	@Override
	public void setOnPremiumBought(PixelIAPCallback cb)
	{
		FortumoPaymentReceiver.setOnPremiumBought(cb);		  
	}
	
	@Override
	public void setOnInventoryFinish(GenericCallback cb)
	{			
		onInvenFinished = cb;		
	}
	
	@Override
	public void updateInventory()
	{	
		// Each call starts a new RetreiveInventory task.
		new RetreiveInventory().execute();
	}
	  
	@Override	  
	public void buySKU(String sku)
	{
		// These setters must run before startActivity, because the activity reads both values in
		// its onCreate.
		FortumoIAPHelper.setpermissionSig(permissionSig);
		FortumoIAPHelper.setSKU(sku);
		final Intent intent = new Intent(ObjectRegistry.context, FortumoIAPHelper.class);		  
		ObjectRegistry.context.startActivity(intent);			
	}
  
	public FortumoIAP(String permissionSig)
	{
		this.permissionSig = permissionSig;	  
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returns false so the activity result is not treated as handled here.
		return false;
	}
}
