/*
 * Downloads one URL on a background thread and hands the result to native code on the GL thread.
 * With a path, the body overwrites that file and no bytes are kept; without one, it is collected
 * in memory and passed on as a byte array. doInBackground returns the byte count or a negative
 * status, and onPostExecute forwards it, with the url, path and callback type, to fileDownloaded
 * through the view's event queue.
 */
package com.welnozo.framework;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.http.util.ByteArrayBuffer;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class DownloaderTask extends AsyncTask<Void, Void, Long> {

	/**
	 * Static, so each new task replaces the view used by every task still running.
	 */
	private static Cocos2dxGLSurfaceView mGLView;
	Context mContext;
	String url;
	String path;
	int callbackType = 0; 
	
	/**
	 * Filled on the background thread and read later in the queued runnable; null when downloading
	 * to a file.
	 */
	ByteArrayBuffer byteArrayBuffer = null;
	
	public DownloaderTask(Context context, Cocos2dxGLSurfaceView glView, String url, String path, int callbackType)
	{
		this.mContext = context;
		DownloaderTask.mGLView = glView;
		this.url = url;
		this.path = path;
		this.callbackType = callbackType;
	}
	
	@Override
	protected void onPreExecute() 
	{  
	}  
	
	@Override
	protected Long doInBackground(final Void... unused) 
	{
		Long res;
		FileOutputStream fileOutputStream = null;
		HttpURLConnection httpConnection = null;
		
		// Stays 0 if the failure happens before a status is read, so the error result is then 0.
		int code = 0;
		
		try
		{
			URL originalUrl = new URL(url); 

		    httpConnection = (HttpURLConnection)originalUrl.openConnection(); 
		    httpConnection.connect();

		    File file = null;
		    
		    code = httpConnection.getResponseCode();

		    // download the file  
		    InputStream input = new BufferedInputStream(httpConnection.getInputStream()); 
		    
		    if(path != null)
		    {
		    	file = new File(path);
			    // Passing false truncates any existing file at path.
			    fileOutputStream = new FileOutputStream(file, false);
			    
			    byteArrayBuffer = null;
		    }
		    else
		    {
		    	// This is only the starting capacity; append grows the buffer as needed.
		    	byteArrayBuffer = new ByteArrayBuffer(65535);
		    }

		    long recv_total = 0;  

		    byte data[] = new byte[65535];  
		    int bytesRead = 0;
		    
		    // read returns -1 at end of stream, which ends the loop.
		    while ((bytesRead = input.read(data, 0, data.length)) > 0) 
		    {
		        recv_total += bytesRead;
		        if(fileOutputStream != null)
		        {
		        	fileOutputStream.write(data, 0, bytesRead);
		        }
		        
		        if(byteArrayBuffer != null)
		        {
		        	byteArrayBuffer.append(data, 0, bytesRead);	
		        }		        
		    } 
		    
		    if(fileOutputStream != null)
		    {
		    	fileOutputStream.flush();
		    	fileOutputStream.close();
		    }
		    
		    if(path != null)
		    {
		    	Log.d("DownloaderTask", "Downloaded " + url + " to " + path + " , size = " + recv_total + " bytes");	
		    }
		    else
		    {
		    	Log.d("DownloaderTask", "Downloaded " + url + " , size = " + recv_total + " bytes");
		    }
		   			    
		    res = recv_total;
		}
		catch(UnknownHostException ehost)
		{
			if(path != null)
		    {
				Log.d("DownloaderTask", "Download of " + url + " to " + path + " , failed with UnknownHostException");	
		    }
		    else
		    {
		    	Log.d("DownloaderTask", "Download of " + url + " , failed with UnknownHostException");
		    }
			
			// -666 marks an unresolved host, kept apart from the negated HTTP status results.
			res = new Long(-666);
		}
		catch(Exception e)
		{
			if(path != null)
		    {
				Log.d("DownloaderTask", "Download of " + url + " to " + path + " , failed with " + code);	
		    }
		    else
		    {
		    	Log.d("DownloaderTask", "Download of " + url + " , failed with " + code);
		    }
			
			// Negated HTTP status: for example, a 404 makes getInputStream throw and the result
			// becomes -404.
			res = new Long(-code);
		}
		finally
		{
			try { if(fileOutputStream != null) fileOutputStream.close(); } catch(Exception e) {}
			if(httpConnection != null) httpConnection.disconnect();
		}
		
		return res;
	}
	
	@Override
	protected void onPostExecute(final Long result) 
	{
		// Narrowed to int for the native call, so negative statuses pass through unchanged.
		final int size = result.intValue();
		
		Log.d("DownloaderTask", "Result " + result);
		
		mGLView.queueEvent(new Runnable() 
		{	
			public void run()
			{
				if(byteArrayBuffer != null)
				{
					fileDownloaded(url, path, byteArrayBuffer.toByteArray(), size, callbackType);
				}
				else
				{
					fileDownloaded(url, path, null, size, callbackType);
				}
				
			}
		});
	}
	
	public static native boolean fileDownloaded(String url, String localPath, byte[] data, int sizeOfFile, int callbackType);
}
