/*
 * Bridges Google Play in-app billing, through an IabHelper, to native code through AppServices
 * callbacks. The constructor starts setup asynchronously, and only a successful setup makes
 * supported true. Before that, purchaseProduct does nothing, and restorePurchases only records the
 * request so the setup callback can replay it. RegisterProduct fills the SKU list sent with the
 * inventory query, and MarkConsumable decides which finished purchases are consumed. The host
 * Activity must forward onActivityResult here, or the purchase flow never reports back.
 */
package com.welnozo.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welnozo.billing.util.IabHelper;
import com.welnozo.billing.util.IabResult;
import com.welnozo.billing.util.Inventory;
import com.welnozo.billing.util.Purchase;
import com.welnozo.billing.util.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class BillingAndroid 
{
	private final int MESSAGE_PURCHASE_PRODUCT = 100;
	/**
	 * SKUs passed to queryInventoryAsync so their details come back; only RegisterProduct adds to
	 * it.
	 */
	private List<String> availableProducts;
	/**
	 * SKUs that ConsumeProduct consumes; a duplicate entry is harmless because IsConsumable stops
	 * at the first match.
	 */
	private List<String> consumableProductIds;
	
	private Context mContext;
	private IabHelper mHelper;
	/**
	 * An intent extra can clear this during setup, and restorePurchases sets it back to true on
	 * every call, so a cleared flag skips one restore.
	 */
	private boolean shouldRestoreTransactions = true;
	/**
	 * Written only by the setup callback; purchaseProduct and restorePurchases act only when it is
	 * true.
	 */
	private boolean supported = false;
	/**
	 * The SKU most recently passed to purchaseProduct; the failure paths report against it, and it
	 * is never cleared.
	 */
	private String inPurchaseProduct = null;
	/**
	 * Set when restorePurchases runs before setup has succeeded, so the setup callback can run the
	 * restore then.
	 */
	private boolean initialRestorePurchaseRequest = false;
	
	/**
	 * Logs success whatever the IabResult says; the native side is not told about consumption.
	 */
	IabHelper.OnConsumeFinishedListener onConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
	{
		public void onConsumeFinished(Purchase purchase, IabResult result) 
		{
            Log.d("IAB", "Item consumed successfully");
		}
	};

	/**
	 * On success, reports details for every returned SKU, then every owned purchase, and finally
	 * the end of the restore. On failure it only logs, so androidBillingNotifyRestore is not sent.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	    public void onQueryInventoryFinished(IabResult result,
	    		Inventory inventory) {
	        Log.d("IAB", "Query inventory finished.");
	        
	        // Have we been disposed of in the meantime? If so, quit.
	        if (mHelper == null) return;
	        
	        // Is it a failure?
	        if (result.isFailure()) 
	        {
	            Log.d("IAB", "Failed to query inventory: " + result);
	        } 
	        else 
	        {
	            Log.d("IAB", "Query inventory was successful.");

	            List<SkuDetails> skuDetails = inventory.getAllSKUs();
	            
	            if(skuDetails != null)
	            {
	            	for(int i = 0; i < skuDetails.size(); ++i)
		            {
		            	SkuDetails det = skuDetails.get(i);
		            	
		            	AppServices.androidBillingNotifySKUDetails(det.getSku(), det.getPrice());
		            }	
	            }
	            
	            List<Purchase> purchases = inventory.getAllPurchases();
	            if(purchases != null)
	            {
		            for(int i = 0; i < purchases.size(); ++i)
		            {
		            	Purchase pur = purchases.get(i);
		            	
		            	Log.d("IAB", "Purchase: (" + pur.getSku() + "), state: " + String.valueOf(pur.getPurchaseState()));
		            	
		            	// A purchase state of 0 is reported with success flag 1, and any other
		            	// state with 0.
		            	if(pur.getPurchaseState() == 0)
		            	{
		            		AppServices.androidBillingNotifyPurchase(pur.getSku(), 1, 0);
		            	}
		            	else
		            	{
		            		AppServices.androidBillingNotifyPurchase(pur.getSku(), 0, 0);	
		            	}
		            }
	            }	            	            
	            
	            AppServices.androidBillingNotifyRestore();
	        }
	    }
	};

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
	{
	    public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
	    {
	        // On failure the purchase object may not describe the product, which is why the
	        // failure branches use inPurchaseProduct.
	        Log.d("IAB", "Purchase finished: " + result + ", purchase: " + purchase + " (" + inPurchaseProduct + ")");
	        
	        if (mHelper == null) 
	        {
	        	// helper has been disposed of in the meantime
	        	return;
	        }
	        
	        if(result.isFailure()) 
	        {
	            // 7: item already owned
	            if (result.getResponse() == 7) 
	            {
	                Log.d("IAB", "Purchase failed but already owning: " + inPurchaseProduct);
	                
	                if(inPurchaseProduct != null)
	                {
	                	// Non-consumable owned items count as bought; consumable ones are handed
	                	// to ConsumeProduct.
	                	if(!IsConsumable(inPurchaseProduct))
		                {
		                	AppServices.androidBillingNotifyPurchase(inPurchaseProduct, 1, 0);
		                }
	                	else
	                	{
	                		ConsumeProduct(purchase);
	                	}
	                }	                                
	            }
	            else
	            {
	            	// Any other failure is reported as a failed purchase of the last requested
	            	// SKU.
	            	if(inPurchaseProduct != null)
	            	{
	            		AppServices.androidBillingNotifyPurchase(inPurchaseProduct, 0, 0);	
	            	}	            	
	            	Log.d("IAB", "Error purchasing: " + result);
	            }
	        } 
	        else 
	        {
	        	// consumeAsync runs in the background, so the notification below usually goes out
	        	// before consumption finishes.
	        	ConsumeProduct(purchase);
	        	
	        	Log.d("IAB", "Purchase successful, state: " + String.valueOf(purchase.getPurchaseState()));
	        	            
	            if(purchase.getPurchaseState() == 0)
            	{
            		AppServices.androidBillingNotifyPurchase(purchase.getSku(), 1, 0);
            	}
            	else
            	{
            		AppServices.androidBillingNotifyPurchase(purchase.getSku(), 0, 0);	
            	}   
	        }      
	    }
	};
	
	/**
	 * The context must be an Activity, because purchaseProduct, restorePurchases and setup all
	 * cast it.
	 */
	public BillingAndroid(Context context)
	{
		mContext = context;	
		consumableProductIds = new ArrayList<String>();
		
		availableProducts = new ArrayList<String>();
		
		String tmp = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		
        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(mContext, tmp);
        
    	// enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);
        
    	// Start setup. This is asynchronous and the specified listener
 		// will be called once setup completes.
 		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() 
 		{
 			public void onIabSetupFinished(IabResult result) 
 			{
 				Log.d("IAB", "Setup finished.");
 				
 				// A failed setup leaves supported false, so later purchase and restore calls stay
 				// no-ops.
 				if (!result.isSuccess()) {
 					// Oh noes, there was a problem.
 					Log.d("IAB", "Problem setting up in-app billing: " + result);
 					supported = false;
 					return;
 				}
 		
 				// helper may have been disposed of in the meantime
 				if(mHelper == null) 
 				{
 					supported = false;
 					return;	
 				}
 		 		
 				Log.d("IAB", "Setup successful. Querying inventory.");
 				supported = true;	
 				
 				// Errors while reading the launch intent are ignored, and
 				// shouldRestoreTransactions keeps its value.
 				try
 				{
 					// check for intent option
 	 				Intent intent = ((Activity)mContext).getIntent();
 	 				Bundle extras = intent.getExtras();

 	 				if(extras != null)
 	 				{
 	 					if(extras.containsKey("RestoreTransactions"))
 	 					{
 	 						// Only the exact string "0" disables the restore; any other value
 	 						// leaves it on.
 	 						if(extras.getString("RestoreTransactions").equals("0"))
 	 						{
 	 							shouldRestoreTransactions = false;
 	 						}
 	 					}	
 	 				}			
 				}
 				catch(Exception e)
 				{
 					
 				}
 				
 				// Replays a restore that was requested before setup finished, unless the intent
 				// disabled it.
 				if(initialRestorePurchaseRequest && shouldRestoreTransactions)
 				{
 					restorePurchases();
 				}
 			}
 		});   
	}
	
	/**
	 * Consumes only SKUs marked with MarkConsumable. Others are kept, so a later inventory query
	 * still lists them.
	 */
	public void ConsumeProduct(Purchase purchase)
	{
		Log.d("IAB", "Check consume of product " + purchase);
		
		if(IsConsumable(purchase.getSku()))
    	{
    		Log.d("IAB", "Will consume product " + purchase); 
    		
    		mHelper.consumeAsync(purchase, onConsumeFinishedListener);
    	}
	}
	
	public boolean isBillingSupported()
	{
		return supported;
	}
	
	/**
	 * Linear search with equals, so the match is exact and case-sensitive.
	 */
	public boolean IsConsumable(String productId)
	{
		boolean res = false;
		
		for(int i = 0; i < consumableProductIds.size(); ++i)
		{
			if(productId.equals(consumableProductIds.get(i)))
			{
				res = true;
				break;
			}
		}
		
		return res;
	}
	
	public void RegisterProduct(String productId)
	{
		availableProducts.add(productId);
	}
	
	public void MarkConsumable(String productId)
	{
		consumableProductIds.add(productId);
	}
	
	/**
	 * Silently ignored until setup has succeeded. The flow is started on the UI thread, and its
	 * result arrives in mPurchaseFinishedListener.
	 */
	public void purchaseProduct(final String productId)
	{
		if(mHelper != null && supported)
		{
			((Activity)mContext).runOnUiThread(new Runnable()
	    	{
	    	    public void run() 
	    	    {    		
	    	    	Log.d("IAB", "Purchase '" + productId + "'");
	    	    	
	    	    	inPurchaseProduct = productId;
	    	    	// Request code 10001 marks this flow's result when onActivityResult hands it
	    	    	// to handleActivityResult.
	    	    	mHelper.launchPurchaseFlow((Activity)mContext, productId, 10001, mPurchaseFinishedListener, "DWIAB");	
	    	    }        
	    	});	
		}		
	}
	
	/**
	 * Returns true only when the helper recognised and consumed the result; otherwise the caller
	 * should handle it itself.
	 */
	public boolean onActivityResult (int requestCode, int resultCode, Intent data)
	{
		Log.d("IAB", "onActivityResult(" + String.valueOf(requestCode) + "," + String.valueOf(resultCode) + "," + data);
		
		if (mHelper != null && mHelper.handleActivityResult(requestCode, resultCode, data)) {
			Log.d("IAB", "onActivityResult handled by IABUtil.");
			return true;
		}
		else {
			// not related to in-app billing
			return false;
		}
	}
	
	/**
	 * Before setup has succeeded this only records the request. Afterwards it queries inventory on
	 * the UI thread unless the flag is cleared. Either way the flag is reset to true on return.
	 */
	public void restorePurchases()
	{
		if(mHelper == null || !supported)
		{
			initialRestorePurchaseRequest =  true;
			
			return;
		}
		
		try
		{
			if(shouldRestoreTransactions && mHelper != null && supported)
			{
				((Activity)mContext).runOnUiThread(new Runnable()
		    	{
					@Override
					public void run() 
		    	    {    		
		    	    	try
		    	    	{
			    	    	Toast.makeText(mContext, "Restoring transactions...", Toast.LENGTH_LONG).show();
			    	    	
			    	    	// Passing true asks for SKU details, including price, for
			    	    	// availableProducts as well as owned purchases.
			    	    	mHelper.queryInventoryAsync(true, availableProducts, mGotInventoryListener);
		    	    	}
		    	    	catch(Exception e)
		    	    	{
		    	    		
		    	    	}
		    	    }
				});
			}
		}
		catch(Exception e)
		{
			
		}
		
		// Default behaviour is to always check also restore transactions
		shouldRestoreTransactions = true;
	}
	
    public Handler handler = new Handler() 
    {
    	public void handleMessage(Message msg) 
    	{       		
    		switch (msg.what)
    		{
    		    case MESSAGE_PURCHASE_PRODUCT:
    		    {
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
