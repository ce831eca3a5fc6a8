// Stand-in part shared by the ad SDK stand-ins: a load answers on the main looper, loaded while the
// device has a network, failed when not.
package stub.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class AdNetwork {
    public static void load(Context context, Runnable loaded, Runnable failed) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(info != null && info.isConnected() ? loaded : failed);
    }
}
