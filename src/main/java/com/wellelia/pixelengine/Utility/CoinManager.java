/*
 * Keeps two static coin balances, regular and premium, which are loaded from and saved to integer
 * preferences, and calls onInfoSync after any change. Spending draws on regular coins first and
 * takes any shortfall from premium coins.
 */
package com.wellelia.pixelengine.Utility;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.PixelHelper;

public class CoinManager {
	private static int CurrentCoins = 0;
	private static int PremiumCoins = 0;
	private static final String REGULAR_COINS = "regularcoins";
	private static final String PREMIUM_COINS = "premiumcoins";
	public static GenericCallback	onInfoSync	= null;
	
	public static int getPremiumCoins()	{ return PremiumCoins; }
	public static int getTotalCoins()	{ return CurrentCoins + PremiumCoins; }
	
	public static void addPremiumCoins(int premiumPoints)
	{
		PremiumCoins += premiumPoints;
		
		PixelHelper.setPrefInt(PREMIUM_COINS, PremiumCoins);
		
		if (onInfoSync != null)
			onInfoSync.doCallback();
	}
	
	/**
	 * Changes only the in-memory balance; it reaches preferences on the next saveCoins or
	 * spendCoins.
	 */
	public static void addCoins(int points)
	{
		CurrentCoins += points;
		
		if (onInfoSync != null)
			onInfoSync.doCallback();
	}
	
	/**
	 * Example: with 30 regular and 50 premium, spending 40 is covered by the total of 80, so
	 * regular becomes -10, then premium drops to 40 and regular to 0. When the total is short, it
	 * returns false and changes nothing.
	 */
	public static boolean spendCoins(int i)
	{
		boolean toRet = false;
		if (CurrentCoins + PremiumCoins >= i)
		{
			CurrentCoins -= i;
			
			if (CurrentCoins < 0)
			{
				PremiumCoins += CurrentCoins;
				CurrentCoins = 0;
				
				PixelHelper.setPrefInt(PREMIUM_COINS, PremiumCoins);
			}
			
			if (onInfoSync != null)
				onInfoSync.doCallback();
			
			saveCoins();
			
			toRet = true;
		}

		return toRet;
	}
	
	/**
	 * startCoins is the regular balance used when none is stored yet.
	 */
	public static void loadCoins(int startCoins)
	{
		CurrentCoins = PixelHelper.getPrefInt(REGULAR_COINS, startCoins);
		PremiumCoins = PixelHelper.getPrefInt(PREMIUM_COINS, 0);
		
		if (onInfoSync != null)
			onInfoSync.doCallback();
	}
	
	public static void saveCoins()
	{
		PixelHelper.setPrefInt(REGULAR_COINS, CurrentCoins);
		PixelHelper.setPrefInt(PREMIUM_COINS, PremiumCoins);
	}

}
