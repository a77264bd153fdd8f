package app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by the application. It keeps the application so that static callers, such as
 * StopClickListener.getOutputPath(), can reach the path that a screen handed back.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static Application application;

    public ActivityLifecycleTracker(Application application) {
        ActivityLifecycleTracker.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
    }
}
