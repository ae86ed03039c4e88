/*
 * Starts the main activity against the local post API server and waits for the first feed reply to
 * set the list's adapter. It then prints the saved language, which is Hindi on a fresh preference
 * store, and the name on each card in adapter order.
 */
package dornetra.punjabivideo.whatsappstatus;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dornetra.punjabivideo.whatsappstatus.Utils.PreferenceManager;
import labalabipost.labalabiforwhatsapp.R;

/**
 * The start, not one of the tests: runs the post API stand-in, starts the launcher activity under
 * Robolectric, the app's host here, and prints the feed that it lists.
 */
@RunWith(RobolectricTestRunner.class)
public class LabalabiStart {

    @Test
    public void start() throws Exception {
        Host.startPostApi();
        LabalabiMainActivity activity = Robolectric.buildActivity(LabalabiMainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The wait lasts at most about ten seconds; a reply without posts would leave the adapter
        // null and fail the wait.
        Host.await(() -> list.getAdapter() != null);
        System.out.println("Feed in " + PreferenceManager.Getlaungauge() + ":");
        for (String name : Host.names(list)) {
            System.out.println("  " + name);
        }
    }
}
