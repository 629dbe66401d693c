/*
 * Lists the episodes of one anime. The factory stores a category and the anime name in arguments,
 * and onCreateView requests episodes for that category. success turns each returned item into an
 * Episode tagged with the anime name, then sets a fresh adapter.
 */
package com.quavolix.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavolix.adapters.EpisodeAdapter;
import com.quavolix.api.RestAPI;
import com.quavolix.api.RestApiCallBack;
import com.quavolix.main.R;
import com.quavolix.models.Episode;
import com.quavolix.utils.ActivityUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EpisodesFragment extends Fragment implements RestApiCallBack {
    @Bind(R.id.list)
    RecyclerView list;
    private String anime;

    public static EpisodesFragment category(String category, String anime) {
        Bundle args = new Bundle();
        args.putString("category", category);
        args.putString("anime", anime);
        EpisodesFragment fragment = new EpisodesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_episodes, container, false);
        ButterKnife.bind(this, view);
        list.setHasFixedSize(true);
        list.setItemAnimator(null);
        // Four columns on tablets, one otherwise.
        list.setLayoutManager(new StaggeredGridLayoutManager(ActivityUtils.isTablet ? 4 : 1, StaggeredGridLayoutManager.VERTICAL));
        anime = getArguments().getString("anime");
        // The request starts on every view creation; its result arrives through success or failed.
        RestAPI.getInstance().episodes(getArguments().getString("category"), this);
        return view;
    }


    @Override
    public void success(JSONObject data) {
        try {
            ArrayList<Episode> items = new ArrayList<>();
            JSONArray array = data.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // A missing title, id or streaming field on any item throws JSONException, and the
                // whole batch is dropped because the adapter is set only after the loop.
                items.add(new Episode().
                        setTitle(item.getString("title")).
                        setId(item.getString("id")).
                        setAnime(anime).
                        setStreaming(item.getString("streaming")));
            }
            if (list != null)
                list.setAdapter(new EpisodeAdapter(items, getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failed() {
    }
}
