/*
 * Each key names a file in a pixelcache folder under the app's cache directory, so a key must be a
 * valid file name. Strings are kept as UTF-8 and bitmaps as PNG. Every method synchronizes on the
 * instance, so one cache runs its reads and writes one at a time.
 */
package com.wellelia.pixelengine.Utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wellelia.pixelengine.ObjectRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Strings and bitmaps kept by key in the app's cache folder; a miss gives null.
 */
public class DiskCache
{
	private final File mDir;

	public DiskCache()
	{
		// ObjectRegistry.context must be set before a cache is built.
		mDir = new File(ObjectRegistry.context.getCacheDir(), "pixelcache");
		// The result of mkdirs is ignored; if the folder can't be made, writes fail and are only
		// logged.
		mDir.mkdirs();
	}

	public synchronized String getStringFromDiskCache(String key)
	{
		try
		{
			return new String(Files.readAllBytes(new File(mDir, key).toPath()), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public synchronized void addStringToCache(String key, String value)
	{
		try
		{
			Files.write(new File(mDir, key).toPath(), value.getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			DebugLog.w("DiskCache", "Cannot cache " + key + ": " + e);
		}
	}

	public synchronized Bitmap getBitmapFromDiskCache(String key)
	{
		File file = new File(mDir, key);
		// decodeFile gives null for a file it can't decode, as a miss does.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public synchronized void addBitmapToCache(String key, Bitmap bitmap)
	{
		if (bitmap == null)
		{
			return;
		}
		try (FileOutputStream out = new FileOutputStream(new File(mDir, key)))
		{
			// PNG is lossless, so Android ignores the quality value of 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (IOException e)
		{
			DebugLog.w("DiskCache", "Cannot cache " + key + ": " + e);
		}
	}
}
