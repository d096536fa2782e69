/*
 * Keeps the process-wide App instance for static access and counts started activities, so that
 * when the last visible screen stops, the current Unix time is cached through UserRepository and
 * MainActivity.isNeedRefreshMyList is raised for the home screen.
 */
package cn.com.dorrovan.hashspace;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.utils.TimeUtil;

/**
 * 应用入口. Screens, repositories and utilities reach the application context through
 * getInstance(), which is set as soon as the process creates the application.
 */
public class App extends Application {

    /**
     * Null until onCreate runs, so getInstance() must not be used before the application object is
     * created.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned after super.onCreate; everything registered or called from here on can rely on
        // getInstance() returning this object.
        instance = this;
        // 应用退到后台（没有可见的界面）时记下离线时间，回到首页时据此查询离线收益并刷新星球列表
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Activities started minus activities stopped. For example, A starts (1), B starts
            // (2), A stops (1), then B stops (0), and only that last stop records the offline
            // time.
            private int mStartedCount;

            @Override
            public void onActivityStarted(Activity activity) {
                mStartedCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStartedCount--;
                if (mStartedCount == 0) {
                    // The time is cached before the flag is set, so the refresh triggered by the
                    // flag can read it.
                    UserRepository.getInstance().cacheOfflineTime(TimeUtil.getNowUnixTimeStamp());
                    MainActivity.isNeedRefreshMyList = true;
                }
            }

            // The remaining callbacks are required by the interface and do nothing here.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
