package cn.com.dorrovan.hashspace;

import android.app.Application;

/**
 * 应用入口. Screens, repositories and utilities reach the application context through
 * getInstance(), which is set as soon as the process creates the application.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
