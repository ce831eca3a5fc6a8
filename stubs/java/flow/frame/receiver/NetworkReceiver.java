// Stand-in for the maker's flow.frame framework (not served): reports connectivity changes.
package flow.frame.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkReceiver extends BaseReceiver {
    public NetworkReceiver() {
        super(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        onNetworkState(context, info != null && info.isConnected());
    }

    public void onNetworkState(Context context, boolean isAvailable) {
    }
}
