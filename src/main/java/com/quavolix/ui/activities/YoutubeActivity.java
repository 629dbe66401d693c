package com.quavolix.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quavolix.view.YoutubePlayer;

/**
 * Shows the YouTube player for the video id in the "id" extra. No layout: the player fragment
 * fills the content view.
 */
public class YoutubeActivity extends AppCompatActivity {

    public static void createIntent(Context context, String videoId) {
        Intent intent = new Intent(context, YoutubeActivity.class);
        intent.putExtra("id", videoId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the player by itself.
        if (savedInstanceState == null) {
            String videoId = getIntent().getStringExtra("id");
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, YoutubePlayer.newInstance(this, videoId))
                    .commit();
        }
    }
}
