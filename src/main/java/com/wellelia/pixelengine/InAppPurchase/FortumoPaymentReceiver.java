/*
 * Handles Fortumo payment broadcasts. When the billing status shows a billed payment, it builds a
 * Purchase for the product name and records it in the shared inventory. It then reports the
 * Purchase to the consume or premium-bought callback according to the SKU's type. The callbacks
 * are static, so every receiver instance sees the ones set through FortumoIAP.
 */
package com.wellelia.pixelengine.InAppPurchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellelia.pixelengine.Callbacks.PixelIAPCallback;
import com.wellelia.pixelengine.Utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puchase receiver specific to Fortumo.
 * 
 *
 */
public class FortumoPaymentReceiver extends BroadcastReceiver { 
	private static PixelIAPCallback onConsume;
	private static PixelIAPCallback onPremiumBought;
	
	public static void setOnConsumeProduct(PixelIAPCallback cb)
	{
		onConsume = cb;			
	}
	
	public static void setOnPremiumBought(PixelIAPCallback cb)
	{
		onPremiumBought = cb;		
	}
	
  @Override
  public void onReceive(Context context, Intent intent) { 
	  Bundle extras = intent.getExtras(); 
	  // billing status 2: the user has been billed
	  if (extras.getInt("billing_status") == 2) { 
	    Purchase p;
		JSONObject o = new JSONObject();
		try {
			o.put("orderId", Utility.getRandomUniqueID());
			o.put("packageName","");
			o.put("productId", extras.getString("product_name"));					
			o.put("purchaseTime", 0L);
			o.put("purchaseState", 0);
			o.put("developerPayload", "");
			o.put("token", "");
		} catch (JSONException e) {
		    
		}
		
		Inventory inventory = PixelIAP.getInventory();
		SkuDetails skuD = inventory.getSkuDetails(extras.getString("product_name"));
		
		// A product name with no SKU details in the inventory is ignored, so no purchase is
		// recorded.
		if(skuD != null)
		{
			// The Purchase type comes from the SKU details, so it matches the strings tested
			// below.
			p = new Purchase(skuD.getType(), o, "");
			inventory.addPurchase(p);
			
			
			// A consumable with no consume callback also fails the nonconsumable test, so it never
			// reaches premium-bought; any other type is still added to the inventory but reaches
			// no callback.
			if(onConsume != null && "consumable".equals(skuD.getType()))
			{
				onConsume.doCallback(p);			
			}
			else if(onPremiumBought != null && "nonconsumable".equals(skuD.getType()))
			{
				onPremiumBought.doCallback(p);
			}
		}
	  } 
    
  } 
}
