/*
 * Opens the single-post screen with a name and an image URL as extras, and checks how it shows the
 * post, queues downloads through DownloadManager and shares a finished download. The setup fixes
 * the storage permission state and storage paths before the screen starts. complete fakes the
 * system's completion broadcast, so the screen's response can be read from the started-activity
 * queue.
 */
package dornetra.punjabivideo.whatsappstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;

import labalabipost.labalabiforwhatsapp.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SingleViewPostTest {
    static final String URL = "http://127.0.0.1:8765/img/green.png";

    ActivityController<SingleViewPostActivity> controller;
    SingleViewPostActivity activity;

    @Before
    public void start() throws Exception {
        Host.startPostApi();
        // The user declined storage once, so the screen does not ask for it at start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // As on a device, the public Downloads folder lies in the storage root.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        Intent intent = new Intent().putExtra("name", "Aaj ka suvichar").putExtra("url", URL);
        controller = Robolectric.buildActivity(SingleViewPostActivity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * Sends the completion broadcast for one download id, then idles the looper so registered
     * receivers run before the test checks.
     */
    private void complete(long download) {
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, download);
        RuntimeEnvironment.getApplication().sendBroadcast(done);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsThePostZoomableUnderItsName() {
        assertEquals("Aaj ka suvichar", activity.getSupportActionBar().getTitle());
        ImageView photo = activity.findViewById(R.id.iv_photo);
        // The title comes from the name extra, and the photo view uses MATRIX scaling.
        assertEquals(ImageView.ScaleType.MATRIX, photo.getScaleType());
    }

    @Test
    public void eachButtonDownloadsAndTheFinishedDownloadIsShared() {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Without the storage permission, a click queues nothing and asks for the permission
        // instead.
        activity.findViewById(R.id.btn_down).performClick();
        assertEquals(0, downloads.getRequestCount());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int[] buttons = {R.id.btn_share, R.id.btn_share_whatsapp, R.id.btn_share_insta, R.id.btn_share_facebook, R.id.btn_down, R.id.shareLayout};
        // With the permission granted, each of the six buttons queues one more download and shows
        // the same toast.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
            assertEquals(i + 1, downloads.getRequestCount());
        }
        long last = downloads.getRequestCount() - 1;
        DownloadManager.Request request = downloads.getRequest(last);
        assertEquals(URL, shadowOf(request).getUri().toString());
        File file = new File(shadowOf(request).getDestination().getPath());
        // The file goes to the public Downloads folder, which the setup placed under the storage
        // root.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file.getParentFile());

        // Completing an earlier download starts nothing; only the latest id leads to a share.
        complete(last - 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        complete(last);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The shared file is offered through the app's file provider under its downloads path, not
        // as a file URI.
        assertEquals("content://labalabipost.labalabiforwhatsapp.fileprovider/downloads/" + file.getName(),
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Only one share starts for each completion.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After the screen is destroyed, a completion for the same id starts nothing.
        controller.pause().stop().destroy();
        complete(last);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPostWithoutAnImageHasNothingToDownload() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission is granted on the shared application, so this second screen, started
        // without a url extra, already has it; its download click still queues nothing.
        SingleViewPostActivity bare = Robolectric.buildActivity(SingleViewPostActivity.class, new Intent().putExtra("name", "Vanakkam")).setup().get();
        bare.findViewById(R.id.btn_down).performClick();
        assertEquals(0, shadowOf((DownloadManager) bare.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
