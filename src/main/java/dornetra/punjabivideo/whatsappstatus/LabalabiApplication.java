/*
 * Gives PreferenceManager its Context in onCreate, before any activity runs, so the static
 * preference getters find their store.
 */
package dornetra.punjabivideo.whatsappstatus;

import android.app.Application;

import dornetra.punjabivideo.whatsappstatus.Utils.PreferenceManager;

/**
 * The application named in the manifest: it hands PreferenceManager its Context.
 */
public class LabalabiApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.init(this);
    }
}
