/*
 * Application subclass that stores itself as a process-wide context, keeps a list of live
 * activities through lifecycle callbacks, and turns connectivity broadcasts into NetStateBean
 * events on the default EventBus. Activities are added in onActivityCreated and removed in
 * onActivityDestroyed, so exit can finish whatever is still open before it kills the process.
 * getContext and getInstance return null until onCreate has run.
 */
package com.cyvidor.xycapkshare.AD;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.cyvidor.xycapkshare.FilePcSDK.NetStateBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {
    /**
     * Set in onCreate; HistoryBeanSqlUtil reads it through getContext to open its database.
     */
    private static MyApp mMyApp;
    private List<Activity> mActivityList = new ArrayList<>();

    public static Context getContext() {
        return mMyApp;
    }

    public static MyApp getInstance() {
        return mMyApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mMyApp = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Paired with the removal in onActivityDestroyed, so the list holds activities
                // that have been created but not yet destroyed, in creation order.
                mActivityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivityList.remove(activity);
            }
        });
        // 网络变化时通知共享页面
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // RECEIVER_EXPORTED exists only from TIRAMISU on, so older platforms use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(new NetReceiver(), filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(new NetReceiver(), filter);
        }
    }

    /**
     * 关闭所有页面并结束进程
     */
    public void exit() {
        // Iterates a copy, so changes to mActivityList during the loop cannot disturb it; the list
        // is then cleared outright.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
        mActivityList.clear();
        // Killing the current process ends everything, so no code after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private static class NetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            NetStateBean.NetType type;
            // No active network, or one that is not connected, maps to NONE; a connected WiFi
            // network maps to WIFI; any other connected type maps to Data.
            if (info == null || !info.isConnected()) {
                type = NetStateBean.NetType.NONE;
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                type = NetStateBean.NetType.WIFI;
            } else {
                type = NetStateBean.NetType.Data;
            }
            EventBus.getDefault().post(new NetStateBean(type));
        }
    }
}
