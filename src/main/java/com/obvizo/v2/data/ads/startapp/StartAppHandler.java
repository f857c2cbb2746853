/*
 * Connects StartApp ads to the app's ad listener. getSplash initializes StartApp on the UI thread
 * and loads an interstitial with this object as event listener. onReceiveAd then shows it with
 * this object as display listener, and the display and hide callbacks report didGetSplash and
 * didClosed. getBanner shows a StartApp search box instead of a banner. Both paths read the
 * developer and app IDs from the StartAppAdItem given at construction.
 */
package com.obvizo.v2.data.ads.startapp;

import android.app.Activity;
import android.content.Context;

import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdsHandlerListener;
import com.obvizo.v2.data.ads.IAdsHandler;
import com.obvizo.v2.utils.GBLog;
import com.searchboxsdk.android.StartAppSearch;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

public class StartAppHandler extends AbstractAdHandler implements IAdsHandler, AdDisplayListener, AdEventListener
{
    
    /** The Constant TAG. */
    private static final String TAG = StartAppHandler.class.getSimpleName();
    
    /** The Startapp item. */
    private StartAppAdItem mItem = null;
    
    private long mLastTimeAdHasBeenRefreshed = -1;
    
    /**
     * Created only inside the runnable that getSplash posts; onReceiveAd calls show on it, so
     * getSplash must have run first.
     */
    private StartAppAd mStartAppAd;
    
    /**
     * Receives every outcome this handler reports: load failures, splash display and close.
     */
    private AdsHandlerListener mListener;
    
    /**
     * Instantiates a new StartApp handler.
     * 
     * @param item
     *            the informations about our ad
     * @param pListener
     *            the listener notified of the ad events
     */
    public StartAppHandler(StartAppAdItem item, AdsHandlerListener pListener)
    {
        mItem = item;
        mListener = pListener;
    }
    
    // ===========================================================
    // Methods
    // ===========================================================
    
    @Override
    protected void refreshAdViewBanner(final Context iContext)
    {
    }
    
    @Override
    public void refresh()
    {
    }
    
    @Override
    public void getBanner(final Activity activity)
    {
        // Posted to the UI thread because StartAppSearch works with the activity's views. The
        // failure callback below is sent on the calling thread right after posting, on every call.
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                StartAppSearch.init(activity, mItem.getDevelopperId(), mItem.getAppId());
                StartAppSearch.showSearchBox(activity);
            }
        });
        mListener.didFailGetBanner();
    }
    
    @Override
    public void getSplash(final Activity activity)
    {
        // Captured so the anonymous Runnable can pass this handler, not itself, as the
        // AdEventListener.
        final StartAppHandler self = this;
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                StartAppAd.init(activity, mItem.getDevelopperId(), mItem.getAppId());
                mStartAppAd = new StartAppAd(activity);
                mStartAppAd.loadAd(self); // load the ad
            }
        });
    }
    
    /**
     * A failed interstitial load is reported through the banner-failure callback, the same one
     * getBanner uses.
     */
    @Override
    public void onFailedToReceiveAd(Ad arg0)
    {
        GBLog.i(TAG, "onFailedToReceiveAd");
        mListener.didFailGetBanner();
    }
    
    /**
     * Showing the ad from here links the two listener roles: the ad loaded through getSplash is
     * displayed with this handler as its AdDisplayListener.
     */
    @Override
    public void onReceiveAd(Ad arg0)
    {
        GBLog.i(TAG, "onReceiveAd");
        // Show the loaded interstitial
        mStartAppAd.show(this);
    }
    
    /**
     * Reports the splash as shown, passing null and both flags false.
     */
    @Override
    public void adDisplayed(Ad arg0)
    {
        GBLog.i(TAG, "onAdDisplayed");
        mListener.didGetSplash(null, false, false);
    }
    
    @Override
    public void adHidden(Ad arg0)
    {
        GBLog.i(TAG, "onAdHidden");
        mListener.didClosed();
    }
}
