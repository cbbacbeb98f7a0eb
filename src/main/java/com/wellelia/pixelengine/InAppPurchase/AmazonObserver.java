/*
 * Receives Amazon purchasing SDK responses and turns them into the engine's Purchase and
 * SkuDetails objects, reporting them through callbacks set by the IAP wrapper. Item data responses
 * fill the shared inventory with SKU details and then signal that loading has finished. Purchase
 * update responses rebuild entitled purchases, and purchase responses send a new receipt to the
 * consume or premium callback. Each Purchase comes from a JSON object with a random order id and
 * zero purchase time, filling only the product id and, for new purchases, the receipt token from
 * the SDK.
 */
package com.wellelia.pixelengine.InAppPurchase;

import android.app.Activity;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.Receipt;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.PixelIAPArryCallback;
import com.wellelia.pixelengine.Callbacks.PixelIAPCallback;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.wellelia.pixelengine.Utility.Utility;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Observer for Amazon IAP.
 * 
 *
 */
public class AmazonObserver extends BasePurchasingObserver {
	/**
	 * Log tag for the item details written while processing item data.
	 */
	private static final String TAG = "Amazon-IAP";

	/**
	 * Each callback stays null until the IAP wrapper sets it, and every use checks for null first.
	 */
	private PixelIAPCallback onProductConsume;
	private PixelIAPArryCallback onPremiumFound;
	private PixelIAPCallback onPremiumBought;
	private GenericCallback onInventoryFinish;
	
	public AmazonObserver(Activity activity) {
		super(activity);
	}

	public void setOnConsumeProduct(PixelIAPCallback cb)
	{
		onProductConsume = cb;
	}
	public void setOnPremiumFound(PixelIAPArryCallback cb)
	{
		onPremiumFound = cb;
	}
	
	public void setOnPremiumBought(PixelIAPCallback cb)
	{
		onPremiumBought = cb;
	}
	
	public void setOnInventoryFinish(GenericCallback cb)
	{
		onInventoryFinish = cb;
	}
	
	/**
	 * Collects the entitled products from the receipts, adds them to the
	 * inventory and reports them to the premium-found callback.
	 * 
	 * @param purchaseUpdatesResponse
	 */
	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
		// Failed or other statuses produce no callback at all.
		if (purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus() == PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL) {
			Receipt r;
			String sku;
			ArrayList<Purchase> purchases = new ArrayList<Purchase>();
			Inventory inventory = PixelIAP.getInventory();
			Purchase p;
			JSONObject o;
			for (Receipt receipt : purchaseUpdatesResponse.getReceipts()) {
				
				r = receipt;
				sku = r.getSku();
				
				
				if (r.getItemType() == Item.ItemType.ENTITLED) {
					o = new JSONObject();
					try {
						// A fresh random id is made on each call, so the same entitlement gets a
						// different order id on every update.
						o.put("orderId", Utility.getRandomUniqueID());
						o.put("packageName","");
						o.put("productId", sku);						
						o.put("purchaseTime", 0L);
						o.put("purchaseState", 0);
						o.put("developerPayload", "");
						o.put("token", "");
					} catch (JSONException e) {
					    
					}

					p = new Purchase("ITEM_TYPE_INAPP", o, "");
					// Entitled receipts are stored in the inventory and collected only when a
					// premium-found callback is set.
					if(onPremiumFound != null)
					{
						inventory.addPurchase(p);
						purchases.add(p);						
					}
				}
			}
	            
			// Called with an empty list when no receipt in a successful update was entitled.
			if(onPremiumFound != null)
			{
				onPremiumFound.doCallback(purchases);
			}
		}
	}

	/**
	 * Adds the product information from the SDK to the inventory and then
	 * notifies the inventory-finished callback.
	 * 
	 * @param itemDataResponse
	 */
	@Override
	public void onItemDataResponse(ItemDataResponse itemDataResponse) {
		// A response with unavailable SKUs is still processed, so the items it does contain are
		// recorded.
		if(itemDataResponse.getItemDataRequestStatus() == ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL || itemDataResponse.getItemDataRequestStatus() == ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS)
		{
			Item i;
			Map<String, Item> items = itemDataResponse.getItemData();
			Inventory inventory = PixelIAP.getInventory();
			SkuDetails d;
			JSONObject o;
			for (String key : items.keySet()) {
			    i = items.get(key);
			    o = new JSONObject();
				try {
					o.put("productId", i.getSku());
					o.put("type", i.getItemType());
					// A dollar sign is put before the SDK price string; for example, 0.99 becomes
					// $0.99.
					o.put("price", "$" + i.getPrice());
					o.put("title", i.getTitle());
					o.put("description", i.getDescription());												 	
				} catch (JSONException e) {
				    
				}
			    d = new SkuDetails(o);
			    inventory.addSkuDetails(d);
			    
				// Logs each item's title, type, SKU, price and description as it is added.
				DebugLog.w(TAG,
						String.format(
								"Item: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n",
								i.getTitle(), i.getItemType(), i.getSku(), i.getPrice(), i.getDescription()));		
			}
		}
		// Runs whatever the request status, so listeners learn that loading ended even when the
		// request failed.
		if(onInventoryFinish != null)
		{
			onInventoryFinish.doCallback();
		}
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
		Purchase p;
		if (purchaseResponse.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL) {
			Receipt r = purchaseResponse.getReceipt();
			JSONObject o = new JSONObject();
			try 
			{
				o.put("orderId", Utility.getRandomUniqueID());
				o.put("packageName","");
				o.put("productId", r.getSku());									
				o.put("purchaseTime", 0L);
				o.put("purchaseState", 0);
				o.put("developerPayload", "");
				o.put("token", r.getPurchaseToken());
			} catch (JSONException e) 
			{	    
			}
			p = new Purchase("ITEM_TYPE_INAPP", o,"");
			
			// Consumable receipts go to the consume callback and entitled ones to the
			// premium-bought callback; other item types reach no callback, and none of them is
			// added to the inventory here.
			if (r.getItemType() == Item.ItemType.CONSUMABLE) 
			{	
				if(onProductConsume != null)
				{
					onProductConsume.doCallback(p);
				}
			}
			else if (r.getItemType() == Item.ItemType.ENTITLED) 
			{
				if(onPremiumBought != null)
				{
					onPremiumBought.doCallback(p);
				}
			}
		} 
		else if(purchaseResponse.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED)
		{
			JSONObject o = new JSONObject();
			try 
			{
				o.put("orderId", Utility.getRandomUniqueID());
				o.put("packageName","");
				o.put("productId", purchaseResponse.getRequestId());									
				o.put("purchaseTime", 0L);
				o.put("purchaseState", 0);
				o.put("developerPayload", "");
				o.put("token", "");
			} catch (JSONException e) 
			{	    
			}
			// An item that is already owned is reported as a one-element list through the
			// premium-found callback, not premium-bought, and is not added to the inventory.
			ArrayList<Purchase> purchases = new ArrayList<Purchase>();
			p = new Purchase("ITEM_TYPE_INAPP", o,"");
			
			purchases.add(p);		
			
			if(onPremiumFound != null)
			{
				onPremiumFound.doCallback(purchases);
			}
			
		}
		else
		{
			// Other statuses are ignored
		}
	}
}
