/*
 * Shows a feed of posts fetched from a remote service in a list under a collapsing toolbar,
 * loading a random batch at start and adding further random batches on each swipe refresh.
 * loaddata and sendRequest replace the list with a fresh adapter, while loadMoreData appends to
 * the current one, so both paths share instaSharechatAdapter and postList. Each post request sends
 * the language stored in PreferenceManager and a random number from 1 to 599. It shows the shared
 * progress dialog, and the callback hides it. The options menu offers a language picker that
 * stores the choice and reloads, and a category picker whose rows open
 * LabalabiCategoryMainActivity. It also offers a reload and a text share.
 */
package dornetra.punjabivideo.whatsappstatus;

import android.app.Dialog;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.a.a.e;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import labalabipost.labalabiforwhatsapp.R;

import dornetra.punjabivideo.whatsappstatus.Adapter.InstaSharechatAdapter;
import dornetra.punjabivideo.whatsappstatus.Adapter.SelectCategoryAdapter;
import dornetra.punjabivideo.whatsappstatus.Api.RestApi;
import dornetra.punjabivideo.whatsappstatus.Model.Category.CategoryPayload;
import dornetra.punjabivideo.whatsappstatus.Model.Category.MyCategory;
import dornetra.punjabivideo.whatsappstatus.Model.Category.Tg;
import dornetra.punjabivideo.whatsappstatus.Model.D;
import dornetra.punjabivideo.whatsappstatus.Model.Message;
import dornetra.punjabivideo.whatsappstatus.Model.MyPayload;
import dornetra.punjabivideo.whatsappstatus.Model.MySharechatData;
import dornetra.punjabivideo.whatsappstatus.Utils.Global;
import dornetra.punjabivideo.whatsappstatus.Utils.PreferenceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Keep
public class LabalabiMainActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * Holds the latest batch from a post request; sendRequest clears it before each call, and both
     * response handlers reassign it to the returned list.
     */
    private ArrayList<D> postList = new ArrayList<>();
    /**
     * Filled by sendCategoryRequest and read by position when a category row is clicked, so index
     * i here must match row i of the adapter built from the same list.
     */
    private ArrayList<Tg> categoryList = new ArrayList<>();
    /**
     * Null until a load succeeds; loadMoreData creates an empty one if needed before appending to
     * it.
     */
    InstaSharechatAdapter instaSharechatAdapter;
    SelectCategoryAdapter categorycustomadapter;
    SwipyRefreshLayout swipyRefreshLayout;
    Spinner spinner;
    /**
     * Created lazily by showDialog and reused by every request; hideDialog dismisses it only while
     * it is showing.
     */
    private ProgressDialog mProgressDialog;
    Random random = new Random();
    /**
     * Labels shown in the language picker; the chosen label is stored through PreferenceManager
     * and read by each later request.
     */
    public String[] languages = {"Hindi", "Gujarati", "Marathi", "Tamil", "Kannada", "Punjabi", "Malayalam",
            "Telugu", "Bengali", "Odia", "Assamese", "Bhojpuri", "Haryanvi", "Rajasthani"};

    public String[] arrc = {"1", "2", "3"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the ad library with the ad id from resources before any ad is shown by the
        // request callbacks.
        StartAppSDK.init(this, getString(R.string.start_app_aduint), true);

        setContentView(R.layout.labalabi_activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        swipyRefreshLayout = findViewById(R.id.swipyrefreshlayout);
        initCollapsingToolbar();
        recyclerView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The first load that brings posts installs the adapter that later swipe refreshes append to.
        loaddata();
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Stops the swipe spinner at once; the progress dialog from loadMoreData shows the
                // load instead.
                swipyRefreshLayout.setRefreshing(false);
                // nextInt(599) yields 0 to 598, so the value sent is 1 to 599; for instance 0
                // becomes 1 and 598 becomes 599.
                int radnumber = random.nextInt(599) + 1;
                loadMoreData(String.valueOf(radnumber));
            }
        });
    }

    private void loaddata() {
        // Same 1 to 599 range as the swipe refresh path.
        int radnumber = random.nextInt(599) + 1;
        // The index falls within 0 to languages.length - 1, that is 0 to 13 for the 14 names.
        int languageIndex = random.nextInt(languages.length);
        sendRequest(String.valueOf(radnumber), languages[languageIndex]);
    }

    /**
     * Shows the app name only when the app bar is fully collapsed, and blanks it again once it
     * starts to expand.
     */
    private void initCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        // Starts with a blank title so the name stays hidden while the bar is expanded.
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean wasCollapsed = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read on the first callback and cached for later ones.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the range when collapsed;
                // with a range of 300, an offset of -300 sums to 0 and shows the title.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(getString(R.string.app_name));
                    wasCollapsed = true;
                } else if (wasCollapsed) {
                    collapsingToolbar.setTitle("");
                    wasCollapsed = false;
                }
            }
        });
    }

    @Keep
    private void sendRequest(String pind, final String lan) {
        showDialog("Loading......");
        final RestApi api = Global.initRetrofit(LabalabiMainActivity.this);
        postList.clear();

        Message message = new Message();
        // The message carries the stored language and the random number passed in as pind.
        message.setL(PreferenceManager.Getlaungauge());
        message.setO(pind);
        // Creating our auth object
        MyPayload auth = new MyPayload();
        auth.setBn("broker3");
        auth.setUserId(3032581);
        auth.setPassCode("YOUR_PASS_CODE");
        auth.setMessage(message);

        Call<MySharechatData> call = api.sharechatone(auth);
        call.enqueue(new Callback<MySharechatData>() {
            @Override
            public void onResponse(Call<MySharechatData> call, final Response<MySharechatData> response) {
                hideDialog();

                // A null body, as Retrofit gives for an error status, only hides the dialog and
                // shows an ad, with no toast.
                if (response.body() != null) {
                    if (response.body().getPayload().getD() != null) {

                        postList = response.body().getPayload().getD();
                        // Shuffling changes the order shown on each load, and the new adapter
                        // drops whatever was shown before.
                        Collections.shuffle(postList);
                        instaSharechatAdapter = new InstaSharechatAdapter(LabalabiMainActivity.this, postList);
                        recyclerView.setAdapter(instaSharechatAdapter);

                    } else {
                        Global.showToast(LabalabiMainActivity.this, "Something went to wrong!! Please Try Again Later");

                    }
                }
                // Show Ads
                StartAppAd.showAd(getApplicationContext());
            }

            @Override
            public void onFailure(Call<MySharechatData> call, Throwable t) {
                hideDialog();
                Global.showToast(LabalabiMainActivity.this, "Something went to wrong!!");
                // Show Ads
                StartAppAd.showAd(getApplicationContext());
            }

        });
    }

    /**
     * Reuses one cancelable spinner dialog across all requests, updating only its message.
     */
    protected void showDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    protected void hideDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing before the activity is destroyed.
        hideDialog();
        super.onDestroy();
    }

    /**
     * Set by the first back press and cleared 8000 ms later, so a second press within 8 seconds
     * exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        // The first press passes the event to the ad library and shows a toast instead of leaving.
        StartAppAd.onBackPressed(this);
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_LONG).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 8000);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // ms opens the category picker, m0 the language picker, m1 loads a new random batch, and
        // m2 shares a text made of the app name and its store page, built from the package name.
        if (item.getItemId() == R.id.ms) {
            showCategoryCustomDialog();
        } else if (item.getItemId() == R.id.m0) {
            showCustomDialog();
        } else if (item.getItemId() == R.id.m1) {
            loaddata();
        } else if (item.getItemId() == R.id.m2) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // Add data to the intent, the receiving app will decide
            // what to do with it.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
            // Show Ads
            StartAppAd.showAd(getApplicationContext());
        }

        // Every branch falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Appends a further random batch to the existing adapter, or to a new one when no load has
     * brought posts yet.
     */
    private void loadMoreData(String pid) {
        // Builds the same request as sendRequest but keeps the current adapter and its rows.
        showDialog("Loading......");
        final RestApi api = Global.initRetrofit(LabalabiMainActivity.this);

        Message message = new Message();
        message.setL(PreferenceManager.Getlaungauge());
        message.setO(pid);
        // Creating our auth object
        MyPayload auth = new MyPayload();
        auth.setBn("broker3");
        auth.setUserId(3032581);
        auth.setPassCode("YOUR_PASS_CODE");
        auth.setMessage(message);

        Call<MySharechatData> call = api.sharechatone(auth);
        call.enqueue(new Callback<MySharechatData>() {
            @Override
            public void onResponse(Call<MySharechatData> call, final Response<MySharechatData> response) {
                hideDialog();

                if (response.body() != null) {
                    if (response.body().getPayload().getD() != null) {

                        postList = response.body().getPayload().getD();

                        //  Shuffle Post
                        Collections.shuffle(postList);
                        // When no load has succeeded yet, an adapter over an empty list is
                        // installed so that add has a target.
                        if (instaSharechatAdapter == null) {
                            instaSharechatAdapter = new InstaSharechatAdapter(LabalabiMainActivity.this, new ArrayList<D>());
                            recyclerView.setAdapter(instaSharechatAdapter);
                        }
                        // add appends the batch after the current rows, and notifyDataSetChanged
                        // redraws the whole list.
                        instaSharechatAdapter.add(postList);
                        instaSharechatAdapter.notifyDataSetChanged();

                    } else {
                        Global.showToast(LabalabiMainActivity.this, "Something went to wrong!! Please Try Again Later");
                    }
                }
                // Show Ads
                StartAppAd.showAd(getApplicationContext());
            }

            @Override
            public void onFailure(Call<MySharechatData> call, Throwable t) {
                hideDialog();
                Global.showToast(LabalabiMainActivity.this, "Something went to wrong!!");
                // Show Ads
                StartAppAd.showAd(getApplicationContext());
            }

        });
    }

    /**
     * Picking a row stores that language through PreferenceManager and reloads, so the new batch
     * is requested in it.
     */
    public void showCustomDialog() {

        final Dialog dialog = new Dialog(LabalabiMainActivity.this, R.style.AlertNativeStyle);
        dialog.setTitle("Select Langauge");
        dialog.setContentView(R.layout.select_language_dialog);
        ListView lv = dialog.findViewById(R.id.lv);

        // Each row's label is placed in view rb of the item layout.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.select_language_item, R.id.rb, languages);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                PreferenceManager.Setlaungauge(adapter.getItem(i));
                dialog.dismiss();
                loaddata();
            }
        });

        dialog.show();
    }

    /**
     * The dialog opens with an empty list that fills once sendCategoryRequest's response arrives;
     * dialog.show does not wait for it.
     */
    public void showCategoryCustomDialog() {

        final Dialog dialog = new Dialog(LabalabiMainActivity.this, R.style.AlertNativeStyle);
        dialog.setTitle("Select Category");
        dialog.setContentView(R.layout.select_category_dialog);
        ListView lv = dialog.findViewById(R.id.lv);

        sendCategoryRequest(lv);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                Intent intent = new Intent(LabalabiMainActivity.this, LabalabiCategoryMainActivity.class);
                // The clicked category's id from getI is passed as tid to the category screen.
                intent.putExtra("tid", categoryList.get(i).getI());
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Keep
    private void sendCategoryRequest(final ListView listView) {
        showDialog("Loading......");
        final RestApi api = Global.initRetrofit(LabalabiMainActivity.this);
        categoryList.clear();

        dornetra.punjabivideo.whatsappstatus.Model.Category.Message message =
                new dornetra.punjabivideo.whatsappstatus.Model.Category.Message();
        // The request carries fixed t and a values, the stored language, and allows offline
        // results.
        message.setT("1");
        message.setL(PreferenceManager.Getlaungauge());
        message.setA("1");
        message.setAllowOffline("true");

        // Creating our auth object
        CategoryPayload auth = new CategoryPayload();
        auth.setBn("broker3");
        // The user id is sent as a string here, unlike the number in MyPayload.
        auth.setUserId("3032581");
        auth.setPassCode("YOUR_PASS_CODE");
        auth.setMessage(message);

        Call<MyCategory> call = api.sharechatcategory(auth);
        call.enqueue(new Callback<MyCategory>() {
            @Override
            public void onResponse(Call<MyCategory> call, final Response<MyCategory> response) {
                hideDialog();
                new e();
                if (response.body() != null) {
                    // Both the d and tg parts of the payload must be present, though only tg is
                    // shown.
                    if (response.body().getPayload().getD() != null && response.body().getPayload().getTg() != null) {
                        // Replacing the field with the same list the adapter gets keeps click
                        // positions in showCategoryCustomDialog aligned with the rows.
                        categoryList = response.body().getPayload().getTg();
                        Collections.shuffle(categoryList);
                        categorycustomadapter = new SelectCategoryAdapter(LabalabiMainActivity.this, categoryList);
                        listView.setAdapter(categorycustomadapter);
                    } else {
                        Global.showToast(LabalabiMainActivity.this, "Something went to wrong!! Please Try Again Later");
                    }
                }
            }

            @Override
            public void onFailure(Call<MyCategory> call, Throwable t) {
                hideDialog();
                Global.showToast(LabalabiMainActivity.this, "Something went to wrong!!");
                // Show Ads
                StartAppAd.showAd(getApplicationContext());
            }

        });
    }

}
