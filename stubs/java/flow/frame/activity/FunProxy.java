// Stand-in for the maker's flow.frame framework (not served): a screen made of funs, each of
// which gets the lifecycle and reaches the others through getEvent.
package flow.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cs.bd.luckydog.core.activity.base.ProxyActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public abstract class FunProxy extends ActivityProxy {
    private final List<Fun> mFuns = new ArrayList<>();

    protected abstract List<Fun> onCreateFun(Activity activity, Context context);

    public static Intent newIntent(Context context, Class clz) {
        return ProxyActivity.newProxyIntent(context, clz);
    }

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /** A proxy of the interface that calls the method on every fun implementing it. */
    @SuppressWarnings("unchecked")
    public <T> T getEvent(final Class<T> clz) {
        return (T) Proxy.newProxyInstance(clz.getClassLoader(), new Class[]{clz}, (proxy, method, args) -> {
            Object result = null;
            for (Fun fun : mFuns) {
                if (clz.isInstance(fun)) {
                    try {
                        result = method.invoke(fun, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            }
            return result;
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Fun> funs = onCreateFun(getHost(), getResContext());
        if (funs != null) {
            mFuns.addAll(funs);
        }
        for (Fun fun : mFuns) {
            fun.onAttach(this);
        }
        for (Fun fun : mFuns) {
            fun.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (Fun fun : mFuns) {
            fun.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (Fun fun : mFuns) {
            fun.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (Fun fun : mFuns) {
            fun.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (Fun fun : mFuns) {
            fun.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Fun fun : mFuns) {
            fun.onDestroy();
        }
    }
}
