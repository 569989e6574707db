/*
 * Reports whether the device has an active network that is currently connected, read through the
 * app-wide context; false when there is no active network.
 */
package appnew.radiosyou.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import appnew.radiosyou.app.App;

public class NetworkHelper {
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }
}
