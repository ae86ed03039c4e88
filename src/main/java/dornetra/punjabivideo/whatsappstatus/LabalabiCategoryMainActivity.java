/*
 * Shows a scrolling list of posts for one category, fetched from a category-view endpoint through
 * Retrofit. onCreate reads the category id from the "tid" extra and calls loaddata, which hands it
 * to sendRequest; that request replaces the whole list with a new adapter. A swipe at the top or
 * bottom calls loadMoreData, which appends the next page to the same adapter. Both requests send
 * the cursor stored in PreferenceManager and save the N value of each successful response as the
 * new cursor, so each load carries on from the one before. One shared progress dialog covers every
 * request, and a StartApp ad is shown after every response, failure or share.
 */
package dornetra.punjabivideo.whatsappstatus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Spinner;
import android.widget.Toast;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import labalabipost.labalabiforwhatsapp.R;

import dornetra.punjabivideo.whatsappstatus.Adapter.CategoryViewAdapter;
import dornetra.punjabivideo.whatsappstatus.Api.RestApi;
import dornetra.punjabivideo.whatsappstatus.Model.CategoryView.CategoryViewPayload;
import dornetra.punjabivideo.whatsappstatus.Model.CategoryView.D;
import dornetra.punjabivideo.whatsappstatus.Model.CategoryView.Message;
import dornetra.punjabivideo.whatsappstatus.Model.CategoryView.MyCategoryView;
import dornetra.punjabivideo.whatsappstatus.Utils.Global;
import dornetra.punjabivideo.whatsappstatus.Utils.PreferenceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Keep
public class LabalabiCategoryMainActivity extends AppCompatActivity {


    /**
     * Stays null until the first load that brings posts; sendRequest replaces it with a new
     * adapter, while loadMoreData creates one only if it is still null and otherwise appends to
     * it.
     */
    CategoryViewAdapter categoryViewAdapter;
    private RecyclerView recyclerView;
    /**
     * Holds only the most recent page, because each successful response reassigns it rather than
     * adding to it; the accumulated rows live in the adapter.
     */
    private ArrayList<D> postList = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    /**
     * Shared by loaddata and the refresh listener.
     */
    Random random = new Random();
    SwipyRefreshLayout swipyRefreshLayout;
    Spinner spinner;
    public String[] languages = {"Hindi", "Gujarati", "Marathi", "Tamil", "Kannada", "Punjabi", "Malayalam", "Telugu", "Bengali", "Odia", "Assamese", "Bhojpuri", "Haryanvi", "Rajasthani"};
    public String[] arrc = {"1", "2", "3"};
    /**
     * Set from the "tid" extra; it stays null when the activity is started without extras, and is
     * then sent as the T field unchanged.
     */
    String type_id;
    /**
     * Starts at "1" and is overwritten with N by each successful response; the requests read their
     * cursor from PreferenceManager, not from this field.
     */
    String last_no = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The SDK is set up before any layout or request so that the showAd calls in the callbacks
        // run against an initialized SDK.
        StartAppSDK.init(this, getString(R.string.start_app_aduint), true);

        setContentView(R.layout.labalabi_activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar on the line above makes getSupportActionBar return this toolbar, so
        // it is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recycler_view);


        swipyRefreshLayout = findViewById(R.id.swipyrefreshlayout);

        // The extras are read before loaddata runs, so the first request already carries the
        // category id.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type_id = extras.getString("tid");
        }
        initCollapsingToolbar();

        // A RecyclerView lays out nothing without a layout manager, so it is attached before
        // loaddata sets an adapter.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        loaddata(type_id);


        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                Log.d("SwipyRefreshLayout", "Refresh triggered at " + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
                // The swipe spinner stops at once; the progress dialog from loadMoreData shows
                // loading instead.
                swipyRefreshLayout.setRefreshing(false);
                // nextInt(599) returns 0 to 598, so number falls in 1 to 599; for example 41
                // becomes "42" and is passed as the page argument.
                int number = random.nextInt(599) + 1;
                loadMoreData(String.valueOf(number));
            }
        });
    }

    private void loaddata(String type_id) {

        // Each call picks a random entry of languages, so repeated menu refreshes can pick
        // different names.
        int index = random.nextInt(languages.length);
        sendRequest(type_id, languages[index]);


    }


    /**
     * Initializing collapsing toolbar
     * Will show and hide the toolbar title on scroll
     */
    private void initCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The range is read lazily on the first offset callback, once the app bar has been
                // measured, and then cached.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded to minus the scroll range when
                // collapsed; with a range of 300, an offset of -300 sums to 0 and the title
                // appears. isShow makes the title clear only once, when the bar leaves the
                // collapsed state.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(getString(R.string.app_name));
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle("");
                    isShow = false;
                }
            }
        });
    }

    @Keep
    private void sendRequest(String type_id, String name) {

        // The dialog is shown before the call, and each callback path dismisses it.
        showDialog("Loading......");
        RestApi restApi = Global.initRetrofit(this);

        // Emptied before the call; a successful response then replaces it outright.
        postList.clear();
        Message message = new Message();
        message.setT(type_id);
        // S carries the cursor saved from the previous response, so the server returns the page
        // after it.
        message.setS(PreferenceManager.Getlast_id());
        message.setAllowOffline("true");
        CategoryViewPayload payload = new CategoryViewPayload();
        payload.setBn("broker3");
        payload.setUserId("YOUR_USER_ID");
        payload.setPassCode("YOUR_PASS_CODE");
        payload.setMessage(message);

        // enqueue runs the call in the background, and Retrofit on Android delivers the callbacks
        // on the main thread, so they may touch views.
        restApi.sharechatcategoryview(payload).enqueue(new Callback<MyCategoryView>() {
            @Override
            public void onResponse(Call<MyCategoryView> call, Response<MyCategoryView> response) {
                //Load Data here
                hideDialog();
                Log.e("", response.body() + "");
                // A null body, for example on an HTTP error status, shows no toast; only the
                // dialog is closed and the ad shown. getPayload is assumed to be non-null whenever
                // a body is present.
                if (response.body() != null) {
                    if (response.body().getPayload().getD() != null) {
                        postList = response.body().getPayload().getD();
                        // The order of the posts changes on every load, even for the same page.
                        Collections.shuffle(postList);
                        last_no = response.body().getPayload().getN();
                        // Saved so the next sendRequest or loadMoreData continues from this page.
                        PreferenceManager.Setlast_id(response.body().getPayload().getN());
                        // A fresh adapter drops every row that earlier loads appended.
                        categoryViewAdapter = new CategoryViewAdapter(LabalabiCategoryMainActivity.this, postList);
                        recyclerView.setAdapter(categoryViewAdapter);
                    } else {
                        //Something Super Wrong Happened
                        Global.showToast(LabalabiCategoryMainActivity.this, "Something went to wrong!! Please Try Again Later");
                    }
                }
                // Reached whether or not posts arrived.
                StartAppAd.showAd(getApplicationContext());
            }

            @Override
            public void onFailure(Call<MyCategoryView> call, Throwable t) {
                //Error
                Log.e("", t + "");
                hideDialog();
                Global.showToast(LabalabiCategoryMainActivity.this, "Something went to wrong!!");
                StartAppAd.showAd(getApplicationContext());
            }
        });
    }

    //For Loading
    protected void showDialog(String msg) {

        // One dialog is created lazily and reused for every load. It is cancelable, so back
        // dismisses it, but the request keeps running.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(true);
        }

        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    /**
     * Does nothing if no dialog was ever created or it is already closed, so both callbacks and
     * onDestroy can call it.
     */
    protected void hideDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed first so that its window is not left attached to a destroyed
        // activity.
        hideDialog();
        super.onDestroy();
    }

    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {

        // A second press within 8000 ms of the first passes through to the normal back handling
        // and leaves the screen.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        // On the first press StartApp gets the back event and a toast asks for a second press.
        StartAppAd.onBackPressed(this);
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_LONG).show();

        // The flag resets after 8000 ms; a second press at 5 s exits, while one at 9 s counts as a
        // new first press.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 8000);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.category_menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // m1 reloads through loaddata, which replaces the adapter and its list.
        if (item.getItemId() == R.id.m1) {

            loaddata(type_id);


        } else if (item.getItemId() == R.id.m2) {


            // m2 shares plain text made of the app name and the store page for this package,
            // through a chooser.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            String shareSubText = "";
            share.putExtra(Intent.EXTRA_SUBJECT, shareSubText);
            String shareBodyText = getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
            share.putExtra(Intent.EXTRA_TEXT,
                    shareBodyText);
            startActivity(Intent.createChooser(share, getResources().getString(R.string.app_name)));

            StartAppAd.showAd(getApplicationContext());


        }
        // The superclass result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    //For Loading
    private void loadMoreData(String no) {

        showDialog("Loading......");
        // Builds the same payload as sendRequest, but leaves the current rows in place so the new
        // page is added after them.
        RestApi restApi = Global.initRetrofit(this);
        Message message = new Message();
        message.setT(type_id);
        message.setS(PreferenceManager.Getlast_id());
        message.setAllowOffline("true");
        CategoryViewPayload payload = new CategoryViewPayload();
        payload.setBn("broker3");
        payload.setUserId("YOUR_USER_ID");
        payload.setPassCode("YOUR_PASS_CODE");
        payload.setMessage(message);

        restApi.sharechatcategoryview(payload).enqueue(new Callback<MyCategoryView>() {
            @Override
            public void onResponse(Call<MyCategoryView> call, Response<MyCategoryView> response) {
                //Load Data here
                hideDialog();
                Log.e("", response.body() + "");
                if (response.body() != null) {
                    if (response.body().getPayload().getD() != null) {
                        // The new page replaces postList and is shuffled only within itself
                        // before being appended.
                        postList = response.body().getPayload().getD();
                        Collections.shuffle(postList);
                        last_no = response.body().getPayload().getN();
                        PreferenceManager.Setlast_id(response.body().getPayload().getN());
                        // This appends to the adapter built by a successful sendRequest, or to a
                        // new one when no load has brought posts yet.
                        if (categoryViewAdapter == null) {
                            categoryViewAdapter = new CategoryViewAdapter(LabalabiCategoryMainActivity.this, new ArrayList<D>());
                            recyclerView.setAdapter(categoryViewAdapter);
                        }
                        // The page is added, then notifyDataSetChanged redraws the whole list
                        // instead of only the new rows.
                        categoryViewAdapter.add(postList);
                        categoryViewAdapter.notifyDataSetChanged();
                    } else {
                        //Something Super Wrong Happened
                        Global.showToast(LabalabiCategoryMainActivity.this, "Something went to wrong!! Please Try Again Later");
                    }
                }
                StartAppAd.showAd(getApplicationContext());
            }

            @Override
            public void onFailure(Call<MyCategoryView> call, Throwable t) {
                //Error
                Log.e("", t + "");
                hideDialog();
                Global.showToast(LabalabiCategoryMainActivity.this, "Something went to wrong!!");
                StartAppAd.showAd(getApplicationContext());
            }
        });
    }


}
