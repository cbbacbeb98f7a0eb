/*
 * Global engine configuration held as mutable public static fields with defaults, read by
 * ObjectRegistry.checkValues and by PixelHelper.
 */
package com.wellelia.pixelengine;

import android.opengl.GLES10;

public class PixelEngineSettings
{
	public static boolean Debug = false;
	public static String MarketID = "";
	public static String GameName = "";
	public static String Version = "";
	public static String TAG = "PixelEngine";
	
	public static TextureQuality TEXTUREQUALITY = TextureQuality.Medium;
	
	public static boolean isLandscape = false;
	
	public enum TextureQuality
	{
		Low,
		Medium,
		High,
		XtraHigh
	}
	
	public enum PlatformType
	{
		android,
		amazon,
		nook,
        getjar,
        tstore,
        slideme,
        androidpit,
        meep,
        others
	}

    public enum PromotionActionType
    {
        Market,
        NookShop,
        Amazon,
        WebIntent,
        Video,
        Weblink,
        FacebookPage
    }
	
	/**
	 * Has no initializer, so it stays null until assigned; checkValues rejects null, and
	 * gotoMarket picks its store link from this value.
	 */
	public static PlatformType Platform;
	
	public static int DefaultDisplayWidth = 480;
	public static int DefaultDisplayHeight = 800;
	
	public static int SPRITE_SIZE = 128;

	/**
	 * Blend factors default to standard alpha blending: the source is scaled by its alpha and the
	 * destination by one minus that alpha.
	 */
	public static int SRC_BLEND_QUAD = GLES10.GL_SRC_ALPHA;
	public static int DST_BLEND_QUAD = GLES10.GL_ONE_MINUS_SRC_ALPHA;
	
	public static boolean isFacebook = false;
    /**
     * Flipped and saved under the key "isSoundOn" by PixelHelper.toggleSound.
     */
    public static boolean isSoundOn;
    public static boolean isAdOn = false;
    public static boolean hasVibSupport;
    /**
     * When true, checkValues also requires ObjectRegistry.pixelIAP.
     */
    public static boolean isSupportIAP = false;

    public static boolean showPromo = false;
    // the studio's promotion server, which the promotion URLs are built on
    public static String PromotionServer = "http://promo.example";
    public static boolean showRateMe = false;

    //For AlertDialog
    public static int appTheme;
}
