// Stand-in for the unserved YouTube Android Player API: initialize() succeeds at once with a
// player that only records the video it is asked to load; the fragment's view is a TextView
// showing that video id (what would play).
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private String videoId;
    private TextView videoView;

    @Override
    public void initialize(String apiKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void setPlayerStyle(PlayerStyle style) {
                // Only the default look exists here.
            }

            @Override
            public void loadVideo(String id, int timeMillis) {
                videoId = id;
                if (videoView != null)
                    videoView.setText(videoId);
            }
        }, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new TextView(getActivity());
        videoView.setGravity(Gravity.CENTER);
        videoView.setText(videoId);
        return videoView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        videoView = null;
    }
}
