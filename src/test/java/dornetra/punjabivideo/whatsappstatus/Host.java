/*
 * Holds the helpers that the screen tests and the start share. It runs the local post API server
 * on the port of the app's base URL, advances the main looper until network replies have been
 * delivered, triggers swipes, and binds cards outside layout so they can be read. The assert
 * helpers check behaviour common to both list screens and consume the started-activity queue as
 * they go.
 */
package dornetra.punjabivideo.whatsappstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import labalabipost.labalabiforwhatsapp.R;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import postapi.PostApiServer;

/** What the tests and the start share: the post API stand-in, and the looper run until replies land. */
final class Host {
    /**
     * Static, so the running server outlives a single test; null means no server is running.
     */
    private static HttpServer postApi;

    /** Starts the stand-in once, at the port that the app's base-URL setting names. */
    static void startPostApi() throws IOException {
        // The null check keeps a second call from binding the same port again.
        if (postApi == null) {
            String url = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
            postApi = PostApiServer.start(Uri.parse(url).getPort());
        }
    }

    static void stopPostApi() {
        // Stopping with a delay of 0 closes the server at once, and clearing the field lets the
        // next startPostApi bind a new server.
        postApi.stop(0);
        postApi = null;
    }

    /** Runs the main looper, where replies arrive as on a device, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 1000 rounds of 10 ms, about ten seconds in all. The sleep gives the network
        // thread time to get its reply, and idle runs whatever that thread posted to the main
        // looper.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the swipe listener as a swipe from the bottom does. */
    static void swipe(SwipyRefreshLayout layout) throws Exception {
        // The listener is a private field with no public trigger, so reflection reads it; a
        // renamed field would throw NoSuchFieldException here.
        Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
    }

    /** The card at this position, bound by the list's own adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View card(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder of view type 0 is created and bound on each call, so any position can be
        // read without the list laying it out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The names that the list's cards show. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) card(list, i).findViewById(R.id.tv_user_name)).getText().toString());
        }
        return names;
    }

    /** Each click target of the first card opens the single-post screen with its post's name and image. */
    static void assertCardOpensPost(Activity activity, RecyclerView list, String name, String url) {
        View card = card(list, 0);
        for (int id : new int[]{R.id.iv_post, R.id.shareLayout, R.id.btn_share, R.id.btn_share_whatsapp,
                R.id.btn_share_insta, R.id.btn_share_facebook}) {
            card.findViewById(id).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // intent from its own click.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(SingleViewPostActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(name, next.getStringExtra("name"));
            assertEquals(url, next.getStringExtra("url"));
        }
    }

    /** Menu m2 opens a share chooser with the app's name and store link. */
    static void assertMenuSharesTheApp(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.m2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Labalabi\nhttps://play.google.com/store/apps/details?id=labalabipost.labalabiforwhatsapp",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The first back press only shows a toast; a second within 8 s leaves, one after 8 s does not. */
    static void assertBackTwiceWithinEightSecondsLeaves(Activity activity) {
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Advancing the looper clock by 8 s lets the first press's window lapse. The next press
        // then counts as a first press again, and only the press after it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
