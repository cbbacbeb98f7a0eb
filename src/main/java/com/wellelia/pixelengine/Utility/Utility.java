/*
 * Static helpers used across the engine: random numbers from one shared Random and from
 * Math.random, small 2D geometry, MD5 hex hashing, and text I/O for Android raw resources and
 * external storage. The range-checked random methods throw on bad bounds only when
 * DebugLog.isDebug() is true, and otherwise return a fallback value. Both text readers go through
 * getStringFromBufferedReader, which joins the lines and closes the reader.
 */
package com.wellelia.pixelengine.Utility;

import android.os.Environment;

import com.wellelia.pixelengine.ObjectRegistry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public final class Utility
{
	public static Random random = new Random();
	
	public static String getRandomUniqueID() 
	{
		return Long.toHexString(random.nextLong());
	}
	
	/**
	 * Returns a value in [start, end). The end is exclusive because nextInt(range) yields 0 to
	 * range-1: start 2 and end 5 give range 3, so the result is 2, 3 or 4. Equal bounds return
	 * start without a draw.
	 */
	public static int getRandomInt(int start, int end) 
	{	
		if(start > end)
		{
			if(DebugLog.isDebug())
			{
				throw new IllegalArgumentException("Start cannot exceed End. Start: " + start + " End: " + end);
			}
			else
			{
				return start;
			}
		}
		
		int range = end - start;
		if(range == 0)
		{
			return start;
		}
		int nextRand = random.nextInt(range);
		return start + nextRand;
	}

	public static double getRandom() 
	{	
		
		return Math.random();
	}
	
	public static float getRandomFloat(float start, float end) 
	{
		if(start > end)
		{
			if(DebugLog.isDebug())
			{
				throw new IllegalArgumentException("Start cannot exceed End.");
			}
			else
			{
				return start;
			}
		}
		
		float range = end - start;
		if(range == 0)
		{
			return start;
		}
		return (float)(Math.random() * range + start);
	}
	
	/**
	 * Picks a magnitude in [start, end) and flips its sign half the time. For example, start 2 and
	 * end 5 give a value in [2, 5) or (-5, -2].
	 */
	public static float getRandomFloatRange(float start, float end) 
	{
		if(start > end)
		{
			if(DebugLog.isDebug())
			{
				throw new IllegalArgumentException("Start cannot exceed End.");
			}
			else
			{
				return start;
			}
		}
		
		if(start < 0)
		{
			if(DebugLog.isDebug())
			{
				throw new IllegalArgumentException("Start cannot be negative");
			}
			else
			{
				return 0;
			}
		}
		
		float nextRand = getRandomFloat(start, end);
		if(Math.random() < .5)
		{
			nextRand = -nextRand;
		}
		return nextRand;
	}
	//bandStart and bandEnd are fractions of the range bounding the dense band
	public static float getRandomFloatGivenDensity(float min, float max, float bandStart, float bandEnd) 
	{
		// Example: min 0, max 10 and a band of 0.2 to 0.6 give the dense part [2, 6). Outside it,
		// the lower part [0, 2) gets weight 0.2 / (0.2 + 0.4), one third, and the upper part [6,
		// 10) gets two thirds.
		float range = max - min;
		//3 out of 4 times pick inside the dense band, otherwise pick in one of the outer parts
		if(getRandomInt(0, 4) > 0)
			return getRandomFloat(min + (range * bandStart), min + (range * bandEnd));
		else
		{
			//choose the lower or upper outer part in proportion to its size
			if(getRandomFloat(0, 1) < (bandStart / (bandStart + (1 - bandEnd))) )
				return getRandomFloat(min, min + (range * bandStart));
			else
				return getRandomFloat(min + (range * bandEnd), max);
		}
	}
	
	public static int getRandomIntGivenDensity(int bandStart, int bandEnd, int min, int max) 
	{
		// Three draws in four come from [bandStart, bandEnd). The rest come from the whole [min,
		// max), which still includes the band. The band bounds come before min and max in the
		// parameter list.
		if(getRandomInt(0, 4) > 0)
			return getRandomInt(bandStart, bandEnd);
		else
			return getRandomInt(min, max);
	}
	
	public static void getRandomPosInWorld(Vector3 rand)
	{
		getRandomPosInWorld(rand, 0);
	}
	
	/**
	 * Spreads x and y over the view half-extents widened by itemSize, so the point may lie up to
	 * itemSize beyond the view edge. Z is set to 0.
	 */
	public static void getRandomPosInWorld(Vector3 rand, int itemSize) 
	{
		float w = ObjectRegistry.contextParameters.halfViewWidthInGame + itemSize;
		float h = ObjectRegistry.contextParameters.halfViewHeightInGame + itemSize;
		
		float x = getRandomFloat(-w, w);
		float y = getRandomFloat(-h, h);
		
		rand.setVector(x, y, 0);	
	}
	
	public static boolean arePointsWithinRange(float x1, float y1, float x2, float y2, float range)
	{
		float dirX = (x2 - x1);
		float dirY = (y2 - y1);
		
		// Compares the squared distance with range squared, which avoids a square root. The test
		// is strict, so points exactly range apart are not within range.
		float mag = dirX * dirX + dirY * dirY;
		
		return mag < range*range;
	}
	
	public static boolean tossCoin() 
	{
		return (Math.random() < .5);
	}
	
	public static float radianToDegree(float radian)
	{
		return (float) (radian * (180.0f/Math.PI));
	}
	
	public static float findDegree(Vector2 a) 
	{
		float degree;
		float radian;
		// Expects a unit vector, since acos needs Y in [-1, 1]. The angle is measured from +Y and
		// runs from 0 to 180, negated when X is positive: (1, 0) gives acos(0) = 90, then -90.
		radian = (float) Math.acos(a.Y);
		degree = radianToDegree(radian);
		if(a.X > 0)
		{
			degree = degree * -1;	
		}
		return degree;
	}
	

	public static String md5Hash(String plainText)
	{
		String hash = null;
		try
		{
			MessageDigest m = MessageDigest.getInstance("MD5");
			byte[] data = plainText.getBytes();
			m.update(data,0,data.length);
			// Signum 1 keeps the digest positive. %032X left-pads with zeros to 32 uppercase hex
			// digits, so digests with leading zero bytes keep their full length.
			BigInteger i= new BigInteger(1,m.digest());
			hash = String.format("%1$032X", i);
		} 
		catch (NoSuchAlgorithmException e) 
		{
			e.printStackTrace();
		}
		
		return hash;
	}
	
	public static int[] getRandomIntArray(int numElements) 
	{
		// Builds a permutation of 0 to numElements-1. It starts from the identity, then makes two
		// passes that swap each slot with a random slot in [0, numElements). A count of 0 returns
		// an empty array.
		int[] arry = new int[numElements];
		int i, j;
		for(i = 0; i < numElements; ++i)
		{
			arry[i] = i;
		}
		
		for(j = 0; j < 2; ++j)
		{
			for(i = 0; i < numElements; ++i)
			{
				int toSwap = getRandomInt(0, numElements);
				
				// The XOR swap needs distinct slots, because XOR-swapping a slot with itself would
				// zero its value.
				if(toSwap != i)
				{
					//xor swap
					arry[i] = arry[i]^arry[toSwap];
					arry[toSwap] = arry[toSwap]^arry[i];
					arry[i] = arry[i]^arry[toSwap];
				}
			}
		}
		
		return arry;
	}
	
	public static int getResId(String variableName, String folderName) 
	{
		// getIdentifier returns 0 when no resource matches, and the resId > 0 check in
		// readStringFromResFile turns that into null.
		return ObjectRegistry.context.getResources().getIdentifier(variableName, folderName,ObjectRegistry.context.getPackageName());
	}
	
	public static String readStringFromResFile(int resId)
	{
		if(resId > 0)
		{
			InputStream inputStream = ObjectRegistry.context.getResources().openRawResource(resId); 

			try 
			{
				return getStringFromBufferedReader(new BufferedReader(new InputStreamReader(inputStream, "UTF8")));
			} 
			catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
			}
		}
		
		return null;
	}

	public static boolean writeStringToFile(String filePath, String data)
	{
		String state = Environment.getExternalStorageState();
		boolean mExternalStorageWriteable = false;
		boolean mExternalStorageAvailable = false;

		// Writing needs MEDIA_MOUNTED. Read-only media marks storage as available but not
		// writeable, which blocks the write below.
		if (Environment.MEDIA_MOUNTED.equals(state)) 
		{
		    // We can read and write the media
		    mExternalStorageAvailable = mExternalStorageWriteable = true;
		} 
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
		{
		    // We can only read the media
		    mExternalStorageAvailable = true;
		    mExternalStorageWriteable = false;
		} 
		else 
		{
		    // Something else is wrong. It may be one of many other states, but all we need
		    //  to know is we can neither read nor write
		    mExternalStorageAvailable = mExternalStorageWriteable = false;
		}

		if(mExternalStorageAvailable && mExternalStorageWriteable)
		{
			File root = Environment.getExternalStorageDirectory();
			// filePath is resolved against the external storage root, and an existing file there
			// is overwritten.
			File filename = new File(root, filePath);
			
			try 
			{
				FileOutputStream fw = new FileOutputStream(filename);
				try
				{
					fw.write(data.getBytes());
				}
				finally
				{
					fw.close();
				}
				return true;
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public static String readStringFromFile(String filePath)
	{
		String state = Environment.getExternalStorageState();
		boolean mExternalStorageWriteable = false;
		boolean mExternalStorageAvailable = false;

		if (Environment.MEDIA_MOUNTED.equals(state)) 
		{
		    // We can read and write the media
		    mExternalStorageAvailable = mExternalStorageWriteable = true;
		} 
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
		{
		    // We can only read the media
		    mExternalStorageAvailable = true;
		    mExternalStorageWriteable = false;
		} 
		else 
		{
		    // Something else is wrong. It may be one of many other states, but all we need
		    //  to know is we can neither read nor write
		    mExternalStorageAvailable = mExternalStorageWriteable = false;
		}

		// Reading needs only availability, so read-only media is accepted here.
		if(mExternalStorageAvailable)
		{
			File root = Environment.getExternalStorageDirectory();
			File filename = new File(root, filePath);

			try 
			{
				// A missing or unreadable file raises an IOException, which is caught below and
				// gives null.
				BufferedReader br = new BufferedReader(new FileReader(filename));
				return getStringFromBufferedReader(br);
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		
		return null;
	}

	public static String getStringFromBufferedReader(BufferedReader br)
	{
		try 
		{
			StringBuilder text = new StringBuilder();
			String line;
			
			// Every line, the last one included, gets a trailing '\n', so the output may end with
			// a newline the source lacked. Empty input returns an empty string.
			while ((line = br.readLine()) != null) 
			{
				text.append(line);
			    text.append('\n');
			}
			br.close();
			return text.toString();
		} 
		catch (IOException e) 
		{
			// On a read error the reader is still closed, any close failure is ignored, and null
			// is returned.
			e.printStackTrace();
			try
			{
				br.close();
			}
			catch (IOException closeError)
			{
			}
		}
		
		return null;
	}
}
