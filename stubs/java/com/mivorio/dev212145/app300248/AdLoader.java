// Stand-in for the ad network: it serves no ad, so the ad layout stays empty.
package com.mivorio.dev212145.app300248;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader
{
	private AdLoader()
	{
	}

	public static void loadContentAd(Activity activity, LinearLayout adLayout)
	{
	}
}
