/*
 * Static settings and handles shared across the app. unlockAchievement calls the games client only
 * when it exists and is connected; otherwise the unlock is skipped.
 */
package com.wellelia.missiledefender;

import android.graphics.Typeface;

import com.wellelia.pixelengine.Promotion.PromotionDialog;
import com.google.android.gms.games.GamesClient;

import java.util.List;

public class Global 
{
	public static int INSTALL_GOLD = 100;
	
	public static String SKU_COINS200;
	public static String SKU_COINS400;
	public static String SKU_COINS800;
	public static int menuButtonSize = 55;
	public static boolean didNotShowRateMeThisGame;	
	
	public static Typeface tf;
	
	public static List<String> allEntitledSKUs;
	public static List<String> allConsumableSKUs;
	
	public static GamesClient gamesClient;
	public static PromotionDialog promotionDialog;
	
	public static void unlockAchievement(String achievementCode)
	{
		if(gamesClient != null && gamesClient.isConnected())
			gamesClient.unlockAchievement(achievementCode);
	}
	

}
