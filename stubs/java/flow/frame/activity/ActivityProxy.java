// Stand-in for the maker's flow.frame framework (not served): a screen's logic, run inside a host
// activity that hands it the lifecycle.
package flow.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityProxy {
    private Activity mHost;
    private Context mResContext;

    public void onAttach(Activity host, Context resContext) {
        mHost = host;
        mResContext = resContext;
    }

    public Activity getHost() {
        return mHost;
    }

    public Context getResContext() {
        return mResContext;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
