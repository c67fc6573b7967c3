/*
 * Reads the active network from the system ConnectivityManager, using the application instance as
 * context, to report whether it is Wi-Fi or mobile and what its subtype is.
 */
package net.quameto.guluguluapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.quameto.guluguluapp.module.YoYoApplication;

public class NetworkUtil {

	public static boolean isNetworkAvailable() {
	
		boolean result = false;
		NetworkInfo info = getActiveNetworkInfo();
		if (info != null) {
			// Only Wi-Fi and mobile count as available; any other type, or no active network,
			// gives false.
			if (info.getType() == ConnectivityManager.TYPE_WIFI)
				result = true;
			else if (info.getType() == ConnectivityManager.TYPE_MOBILE)
				result = true;
		}
		return result;
	}
			
	public static int getNetworkSubtype(){
		
		try{
			NetworkInfo info = getActiveNetworkInfo();
			if (info != null) {
				 return info.getSubtype();
			}
		}catch(Throwable ex){
		}
		// -1 means either no active network or an error thrown while querying.
		return -1;
	}
	
    private static NetworkInfo getActiveNetworkInfo() {
    	
    	Context context = YoYoApplication.getInstance();
    	
        return ((ConnectivityManager) context.getSystemService(
        		Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }
    
}
