/*
 * Shows the anime of one section, fetched once through RestAPI and filtered again locally as the
 * user types. The response is kept in data, and both success and each search change rebuild
 * listAnime from it through parseList and addTo. These apply the search prefix and the followed
 * rule, then push the result into the RecyclerView adapter. The progress wheel shows until the
 * request succeeds or fails.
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
import com.quavolix.adapters.AnimeAdapter;
import com.quavolix.api.RestAPI;
import com.quavolix.api.RestApiCallBack;
import com.quavolix.main.R;
import com.quavolix.models.Anime;
import com.quavolix.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnimeListingFragment extends Fragment implements RestApiCallBack {
    /**
     * Section codes passed to section(); they select what is requested and whether followed
     * entries are listed.
     */
    public static final int ANIME_AIRING = 1;
    public static final int FOLLOWED_SERIES = 0;
    @Bind(R.id.filter)
    IconicsImageView filter;
    @Bind(R.id.progress)
    ProgressWheel progress;
    @Bind(R.id.list)
    RecyclerView list;
    @Bind(R.id.search)
    EditText search;
    private AnimeAdapter adapter;
    private ArrayList<Anime> listAnime = new ArrayList<>();
    private String searchAnime = null;
    private int section;
    /**
     * Last successful response; null until success runs.
     */
    private JSONObject data;

    public static AnimeListingFragment section(int section) {
        Bundle args = new Bundle();
        args.putInt("section", section);
        AnimeListingFragment fragment = new AnimeListingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anime_on_going, container, false);
        ButterKnife.bind(this, view);
        // a new list gets a new adapter
        adapter = null;
        section = this.getArguments().getInt("section");
        filter.setVisibility(View.GONE);
        list.setHasFixedSize(true);
        list.setItemAnimator(null);
        // Three columns on tablets, one otherwise.
        list.setLayoutManager(new StaggeredGridLayoutManager(ActivityUtils.isTablet ? 3 : 1, StaggeredGridLayoutManager.VERTICAL));
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Lowercased to match the lowercased titles in addTo. An emptied box gives "",
                // which every title starts with, so the full list returns.
                searchAnime = charSequence.toString().toLowerCase();
                refresh();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        progress.setVisibility(View.VISIBLE);
        RestAPI.getInstance().animeSection(section, this);
        return view;
    }

    private void addTo(JSONObject item) throws JSONException {
        // Genres are read before the filter check, so an item lacking genere throws out of
        // parseList and the remaining items are skipped.
        JSONArray array = item.getJSONArray("genere");
        List<String> gen = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
            gen.add(array.getString(i));
        // Example: query "na" keeps "Naruto", since "naruto" starts with "na". FOLLOWED_SERIES
        // keeps every match; any other section drops items whose isFollowed is true.
        if ((searchAnime == null || item.getString("title").toLowerCase().startsWith(searchAnime)) &&
                (section == FOLLOWED_SERIES || !item.getBoolean("isFollowed"))) {
            listAnime.add(new Anime().
                    setTitle(item.getString("title")).
                    setImage(item.getString("image")).
                    setNumEpisodes(item.getString("num_episodes")).
                    setCategory(item.getString("category")).
                    setRating(item.getString("rating")).
                    setFollowed(item.getBoolean("isFollowed")).
                    setId(item.getString("id")).
                    setGenere(gen)
            );
        }
    }

    private void parseList(JSONObject response) throws JSONException {
        try {
            JSONArray data = response.getJSONArray("data");
            for (int i = 0; i < data.length(); i++)
                addTo(data.getJSONObject(i));
            // The adapter is created on the first pass for this view only. Later passes clear it and
            // refill it from listAnime.
            if (adapter == null) {
                adapter = new AnimeAdapter(listAnime, getActivity(), section == FOLLOWED_SERIES);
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
        // progress is null after onDestroyView, so a late response lands here.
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
    public void success(JSONObject data) {
        try {
            this.data = data;
            // A fresh list keeps the previous pass's entries from accumulating.
            listAnime = new ArrayList<>();
            parseList(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hideProgress();
    }

    @Override
    public void failed() {
        // The list keeps its contents; only the wheel is hidden.
        hideProgress();
    }

    /**
     * Filters the stored response again without a new request.
     */
    private void refresh() {
        try {
            listAnime = new ArrayList<>();
            parseList(this.data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
