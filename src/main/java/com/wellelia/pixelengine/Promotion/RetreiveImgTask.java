package com.wellelia.pixelengine.Promotion;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Server.Server;
import com.wellelia.pixelengine.Utility.DebugLog;

import java.util.HashMap;

// AsyncTask reads promotion images from cache or the internet and preallocates them to the texture
// library, then calls the passed callback once the textures are loaded.
class RetreiveImgTask extends AsyncTask<GenericCallback, Void, Void> {

	/**
	 * params[0] is the success callback, so calling with no arguments throws.
	 */
	@Override
	protected Void doInBackground(GenericCallback... params) {
		final GenericCallback success = params[0];

		boolean updateImages = false;
		// Saving the server JSON lets later runs rebuild the list from disk.
		if (PixelPromotion.serverPromoList != null) {
			// Update the images contained in the server (slow)
			if (PixelPromotion.localImageVersion < PixelPromotion.serverImageVersion) {
				updateImages = true;
			}

			// Save the server JSON to disk.
			ObjectRegistry.diskCache.addStringToCache("promotionjson", PixelPromotion.serverJSON);
		}

		if (PixelPromotion.promoList != null) {
			Bitmap bitmap;
			String mediaURL;
			String imgName;
			for (HashMap<String, String> map : PixelPromotion.promoList) {
				bitmap = null;
				mediaURL = map.get("mediaURL");
				imgName = Server.getImgNameFromURL(mediaURL);

				// Always download new images if the image version is greater
				if (updateImages) {
					bitmap = fetchAndCache(mediaURL);
				}

				// Otherwise read from the disk cache, falling back to a download
				if (bitmap == null) {
					DebugLog.w(PixelPromotion.TAG, "DiskRead Bitmap: " + imgName);
					bitmap = ObjectRegistry.diskCache.getBitmapFromDiskCache(imgName);
				}

				if (bitmap == null)
					bitmap = fetchAndCache(mediaURL);

				// One unavailable image aborts the whole task. success is never called, and
				// textures already allocated stay in the library.
				if (bitmap == null) {
					DebugLog.e(PixelPromotion.TAG, "Image not found on cache or from the internet, quitting.");
					return null;
				}

				// Allocate Primatives from Bitmap
				ObjectRegistry.libraryPrimative.allocateTexture(imgName, bitmap);
			}

			// Preallocate the UI elements
			ObjectRegistry.libraryPrimative.allocateTexture("promobar");
			ObjectRegistry.libraryPrimative.allocateTexture("promotoggle");
			ObjectRegistry.libraryPrimative.allocateTexture("promotoggleup", 64, 32);
			ObjectRegistry.libraryPrimative.allocateTexture("promotoggledown", 64, 32);

			// Notify the caller once the textures are loaded
			ObjectRegistry.gameRenderer.requestTextureLoadCallback(new GenericCallback() {
				public void doCallback() {
					success.doCallback();
				}
			});
		} else {
			DebugLog.e(PixelPromotion.TAG, "Exiting: no promo lists");
		}

		return null;
	}

	// Retreive image from the server and cache it to disk.
	private Bitmap fetchAndCache(String mediaURL) {
		String imgName = Server.getImgNameFromURL(mediaURL);
		Bitmap bitmap = Server.fetchBitmap(mediaURL);

		if (bitmap != null) {
			DebugLog.w(PixelPromotion.TAG, "Fetched and caching: " + imgName);
			ObjectRegistry.diskCache.addBitmapToCache(imgName, bitmap);
		}

		return bitmap;
	}

}
