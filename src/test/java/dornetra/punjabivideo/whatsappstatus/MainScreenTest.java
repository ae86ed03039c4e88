/*
 * Drives the main feed screen under Robolectric against the local post API server: each test
 * starts the screen with the saved language and waits for the first reply to set the list's
 * adapter. The tests cover appending on swipe, replacing on menu m1, the language (m0) and
 * category (ms) dialogs, sharing, pressing back twice to exit, the collapsing title, and the
 * card's links and formatting. They also check the two toasts that tell an empty reply from a
 * failed call. Tests switch languages through PreferenceManager, because each request reads the
 * saved language afresh.
 */
package dornetra.punjabivideo.whatsappstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import labalabipost.labalabiforwhatsapp.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dornetra.punjabivideo.whatsappstatus.Adapter.InstaSharechatAdapter;
import dornetra.punjabivideo.whatsappstatus.Model.D;
import dornetra.punjabivideo.whatsappstatus.Utils.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * These are the four Hindi posts the server can return. A batch holds three of them, so checks
     * use containsAll rather than equality.
     */
    static final List<String> HINDI = Arrays.asList("Suprabhat labalabi", "Aaj ka suvichar", "Shubh ratri", "Dil ki baat");

    LabalabiMainActivity activity;
    RecyclerView list;

    @Before
    public void postApi() throws Exception {
        Host.startPostApi();
    }

    private void start() throws Exception {
        activity = Robolectric.buildActivity(LabalabiMainActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        Host.await(() -> list.getAdapter() != null);
    }

    @Test
    public void feedListsABatchOfTheSavedLanguage() throws Exception {
        start();
        List<String> names = Host.names(list);
        assertEquals(3, names.size());
        assertTrue(HINDI.containsAll(names));
    }

    @Test
    public void swipeAppendsAFurtherBatch() throws Exception {
        start();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        Host.swipe(activity.findViewById(R.id.swipyrefreshlayout));
        // Six cards from only four distinct posts means the appended batch repeats names, so only
        // membership in HINDI is checked.
        Host.await(() -> adapter.getItemCount() == 6);
        assertTrue(HINDI.containsAll(Host.names(list)));
    }

    @Test
    public void refreshMenuReloadsTheFeed() throws Exception {
        start();
        RecyclerView.Adapter<?> first = list.getAdapter();
        shadowOf(activity).clickMenuItem(R.id.m1);
        // m1 installs a new adapter rather than adding to the old one, so the wait compares
        // adapter identity.
        Host.await(() -> list.getAdapter() != first);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void languagePickIsSavedAndReloadsTheFeedInIt() throws Exception {
        start();
        shadowOf(activity).clickMenuItem(R.id.m0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView languages = dialog.findViewById(R.id.lv);
        // The dialog lists fourteen languages, with Punjabi at position 5. Clicking it saves the
        // name, closes the dialog and reloads the feed.
        assertEquals(14, languages.getCount());
        assertEquals("Punjabi", languages.getItemAtPosition(5));
        RecyclerView.Adapter<?> hindi = list.getAdapter();
        languages.performItemClick(null, 5, 5);
        assertEquals("Punjabi", PreferenceManager.Getlaungauge());
        assertFalse(dialog.isShowing());
        Host.await(() -> list.getAdapter() != hindi);
        List<String> names = Host.names(list);
        Collections.sort(names);
        assertEquals(Arrays.asList("Balle balle", "Sat Sri Akal labalabi", "Waheguru"), names);
    }

    @Test
    public void categoryPickOpensTheCategoryScreenWithItsId() throws Exception {
        start();
        shadowOf(activity).clickMenuItem(R.id.ms);
        ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        // The category list fills only when its reply arrives, so the wait needs the adapter
        // first.
        Host.await(() -> categories.getAdapter() != null);
        assertEquals(2, categories.getCount());
        String first = ((TextView) categories.getAdapter().getView(0, null, categories)).getText().toString();
        categories.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LabalabiCategoryMainActivity.class.getName(), next.getComponent().getClassName());
        // The expected tid is derived from the name shown first, 11 for Labalabi Suvichar and
        // otherwise 12, so the check holds in either order.
        assertEquals(first.equals("Labalabi Suvichar") ? "11" : "12", next.getStringExtra("tid"));
    }

    @Test
    public void shareMenuOpensAChooserWithTheStoreLink() throws Exception {
        start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The tests click m0, m1, ms and m2, and the toolbar holds exactly four items.
        assertEquals(4, toolbar.getMenu().size());
        Host.assertMenuSharesTheApp(activity);
    }

    @Test
    public void backTwiceWithinEightSecondsLeaves() throws Exception {
        start();
        Host.assertBackTwiceWithinEightSecondsLeaves(activity);
    }

    @Test
    public void collapsedToolbarShowsTheAppNameAndExpandedClearsIt() throws Exception {
        start();
        AppBarLayout appBar = activity.findViewById(R.id.appbar);
        CollapsingToolbarLayout collapsing = activity.findViewById(R.id.collapsing_toolbar);
        appBar.setExpanded(false, false);
        // Even without animation, the looper must be idled before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Labalabi", collapsing.getTitle());
        appBar.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", collapsing.getTitle());
    }

    @Test
    public void cardOpensTheSinglePostScreen() throws Exception {
        // With Tamil saved, the first card is Vanakkam with the blue image.
        PreferenceManager.Setlaungauge("Tamil");
        start();
        Host.assertCardOpensPost(activity, list, "Vanakkam", "http://127.0.0.1:8765/img/blue.png");
    }

    @Test
    public void replyWithoutPostsAsksToTryAgainLaterAndALaterSwipeListsPosts() throws Exception {
        // Odia has no posts on the server, so the first reply leaves the adapter unset and shows
        // the try-again toast. After switching to Hindi, the swipe must create the list itself.
        PreferenceManager.Setlaungauge("Odia");
        activity = Robolectric.buildActivity(LabalabiMainActivity.class).setup().get();
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went to wrong!! Please Try Again Later", ShadowToast.getTextOfLatestToast());
        PreferenceManager.Setlaungauge("Hindi");
        list = activity.findViewById(R.id.recycler_view);
        Host.swipe(activity.findViewById(R.id.swipyrefreshlayout));
        Host.await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void repliesWithoutPostsOrCategoriesAskToTryAgainAndKeepTheShownPosts() throws Exception {
        start();
        PreferenceManager.Setlaungauge("Odia");
        shadowOf(activity).clickMenuItem(R.id.m1);
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The empty refresh keeps the three Hindi cards on screen.
        assertEquals(3, list.getAdapter().getItemCount());
        // Clearing the last toast makes the next wait stop only at the toast from the category
        // reply.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.ms);
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went to wrong!! Please Try Again Later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedCallSaysSomethingWentWrong() throws Exception {
        // With the server down, the call fails outright and shows the shorter toast, without
        // "Please Try Again Later". The finally block restarts the server for the tests that
        // follow.
        Host.stopPostApi();
        try {
            activity = Robolectric.buildActivity(LabalabiMainActivity.class).setup().get();
            Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Something went to wrong!!", ShadowToast.getTextOfLatestToast());
        } finally {
            Host.startPostApi();
        }
    }

    @Test
    public void cardRewritesTheNameAndShowsTheTimeFromSeconds() throws Exception {
        start();
        // Two hours before now in whole seconds, 7200 less than now/1000, because o holds seconds.
        long seconds = System.currentTimeMillis() / 1000 - 2 * 3600;
        // Gson parses leniently here, so unquoted keys and single-quoted strings are accepted.
        D post = new Gson().fromJson("{n: 'sharechat and ShareChat', o: '" + seconds + "'}", D.class);
        // The adapter is built directly so it binds only this one crafted post.
        list.setAdapter(new InstaSharechatAdapter(activity, new ArrayList<>(Collections.singletonList(post))));
        View card = Host.card(list, 0);
        // Both casings of the word in the name become labalabi, and a post 7200 seconds old shows
        // as "2 hr. ago".
        assertEquals("labalabi and labalabi", ((TextView) card.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("2 hr. ago", ((RelativeTimeTextView) card.findViewById(R.id.timestamp)).getText().toString());
    }
}
