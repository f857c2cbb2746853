/*
 * Holds the Amazon app key read from a campaign JSON node and sets the item's ad type to AMAZON.
 * If the node has no "appKey" field, or the lookup throws for any other reason, the exception is
 * caught, a warning is logged and getAppKey returns null.
 */
package com.obvizo.v2.data.ads.amazon;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdItem;
import com.obvizo.v2.utils.GBLog;

public class AmazonAdItem extends AdItem
{

    /** The Constant TAG. */
    private final static String TAG = AmazonAdItem.class.getSimpleName();

    private String amazonAppKey;

    /**
     * Instantiates a new amazon item.
     * 
     * @param campaign
     *            the information about our view
     */
    public AmazonAdItem(JsonNode campaign)
    {
        GBLog.v(TAG, "initializing amazonItem");
        mType = SettingsConstants.AdType.AMAZON;
        try
        {
            amazonAppKey = campaign.get("appKey").textValue();
        }
        catch (Exception e)
        {
            GBLog.w(TAG, "appKey impossible to get, campaign not retrieved");
        }
    }

    public String getAppKey()
    {
        return amazonAppKey;
    }

}
