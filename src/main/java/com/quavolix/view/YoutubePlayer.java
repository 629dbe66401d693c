/*
 * A fragment that plays one YouTube video. newInstance puts the video string in the argument
 * bundle and then calls init, which starts player initialization on the UI thread with the API
 * key. On success, the callback keeps the player, sets its default style and loads the stored
 * video. The arguments must be set before init, because the callback reads them.
 */
package com.quavolix.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

/**
 * YouTube视频播放Fragment
 */
public class YoutubePlayer extends YouTubePlayerSupportFragment {

    // YouTube请求，要求必须有APIKEY
    public static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
    // YouTube播放器
    public YouTubePlayer activePlayer;

    /**
     * The context must be an Activity, because init casts it to one.
     */
    public static YoutubePlayer newInstance(Context context, String url) {
        YoutubePlayer playerYouTubeFrag = new YoutubePlayer();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        playerYouTubeFrag.setArguments(bundle);
        playerYouTubeFrag.init(context);
        return playerYouTubeFrag;
    }

    // 初始化YouTubePlayerSupportFragment，在UI线程中执行
    public void init(Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initialize(API_KEY, new YouTubePlayer.OnInitializedListener() {

                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer activePlayer, boolean wasRestored) {
                        // activePlayer stays null until this callback runs, so other code must
                        // check it before use.
                        YoutubePlayer.this.activePlayer = activePlayer;
                        YoutubePlayer.this.activePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                        // 非恢复状态时才加载视频
                        if (!wasRestored) {
                            // The 0 starts playback at zero milliseconds; a restored player keeps
                            // what it already had loaded.
                            YoutubePlayer.this.activePlayer.loadVideo(getArguments().getString("url"), 0);
                        }
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                    }
                });
            }
        });
    }

}
