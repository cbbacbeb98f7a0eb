/*
 * Static HTTP helpers: a UTF-8 form POST that returns the body as text, image downloads through
 * URL.getContent, and a bitmap fetch backed by a disk cache keyed by a name taken from the URL.
 * postData does the network work and getResponse turns the entity into a string;
 * postDataInBackground runs postData on a new thread and inspects the first reply line. Failures
 * surface as null returns or log lines rather than exceptions, except from fetch, which throws.
 */
package com.wellelia.pixelengine.Server;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.wellelia.pixelengine.Callbacks.PostDataCallback;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Utility.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class Server
{
    /**
     * Blocks on the network, so callers run it off the main thread. A null result means a status
     * of 300 or above, or a protocol or I/O exception, which is swallowed here.
     */
    public static String postData(List<NameValuePair> nameValuePairs, String postURI) {
        // Create a new HttpClient and Post Header
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(postURI);
        String ret = null;
        
		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			// Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            // Redirects count as failure just like errors; only 1xx and 2xx bodies are read.
            if(response.getStatusLine().getStatusCode()>=300){
                ret = null;
            }
            else{
                ret = Server.getResponse(response);
            }
			
        }
        catch (ClientProtocolException e)
        {
        }
        catch (IOException e)
        {
        }

        return ret;
    }
    /**
     * Takes the first alphanumeric run followed by any one character and an image extension, then
     * removes dots, e.g. media/logo.png gives "logopng"; the unescaped dot also lets logoXpng
     * match. Returns an empty string when nothing matches.
     */
    public static String getImgNameFromURL(String mediaURL){
        Pattern IMG_PATTERN = Pattern.compile("[0-9a-zA-Z]+.(png|jpg|jpeg)");
        Matcher m = IMG_PATTERN.matcher(mediaURL);
        String s= "";
        if(m.find()){
            try {
                s = m.group(0).replaceAll("[.]","");
            }catch (Exception e){}
        }
        return s;
    }
    
    /**
     * Decodes the entity with the platform default charset and returns null only if the content
     * stream cannot be opened; a read error partway through returns the text gathered so far.
     */
    public static String getResponse(HttpResponse response) 
    {
    	BufferedReader in = null;
    	String ret;
    	try
    	{
	    	try 
	    	{
		        in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			} 
	    	catch (IllegalStateException e) 
	    	{
				e.printStackTrace();
				return null;
			} 
	    	catch (IOException e)
	    	{
				e.printStackTrace();
				return null;
			}
	        
	        StringBuffer sb = new StringBuffer("");
	        String line = "";
	        // Every line, including the last, ends with the system separator, so CRLF endings in
	        // the reply come back normalized.
	        String NL = System.getProperty("line.separator");
	        try {
		        while ((line = in.readLine()) != null) 
		        {
		            sb.append(line + NL);
		        }
	        } 
			catch (IOException e) {
					e.printStackTrace();
			}
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

	        ret = sb.toString();
    	}
    	finally
    	{
    		// Make sure the reader is closed on every exit path
    		if (in != null)
    		{
    			try {
    				in.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}
        
        return ret;
    }
  
    /**
     * Returns null when the download or decode fails; any exception, including a failed cast of
     * the fetched content, is logged and swallowed.
     */
    public static Bitmap fetchBitmap(String mediaURL)
    {
        Bitmap bitmap = null;
        try {
        InputStream is = (InputStream) fetch(mediaURL);
        bitmap = BitmapFactory.decodeStream(is);
        is.close();
        } catch(Exception e)
        {
            DebugLog.e(PixelEngineSettings.TAG, "Error trying to fetch bitmap: " + mediaURL + "\n" + e.toString());
        }
        return bitmap;
    }
    /**
     * On a cache miss it downloads the image and stores the result under the same key. Without a
     * disk cache it returns null and fetches nothing.
     */
    public static Bitmap fetchBitmapWithCache(String mediaURL)
    {
        Bitmap bitmap = null;
        String imgName = getImgNameFromURL(mediaURL);
        if(ObjectRegistry.diskCache!=null)
        {
            bitmap = ObjectRegistry.diskCache.getBitmapFromDiskCache(imgName);

            if(bitmap==null)
            {
                bitmap = fetchBitmap(mediaURL);
                ObjectRegistry.diskCache.addBitmapToCache(imgName, bitmap);
            }
        }
        return bitmap;
    }
    /**
     * Only spaces are percent-encoded before the URL is built; a failure is logged and gives null.
     */
    public static Drawable fetchImage(String url) {
        Drawable d = null;

        try {
            url = url.replaceAll(" ", "%20");
            InputStream is = (InputStream) fetch(url);
            d = Drawable.createFromStream(is, "src");
            is.close();
        } catch (MalformedURLException e) {
            DebugLog.e("Server","url"+url);
            DebugLog.e("Server","error at URI"+e);
        } catch (IOException e) {
            DebugLog.e("Server","io exception: " + e);
            DebugLog.e("Server","Image NOT FOUND");
        }
        return d;
    }
   
    /**
     * Returns whatever content object the URL's handler produces; the image helpers cast it to
     * InputStream.
     */
    public static Object fetch(String address) throws MalformedURLException,IOException
    {
        URL url = new URL(address);

        return url.getContent();
    }
    /**
     * Both callbacks run on the new thread, not the main thread, and exactly one of them fires per
     * call. successResponse gets every reply line only when the first line equals the literal
     * marker; otherwise failConnectResponse gets a message.
     */
    public static void postDataInBackground(final List<NameValuePair> nameValuePairs, final String URL, final PostDataCallback callback)
    {
    	new Thread(new Runnable()
    	{
			@Override
			public void run()
			{
				String data = Server.postData(nameValuePairs, URL); 	
				boolean returnValue = true;
				String error = "";
				if(data == null)
				{					
					returnValue = false;
					error = "Could not connect to the internet";
				}
				else
				{
					// Splits on LF or CRLF; an empty body yields one empty string, which then
					// fails the marker check.
					String[] result = data.split("\\r?\\n");			
					if(!result[0].equals("Acknowleged"))
					{
						returnValue = false;
						error = "Error communicating with Northwind Games Server.";
					}
					if(returnValue)
					{
						callback.successResponse(result);
					}
				}
				if(!returnValue)
					callback.failConnectResponse(error);
			}
    	}).start();
    }
}
