/*
 * Holds the StartApp developer and app IDs read from a campaign JSON node, with the item's type
 * set to STARTAPP. Both fields start as null, and a failure reading either one is caught and
 * logged. The reads run in order, so a missing "developerId" also leaves appId null even when
 * "appId" is present.
 */
package com.obvizo.v2.data.ads.startapp;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdItem;
import com.obvizo.v2.utils.GBLog;

public class StartAppAdItem extends AdItem
{
    /** The Constant TAG. */
    private final static String TAG = StartAppAdItem.class.getSimpleName();

    private String developperId = null;

    private String appId = null;

    /**
     * Instantiates a new StartApp item.
     * 
     * @param campaign
     *            the information about our view
     */
    public StartAppAdItem(JsonNode campaign)
    {
        mType = SettingsConstants.AdType.STARTAPP;
        try
        {
            developperId = campaign.get("developerId").textValue();
            appId = campaign.get("appId").textValue();
        }
        catch (Exception e)
        {
            GBLog.w(TAG, "developperId or appId impossible to get, campaign not retrieved");
        }
    }

    public String getDevelopperId()
    {
        return developperId;
    }

    public String getAppId()
    {
        return appId;
    }
}
