package dornetra.punjabivideo.whatsappstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SingleViewPostTest {
    static final String URL = "http://127.0.0.1:8765/img/green.png";

    SingleViewPostActivity activity;

    @Before
    public void start() throws Exception {
        Host.startPostApi();
        Intent intent = new Intent().putExtra("name", "Aaj ka suvichar").putExtra("url", URL);
        activity = Robolectric.buildActivity(SingleViewPostActivity.class, intent).setup().get();
    }

    private void complete(long download) {
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, download);
        RuntimeEnvironment.getApplication().sendBroadcast(done);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsThePostZoomableUnderItsName() {
        assertEquals("Aaj ka suvichar", activity.getSupportActionBar().getTitle());
        ImageView photo = activity.findViewById(R.id.iv_photo);
        assertEquals(ImageView.ScaleType.MATRIX, photo.getScaleType());
    }

    @Test
    public void eachButtonDownloadsAndTheFinishedDownloadIsShared() {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        int[] buttons = {R.id.btn_share, R.id.btn_share_whatsapp, R.id.btn_share_insta, R.id.btn_share_facebook, R.id.btn_down, R.id.shareLayout};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
            assertEquals(i + 1, downloads.getRequestCount());
        }
        long last = downloads.getRequestCount() - 1;
        DownloadManager.Request request = downloads.getRequest(last);
        assertEquals(URL, shadowOf(request).getUri().toString());
        File file = new File(shadowOf(request).getDestination().getPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file.getParentFile());

        shadowOf(activity).getNextStartedActivity(); // the storage permission request made at start
        complete(last - 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        complete(last);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(file.getPath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }
}
