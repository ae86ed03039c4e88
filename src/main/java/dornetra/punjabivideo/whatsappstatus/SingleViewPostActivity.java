/*
 * Shows one image post full screen with pinch zoom, and turns every share and download button into
 * a download into public Downloads followed by a share sheet. The post name and url come from
 * intent extras. startDownload enqueues the file with DownloadManager and records its id and
 * destination path. The receiver registered in onCreate waits for the completion broadcast with
 * that id. If pendingAction contains share, it sends the file through the app's FileProvider along
 * with a text line. Each button sets pendingAction before calling startDownload, so the action is
 * in place before the broadcast can arrive.
 */
package dornetra.punjabivideo.whatsappstatus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;

import labalabipost.labalabiforwhatsapp.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class SingleViewPostActivity extends AppCompatActivity {
ImageView photoImageView;
     private ImageButton shareButton;
     private ImageButton whatsappShareButton;
     private ImageButton facebookShareButton;
     private ImageButton instaShareButton;
     private ImageButton downloadButton;
     private LinearLayout shareLayout;
    /**
     * Id of the latest enqueued download; a new start overwrites it, so only the last download's
     * completion triggers a share.
     */
    private long downloadId;
    String postUrl,postName,downloadUrl;
    /**
     * Set by each button before startDownload and read by the receiver once the download
     * completes.
     */
    private String pendingAction;
    private PhotoViewAttacher photoAttacher;


    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("WrongConstant")
        public void onReceive(Context context, Intent intent) {
            // get the refid from the download manager
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);

            // if the download matches our pending download, we can do the file action we want
            if (referenceId == downloadId) {
                // Every button sets this to share, so any matching completion opens the share
                // sheet.
                if (pendingAction.contains("share")) {
                    Intent share = new Intent(Intent.ACTION_SEND);

                    // The wildcard image type offers every app that accepts an image.
                    share.setType("image/*");
                    // The read grant lets the chosen app open the content URI.
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // filePath is the destination chosen in startDownload for this same download; the
                    // receiving app reads it through the app's FileProvider.
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", new File(filePath)));
                    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)+ "\n" +"https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(share);
                }
            }
        }
    };
    /**
     * Destination of the latest download, written by startDownload and read when its completion
     * arrives.
     */
    private String filePath = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_view_firepost_item);
        photoImageView = findViewById(R.id.iv_photo);
        shareButton = findViewById(R.id.btn_share);
        whatsappShareButton = findViewById(R.id.btn_share_whatsapp);
        instaShareButton = findViewById(R.id.btn_share_insta);
        facebookShareButton = findViewById(R.id.btn_share_facebook);
        downloadButton = findViewById(R.id.btn_down);
        shareLayout = findViewById(R.id.shareLayout);
        // Registered once for the screen's life and released in onDestroy.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            postName= extras.getString("name");
            postUrl= extras.getString("url");
            // downloadUrl comes from the same url extra as postUrl.
            downloadUrl= extras.getString("url");
            setTitle(postName);
        }

        // Asks at start only when access is missing and no rationale is due; startDownload asks
        // again on each tap without that check.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},0);

        }

        // The placeholder shows while the image loads and also replaces it if the load fails.
        Glide.with(this).load(postUrl).apply(new RequestOptions()
                .placeholder(R.drawable.placeholder)// drawable image or resource number
                .error(R.drawable.placeholder))
                .into(photoImageView);
        // Attach a PhotoViewAttacher, which takes care of all of the
        // zooming functionality.
        photoAttacher = new PhotoViewAttacher(photoImageView);


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pendingAction = "share";
                startDownload();
              }
        });

        facebookShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = "share";
                startDownload();

            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pendingAction = "share";
                startDownload();

            }
        });


        whatsappShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = "share";
                startDownload();
            }
        });

        instaShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = "share";
                startDownload();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = "share";
                startDownload();
            }
        });


    }

    final void startDownload() {
        // Asks again for storage, as a download to public storage fails without it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            return;
        }
        // A post without an image has nothing to download.
        if (downloadUrl == null) {
            return;
        }
        // Spaces are encoded so that Uri.parse gets a valid address; for instance a b.jpg becomes
        // a%20b.jpg.
        String encodedUrl = downloadUrl.replaceAll(" ", "%20");
        String dfileName = "";
        final DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(encodedUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        if(encodedUrl.contains(".png") || encodedUrl.contains(".jpg")){
            request.setMimeType("image/*");
            dfileName = "img" + System.currentTimeMillis() + ".jpg";
        }
        if(encodedUrl.contains(".png") || encodedUrl.contains(".jpg")){
            request.setMimeType("image/*");
            dfileName = "img" + System.currentTimeMillis() + ".jpg";
        }else{
            request.setMimeType("image/*");
            dfileName = "img" + System.currentTimeMillis() + ".jpg";
        }

        // The file lands in the shared Downloads directory, and this path is what the receiver
        // later shares.
        File destination = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), dfileName);
        filePath = destination.getPath();

        request.setDescription("Downloading via " + getString(R.string.app_name));
        // The system notification stays visible while the file downloads and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(destination));
        // enqueue returns at once; the share waits for the completion broadcast that carries this
        // id.
        downloadId = downloadManager.enqueue(request);

        Toast.makeText(getApplicationContext(), "Download Started", Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in onCreate; a download that finishes after this
        // triggers no share.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    /**
     * Set on the first back press and cleared after 8000 ms, so a second press within 8 seconds
     * leaves the screen.
     */
    boolean backPressedOnce = false;
    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        StartAppAd.onBackPressed(this);
        backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_LONG).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 8000);

    }

}
