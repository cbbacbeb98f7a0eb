/*
 * A short-lived payment activity that reads the permission signature and SKU set through its
 * static setters and enables Fortumo payment broadcasts with that signature. It then starts a
 * payment built from the SKU's details in the shared inventory. It finishes right after asking for
 * payment, or at once if the SKU has no details.
 */
package com.wellelia.pixelengine.InAppPurchase;

import android.os.Bundle;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.fortumo.android.Fortumo;
import com.fortumo.android.PaymentActivity;
import com.fortumo.android.PaymentRequestBuilder;

/**
 * IAP helper for Fortumo: starts the payment for the selected SKU and closes.
 *
 */
public class FortumoIAPHelper extends PaymentActivity {
	/**
	 * Static so FortumoIAP can set them before the activity exists; they keep the last values set.
	 */
	private static String permissionSig;
	private static String sku;
	
	public static void setpermissionSig(String permissionSig)
	{
			FortumoIAPHelper.permissionSig = permissionSig;
	}
	
	public static void setSKU(String sku)
	{
			FortumoIAPHelper.sku = sku;
	}
	
	  @Override
	  public void onCreate(Bundle savedInstanceState) { 
		   super.onCreate(savedInstanceState); 
	   
		   DebugLog.e("Fortumo", "OnCreate!");

		   Fortumo.enablePaymentBroadcast(ObjectRegistry.context, permissionSig);		   
		   
		   Inventory i = PixelIAP.getInventory();			  
		   SkuDetails skuD = i.getSkuDetails(sku);
		   // Without details for the SKU no payment starts, and the activity just closes.
		   if(skuD != null)
		   {   
			       DebugLog.e("Fortumo", "Initiating buy hints");
		           PaymentRequestBuilder builder = new PaymentRequestBuilder(); 
		        
		           builder.setService(skuD.getServiceID(), skuD.getInAppSecret()); 
		           builder.setDisplayString(skuD.getDescription());         
		           builder.setProductName(sku); 
		          				  
				   // Only a type equal to consumable marks the payment consumable; any other type
				   // is requested as non-consumable.
				   builder.setConsumable(skuD.getType().equals("consumable")); 
				   makePayment(builder.build()); 
			
		   }
		   finish(); 
	       
	  } 
	   
	     
}
