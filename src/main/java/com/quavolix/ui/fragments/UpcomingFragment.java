/*
 * Shows the upcoming-anime list with a title-prefix search. onCreateView binds the views, sets up
 * the grid and a text watcher, then asks RestAPI.upcoming for data with this fragment as the
 * callback. success keeps the raw response in data and parses it, and each later keystroke parses
 * that stored response again against the lowercased search text. Parsing rebuilds listAnime and
 * either installs a new adapter or replaces the contents of the existing one, and the progress
 * wheel is hidden after success or failure.
 */
package com.quavolix.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mikepenz.iconics.view.IconicsImageView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.quavolix.adapters.UpcomingAdapter;
import com.quavolix.api.RestAPI;
import com.quavolix.api.RestApiCallBack;
import com.quavolix.main.R;
import com.quavolix.models.Anime;
import com.quavolix.models.Upcoming;
import com.quavolix.utils.ActivityUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpcomingFragment extends Fragment implements RestApiCallBack {

    private UpcomingAdapter adapter;
    private ArrayList<Anime> listAnime = new ArrayList<>();
    /**
     * Stays null until the first keystroke; after that an empty box gives "", which matches every
     * title because startsWith("") is true.
     */
    private String searchAnime = null;
    /**
     * Last successful response, kept so refresh can filter again without a new request.
     */
    private JSONObject data;
    @Bind(R.id.progress)
    ProgressWheel progress;
    @Bind(R.id.list)
    RecyclerView list;
    @Bind(R.id.search)
    EditText search;
    @Bind(R.id.filter)
    IconicsImageView filter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_anime_on_going, container, false);

        ButterKnife.bind(this, root);
        // a new list gets a new adapter
        adapter = null;
        filter.setVisibility(View.GONE);
        list.setHasFixedSize(true);
        list.setItemAnimator(null);
        // Three columns on tablets, one otherwise; isTablet is only set by
        // ActivityUtils.setStatusBar, so it reads false until that has run.
        list.setLayoutManager(new StaggeredGridLayoutManager(ActivityUtils.isTablet ? 3 : 1, StaggeredGridLayoutManager.VERTICAL));
        progress.setVisibility(View.VISIBLE);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchAnime = s.toString().toLowerCase();
                refresh();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        RestAPI.getInstance().upcoming(this);
        return root;
    }

    /**
     * Appends to listAnime, so callers reset it first; a search of "na" keeps a title "Naruto"
     * (lowercased "naruto") but drops "One Piece".
     */
    private void parseList(JSONObject json) throws JSONException {
        try {
            JSONArray array = json.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (searchAnime == null || object.getString("title").toLowerCase().startsWith(searchAnime)) {
                    listAnime.add(new Upcoming()
                            .setType(object.getString("type"))
                            .setTitle(object.getString("title"))
                            .setImage(object.getString("image"))
                            .setNumEpisodes(object.getString("num_episodes"))
                            .setRating(object.getString("rating")));
                }
            }
            // The first parse hands listAnime itself to a new adapter; later parses clear the
            // adapter and copy the new list in.
            if (adapter == null) {
                adapter = new UpcomingAdapter(listAnime, getActivity());
                list.setAdapter(adapter);
            } else {
                adapter.clear();
                adapter.addAll(listAnime);
                adapter.notifyDataSetChanged();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void hideProgress() {
        try {
            progress.setVisibility(View.GONE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void success(JSONObject json) {
        try {
            data = json;
            listAnime = new ArrayList<>();
            parseList(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even if parsing threw, so a parse error does not leave the wheel spinning.
        hideProgress();
    }

    @Override
    public void failed() {
        hideProgress();
    }

    private void refresh() {
        try {
            listAnime = new ArrayList<>();
            parseList(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
