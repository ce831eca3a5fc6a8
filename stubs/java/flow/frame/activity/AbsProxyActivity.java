// Stand-in for the maker's flow.frame framework (not served): an activity that hands its
// lifecycle to the proxy that getProxy answers.
package flow.frame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class AbsProxyActivity extends Activity {
    protected boolean mRecreated;

    public abstract ActivityProxy getProxy();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecreated = savedInstanceState != null;
        getProxy().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getProxy().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getProxy().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getProxy().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getProxy().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getProxy().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getProxy().onActivityResult(requestCode, resultCode, data);
    }
}
