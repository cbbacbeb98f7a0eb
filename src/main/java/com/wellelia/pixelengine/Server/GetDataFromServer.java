/*
 * Posts form fields to a URL off the main thread and passes the outcome to callbacks. The
 * constructor copies the varargs pairs into a list, and doInBackground stores the callbacks given
 * to execute and runs Server.postData. onPostExecute, which AsyncTask runs on the main thread
 * afterwards, then calls successResponse or failConnectResponse on each callback.
 */
package com.wellelia.pixelengine.Server;

import android.os.AsyncTask;

import com.wellelia.pixelengine.Callbacks.PostDataCallback;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class GetDataFromServer extends AsyncTask<PostDataCallback, Integer, Boolean>
{
	public PostDataCallback[] postActions;
	ArrayList<NameValuePair> postDatas = null;
	private String address;
	private String[] datas;
	private String error = "Error";
	public GetDataFromServer(String address, NameValuePair ... postDatas)
	{
		if (postDatas != null && postDatas.length > 0)
		{
			this.postDatas = new ArrayList<NameValuePair>(postDatas.length);
			for (NameValuePair postData : postDatas)
			{
				this.postDatas.add(postData);
			}
		}
		else {
			// An empty list rather than null, so postData always receives a list to encode.
			this.postDatas = new ArrayList<NameValuePair>(0);
		}
		this.address = address;
	}
	@Override
	protected Boolean doInBackground(PostDataCallback... postActions) 
	{		
		this.postActions = postActions;
		String data = Server.postData(postDatas, address);
		if(data == null)
		{					
			error = "Error connecting to server.";
			return false;
		}
		else
		{							
			// The whole body goes into one element, whereas Server.postDataInBackground splits the
			// reply into lines.
			datas = new String[]{data};
			return true;
		}
	}

	@Override
    protected void onPostExecute(Boolean isAck)
	{
		if (isAck)
		{
			for (PostDataCallback callback : postActions)
				callback.successResponse(datas);
		}
		else
		{
			for (PostDataCallback callback : postActions)
				callback.failConnectResponse(error);
		}
	}
}
