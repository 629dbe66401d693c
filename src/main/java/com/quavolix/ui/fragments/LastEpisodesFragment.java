/*
 * Loads recent episodes with RestAPI.lastEpisodes and splits them into two lists by each item's
 * "followed" flag. The pager and tabs switch between the two views that show those lists. Each
 * list has its own progress wheel, and both wheels hide together when the request succeeds or
 * fails. Callbacks can arrive after the view is unbound, so success and failed guard against null
 * views.
 */
package com.quavolix.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.quavolix.adapters.LastEpisodesItem;
import com.quavolix.api.RestAPI;
import com.quavolix.api.RestApiCallBack;
import com.quavolix.main.R;
import com.quavolix.models.Episode;
import com.quavolix.pager.LastEpisodesAdapter;
import com.quavolix.view.AutofitRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LastEpisodesFragment extends Fragment implements RestApiCallBack
{

    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.progress1)
    ProgressWheel progress1;
    @Bind(R.id.followedEpisodes)
    AutofitRecyclerView followedEpisodes;
    @Bind(R.id.otherEpisodes)
    AutofitRecyclerView otherEpisodes;
    @Bind(R.id.progress2)
    ProgressWheel progress2;


    /**
     * Filled afresh by every success().
     */
    private ArrayList<Episode> followed = new ArrayList<>(), other = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);
        // Tabs take their titles and count from the pager's adapter through setupWithViewPager.
        pager.setAdapter(new LastEpisodesAdapter());
        tabs.setupWithViewPager(pager);
        // Unselected tabs use the light color, and the selected tab uses white.
        tabs.setTabTextColors(Color.parseColor("#C5CAE9"), Color.WHITE);
        followedEpisodes.setHasFixedSize(true);
        otherEpisodes.setHasFixedSize(true);
        // Both wheels show at once because a single request fills both lists.
        progress1.setVisibility(View.VISIBLE);
        progress2.setVisibility(View.VISIBLE);
        RestAPI.getInstance().lastEpisodes(this);
        return view;
    }

    /**
     * Builds one Episode from a JSON item. If fw is true, it goes to followed; otherwise it goes
     * to other. "streaming" and "image" are optional and are set only when present. Any other
     * missing key throws a JSONException.
     */
    private void addTo(boolean fw, JSONObject item) throws JSONException{
        List<String> tags = new ArrayList<>();
        JSONArray arrayTags = item.getJSONArray("tags");
        for (int j = 0; j < arrayTags.length(); j++)
            tags.add(arrayTags.getString(j));

        Episode model = new Episode()
                .setTitle(item.getString("title"))
                .setId(item.getString("id"))
                .setEpisode(item.getString("num"))
                .setTime(item.getString("time"))
                .setTags(tags)
                .setCategory(item.getString("category"));

        if (item.has("streaming"))
            model.setStreaming(item.getString("streaming"));

        if (item.has("image"))
            model.setImage(item.getString("image"));

        if (fw)
            this.followed.add(model);
        else
            other.add(model);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Override
    public void success(JSONObject data)
    {
        try
        {
            try
            {
                JSONArray array = data.getJSONArray("data");
                // New lists, so episodes from an earlier response are not repeated.
                followed = new ArrayList<>();
                other = new ArrayList<>();
                for (int i = 0; i < array.length(); i++)
                    addTo(array.getJSONObject(i).getBoolean("followed"), array.getJSONObject(i));

                // Skips a list whose view has been unbound.
                if (followedEpisodes != null)
                    followedEpisodes.setAdapter(new LastEpisodesItem(followed, getActivity()));

                if (otherEpisodes != null)
                    otherEpisodes.setAdapter(new LastEpisodesItem(other, getActivity()));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            // Runs even if parsing failed. If the view is gone, it throws a NullPointerException,
            // which the outer catch logs.
            hideProgress();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void failed()
    {
        try
        {
            // The wheels are null once the view is unbound, so the exception is caught here.
            hideProgress();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Throws a NullPointerException when the wheels are unbound. Both callers catch it.
     */
    private void hideProgress() throws NullPointerException
    {
        progress1.setVisibility(View.GONE);
        progress2.setVisibility(View.GONE);
    }

}
