/*
 * Application object that holds a file path and name, which any component with access to it can
 * get and set. Both stay null until set. At startup it registers an activity lifecycle tracker.
 */
package vn.caltanex.myfunnyvoice;

import android.app.Application;

import app.ActivityLifecycleTracker;

public class MyFunnyVoiceApplication extends Application {
    public String filePath;
    public String fileName;

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered in onCreate, before any activity starts, so the tracker receives callbacks
        // for every activity.
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));

    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
