package com.mivorio.dev658979.app758810;

import android.content.Context;
import android.widget.Toast;

public class Market233683 {

	public void runIntent(Context c)
	{
	    String sublink = c.getApplicationContext().getResources().getString(R.string.Market233683_sublink);
		if(PlatformUtils.isAmazonStore())
		{
			// Amazon app store
			String appStoreAppId = PlatformUtils.getAmazonAppId(sublink);
			if(appStoreAppId.length() > 0)
			{
				// Amazon market protocol
				PlatformUtils.openStoreLink(c, "amzn://apps/" + appStoreAppId, 
					"http://www.amazon.com/gp/mas/dl/" + appStoreAppId);
			}
			else
			{
				// Unable to find app id in link.
				Toast.makeText(c, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
		else if(PlatformUtils.hasRemappedStoreLinks())
		{
	    	String sublinkRemapValue = PlatformUtils.getRemappedStoreLink(c, sublink);
			// A null or empty remapped link opens nothing and shows no message.
			if(sublinkRemapValue != null && !sublinkRemapValue.equals(""))
			{
				// The remapped link is used for both the primary and the fallback link.
				PlatformUtils.openStoreLink(c, sublinkRemapValue, sublinkRemapValue);
			}
		}
		else
		{
			// For all other stores
		    String pref = "";
		    if(sublink.startsWith("details?") || sublink.startsWith("developer?"))
		    {
		        pref = "http://play.google.com/store/apps/";
		    }
		    else if(sublink.startsWith("dev?"))
		    {
		        pref = "https://play.google.com/store/apps/";
		    }
		    else
		    {
		    	pref = "http://play.google.com/store/";
		    }

			PlatformUtils.openStoreLink(c, "market://" + sublink, pref + sublink);
		}
	}
}
