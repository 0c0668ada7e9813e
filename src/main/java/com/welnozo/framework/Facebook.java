/*
 * Asks the Facebook SDK whether the signed-in user likes a page named "Welnozo" and reports the
 * answer to native code on the GL thread. checkForWelnozoLike either sends message 1 to handler at
 * once, when a session is open, or starts a login that asks for user_likes. In the second case the
 * session callback sends the message once the session opens. The handler then runs a Graph API
 * me/likes request and queues androidCheckForLikeResult. init decides from AppConfig.facebookAppID
 * whether any of this runs, and onActivityResult must be forwarded for the login to finish.
 */
package com.welnozo.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welnozo.configuration.AppConfig;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;

public class Facebook {

	private static boolean facebookEnabled = false;
	
	// Facebook callback 
	private static Cocos2dxGLSurfaceView mGLView;
	private static Context mContext;	
	/**
	 * True while a login started by checkForWelnozoLike is pending; it is cleared before message 1
	 * is sent, so each request triggers one check.
	 */
	private static boolean autoCheckForWelnozoLike = false;
	
	public static void init(Context context, Cocos2dxGLSurfaceView glView)
	{
		mGLView = glView;
		mContext = context;	
		
		if(AppConfig.facebookAppID != null && !AppConfig.facebookAppID.equals("0") && !AppConfig.facebookAppID.equals(""))
		{
			facebookEnabled = true;
		}
		else
		{
			facebookEnabled = false;
		}	
	}
	
	public static void onResume()
	{
		if(facebookEnabled == false)
		{
			return;
		}
		
		// Reports the install for the configured app ID on every resume while enabled.
		Settings.publishInstallAsync(mContext.getApplicationContext(), AppConfig.facebookAppID);
	}
	
	// Called after sign-in activity 
    public static void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
		if(facebookEnabled == false)
		{
			return;
		}
		
		if(Session.getActiveSession() != null)
		{
			// Passes the login activity's result to the active session so its open request can
			// complete and fire the status callback.
			Session.getActiveSession().onActivityResult((Activity)mContext, requestCode, resultCode, data);
		}
    }
    
    public static native void androidCheckForLikeResult(boolean yesItDoes);
    
    /**
     * Returns true only for a session that is already open. Otherwise it starts a new login and
     * returns false, and the check then runs from the callback.
     */
    private static boolean sessionIsValid()
    {
    	Session session = Session.getActiveSession();
    	
    	if(session != null && session.isOpened()) 
    	{
    		// session is valid, i mean we're logged in
    		return true;
    	}
    	else
    	{
    		// session is invalid, login again
    		session = (new Session.Builder(mContext)).setApplicationId(AppConfig.facebookAppID).build();
    		Session.setActiveSession(session);
    		
    		Session.OpenRequest openRequest = new Session.OpenRequest((Activity)mContext);
    		openRequest.setCallback(new Session.StatusCallback() 
    		{
    			@Override
    			public void call(Session session, SessionState state, Exception exception) 
    			{
    				// Only the first state change that finds the session open sends the message,
    				// because the flag is cleared.
    				if(session.isOpened() && autoCheckForWelnozoLike) 
    				{
    					// user has opened a session; later state changes check no more
    					autoCheckForWelnozoLike = false;
    					handler.sendEmptyMessage(1);
    				}
    			}
    		});
    		
    		// read permission needed to query the user's likes
    		openRequest.setPermissions(Arrays.asList("user_likes"));
    		
    		// open the request.
    		session.openForRead(openRequest);    		
    	}
    	
    	return false;
    }
    
    /**
     * Returns true only when the check started at once. false does not mean there is no like,
     * since the answer always comes later through androidCheckForLikeResult.
     */
    public static boolean checkForWelnozoLike()
    {
    	boolean res = false;
    	
    	if(facebookEnabled == false)
    	{
    		return res;
    	}
    	else
    	{
    		// remember the option until the sign-in activity has finished
    		autoCheckForWelnozoLike = true;
    		
    		if(sessionIsValid())
    		{
    			// session already open, so the check is run right away instead of from the sign-in callback
    			autoCheckForWelnozoLike = false;
    			handler.sendEmptyMessage(1);  
    			
    			res = true;
    		}
    	}
    	
    	return res;
    }
    
    /**
     * Message 1 is the only handled case; it queries the user's likes and reports whether the page
     * is among them.
     */
    public static Handler handler = new Handler() 
    {
    	public void handleMessage(Message msg) 
    	{       		
    		switch (msg.what)
    		{
    		    case 1:
    		    {	    		
		            // callback for the likes request
		            Request.Callback callback = new Request.Callback() 
		            {  
		            	public void onCompleted(Response response) 
		            	{  
		            		try
		            		{
			            		// A missing graph object or data array throws here, and that case
			            		// is reported as false below.
			            		JSONArray likes = response.getGraphObject().getInnerJSONObject().getJSONArray("data");

			            		for(int i = 0; i < likes.length(); ++i)
			            		{				            			
			            			String pageName = likes.getJSONObject(i).getString("name");			            			
			            			
			            			// Exact, case-sensitive name comparison; only the likes
			            			// returned in this one response are scanned.
			            			if(pageName.equals("Welnozo"))
			            			{
			            				mGLView.queueEvent(new Runnable() 
			            				{
			            					public void run() 
			            					{
			            						// Facebook callback - result of Facebook check for Welnozo like
			            						androidCheckForLikeResult(true);
			            					}
			            				});
			            				
			            				// Returning keeps the false result below from also being
			            				// queued.
			            				return;
			            			}
			            		}
		            		}
		            		catch(Exception e)
		            		{
		            			Log.d("FACEBOOK", "Failed to parse respose");
		            		}
		            		
		            		mGLView.queueEvent(new Runnable() 
		    				{
		    					public void run() 
		    					{
		    						// Facebook callback - result of Facebook check for Welnozo like
		    						androidCheckForLikeResult(false);
		    					}
		    				});
		            		
		            	}  
		            };  
		            
		            // create and execute a request to the Graph API.
		            Request request = new Request(Session.getActiveSession(), "me/likes", null, HttpMethod.GET, callback);  
		            // Runs the request off the handler's thread; the callback above receives the
		            // response.
		            RequestAsyncTask task = new RequestAsyncTask(request);  
		            task.execute();    
    		    	break;
    		    }
    		    
    		    default:
    		    {
    		    	break;
    		    } 
    		}   		
    	}
    }; 
}
