/*
 * Base for screens that download files through the system DownloadManager. The static download
 * method stores the url and title in static fields and creates a QuavoLix folder on external
 * storage. On KitKat and up it lets the user pick a folder in a dialog hosted by the front
 * activity; below that it downloads straight into the folder. A picked folder reaches startDwn
 * through onFolderSelection. Each started activity also listens for download completion and then
 * finishes the activity it started with request code 99.
 */
package com.quavolix.ui.activities;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;
import com.quavolix.main.R;
import com.quavolix.utils.ActivityUtils;

import java.io.File;

public abstract class BaseDownloadActivity extends AppCompatActivity implements FolderChooserDialog.FolderCallback {

    /**
     * Static so the static download() can reach them. Each onCreate overwrites mgr, and each
     * onResume context, with the activity in front.
     */
    private static DownloadManager mgr = null;
    /**
     * Written by download and read later by startDwn, so a second download before a folder is
     * picked replaces the first request.
     */
    private static String url, title;
    private static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setStatusBar(this);
        context = this;
        mgr = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start. It is unregistered on the first completed download or in
        // onStop, whichever comes first.
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        context = this;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Unregisters itself on the first completion, so later completions go unseen until
                // the next onStart registers it again.
                unregisterReceiver(receiver);
                finishActivity(99);
            }
        }
    };

    private static void startDwn(File file) {
        if (url != null) {
            try {
                Uri uri = Uri.parse(url);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The file name is the url from its last slash on: for a url ending in /ep1.mp4
                // the child is "/ep1.mp4", which File joins as folder/ep1.mp4. Wi-Fi and mobile
                // networks are both allowed.
                mgr.enqueue(request
                        .setDestinationUri(Uri.fromFile(new File(file, url.substring(url.lastIndexOf("/")))))
                        .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                        .setTitle(title).setDescription("Download in corso..."));
            } catch (IllegalArgumentException e) {
                // Request rejects urls that are not http or https with IllegalArgumentException,
                // which is logged, and nothing is enqueued.
                e.printStackTrace();
            }
        }
    }

    public static void download(String _url, String _title) {
        url = _url;
        title = _title;
        String path = Environment.getExternalStorageDirectory().getPath() + "/QuavoLix/";
        new File(path).mkdirs();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The activity in front hosts the dialog and receives onFolderSelection.
            new FolderChooserDialog.Builder(((BaseDownloadActivity) context))
                    .chooseButton(R.string.save_folder)  // changes label of the choose button
                    .initialPath(path)  // changes initial path
                    .show();
        } else {
            startDwn(new File(path));
        }
    }

    @Override
    public void onFolderSelection(FolderChooserDialog dialog, File file) {
        startDwn(file);
    }

    @Override
    protected void onStop() {
        try {
            // The receiver may already be unregistered after a completed download, and
            // unregistering it again throws, hence the catch.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

}
