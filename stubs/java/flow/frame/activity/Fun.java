// Stand-in for the maker's flow.frame framework (not served): one part of a FunProxy's screen.
package flow.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Fun {
    private FunProxy mProxy;

    void onAttach(FunProxy proxy) {
        mProxy = proxy;
    }

    public Activity getHost() {
        return mProxy.getHost();
    }

    public Context getResContext() {
        return mProxy.getResContext();
    }

    /** Reaches every fun of the screen that implements the interface. */
    public <T> T getEvent(Class<T> clz) {
        return mProxy.getEvent(clz);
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
}
