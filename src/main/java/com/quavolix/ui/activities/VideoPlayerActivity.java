/*
 * Plays a URL passed as an intent extra: createIntent builds and starts the activity, and onCreate
 * builds a VideoView with media controls in code and starts playback at once.
 */
package com.quavolix.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video at the "url" extra full screen, with the standard media controls.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    /**
     * Starts the activity itself and returns nothing; the url travels as the "url" extra that
     * onCreate reads back.
     */
    public static void createIntent(Context context, String url) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        MediaController controller = new MediaController(this);
        // Anchoring to the video view places the controls over it.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }
}
