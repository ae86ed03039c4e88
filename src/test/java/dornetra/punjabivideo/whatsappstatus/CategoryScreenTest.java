/*
 * Drives the category screen under Robolectric against the local post API server. Each test starts
 * the screen with a category id as the tid extra, waits for the reply, and checks the listed names
 * and the cursor that PreferenceManager keeps between pages. The screen reads the cursor from
 * preferences at each request, so tests set it by hand to choose which page comes next. A swipe
 * appends a page, menu m1 replaces the list, and a page without posts only shows a toast.
 */
package dornetra.punjabivideo.whatsappstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import labalabipost.labalabiforwhatsapp.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dornetra.punjabivideo.whatsappstatus.Utils.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest {
    LabalabiCategoryMainActivity activity;
    RecyclerView list;

    @Before
    public void postApi() throws Exception {
        Host.startPostApi();
    }

    /**
     * The wait ends once a reply with posts has set the adapter. A first page without posts never
     * sets one, so the test that needs that case waits for a toast instead.
     */
    private void start(String category) throws Exception {
        Intent intent = new Intent().putExtra("tid", category);
        activity = Robolectric.buildActivity(LabalabiCategoryMainActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        Host.await(() -> list.getAdapter() != null);
    }

    /**
     * Names are sorted because the tests compare contents, not card order.
     */
    private List<String> sortedNames() {
        List<String> names = Host.names(list);
        Collections.sort(names);
        return names;
    }

    @Test
    public void listsThePageAtTheSavedCursorAndUpLeadsToTheMainScreen() throws Exception {
        // At cursor "1", category 11's page holds two posts, and its n, "3", becomes the new
        // cursor.
        PreferenceManager.Setlast_id("1");
        start("11");
        assertEquals(Arrays.asList("Aaj ka suvichar", "Shubh ratri"), sortedNames());
        assertEquals("3", PreferenceManager.Getlast_id());
        // clickMenuItem returns true when the home item is handled, and the parent intent must
        // name the main activity.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        Intent up = activity.getSupportParentActivityIntent();
        assertEquals(LabalabiMainActivity.class.getName(), up.getComponent().getClassName());
    }

    @Test
    public void swipeAppendsThePageAtTheSavedCursorUntilNoneIsLeft() throws Exception {
        // From the default cursor "0", the first page moves the cursor to "2". The swipe then
        // fetches at "2", appends the third post and moves the cursor to "3", where no posts are
        // left.
        start("11");
        assertEquals("2", PreferenceManager.Getlast_id());
        Host.swipe(activity.findViewById(R.id.swipyrefreshlayout));
        Host.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Aaj ka suvichar", "Shubh ratri", "Suprabhat labalabi"), sortedNames());
        assertEquals("3", PreferenceManager.Getlast_id());
        Host.swipe(activity.findViewById(R.id.swipyrefreshlayout));
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The empty page shows the try-again toast and leaves the three cards in place.
        assertEquals("Something went to wrong!! Please Try Again Later", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void swipeAfterAnEmptyFirstPageListsThePageAtTheSavedCursor() throws Exception {
        // Cursor "9" yields an empty first page, so no adapter is set and only a toast shows. The
        // later swipe at cursor "1" must then create the list itself.
        PreferenceManager.Setlast_id("9");
        activity = Robolectric.buildActivity(LabalabiCategoryMainActivity.class, new Intent().putExtra("tid", "11")).setup().get();
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        PreferenceManager.Setlast_id("1");
        list = activity.findViewById(R.id.recycler_view);
        Host.swipe(activity.findViewById(R.id.swipyrefreshlayout));
        Host.await(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Aaj ka suvichar", "Shubh ratri"), sortedNames());
    }

    @Test
    public void menuReloadsFromTheSavedCursorAndShares() throws Exception {
        start("21");
        RecyclerView.Adapter<?> first = list.getAdapter();
        // Resetting the cursor lets m1 refetch category 21 from its first page, replacing the
        // adapter instead of appending to it.
        PreferenceManager.Setlast_id("0");
        shadowOf(activity).clickMenuItem(R.id.m1);
        Host.await(() -> list.getAdapter() != first);
        assertEquals(Arrays.asList("Sat Sri Akal labalabi", "Waheguru"), sortedNames());
        shadowOf(activity).clickMenuItem(R.id.m1); // the cursor is now past the last page
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(Arrays.asList("Sat Sri Akal labalabi", "Waheguru"), sortedNames());
        Host.assertMenuSharesTheApp(activity);
    }

    @Test
    public void backTwiceWithinEightSecondsLeaves() throws Exception {
        start("11");
        Host.assertBackTwiceWithinEightSecondsLeaves(activity);
    }

    @Test
    public void cardOpensTheSinglePostScreen() throws Exception {
        start("12");
        Host.assertCardOpensPost(activity, list, "Dil ki baat", "http://127.0.0.1:8765/img/red.png");
    }
}
