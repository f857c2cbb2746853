package com.startapp.android.publish;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for StartApp's SDK, which can't be had here. An ad loads when init was given both ids;
 * it shows as a plain dialog that says "Ad".
 */
public class StartAppAd extends Ad {

	private static String sDeveloperId;
	private static String sAppId;

	private final Context mContext;

	public static void init(Context context, String developerId, String appId) {
		sDeveloperId = developerId;
		sAppId = appId;
	}

	public StartAppAd(Context context) {
		mContext = context;
	}

	/**
	 * Answers at once from the init ids alone, whereas StartApp's SDK loads ads over the network
	 * and answers later.
	 */
	public void loadAd(AdEventListener listener) {
		if (sDeveloperId != null && sAppId != null)
			listener.onReceiveAd(this);
		else
			listener.onFailedToReceiveAd(this);
	}

	public void show(final AdDisplayListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage("Ad").create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				listener.adHidden(StartAppAd.this);
			}
		});
		dialog.show();
		listener.adDisplayed(this);
	}
}
