/*
 * Detail screen for one anime passed in the "anime" Parcelable extra. It shows a toolbar titled
 * with the anime and a pager with an info tab and an episodes tab driven by the anime's category.
 * onCreate also asks RestAPI.count for that category with itself as callback. success writes the
 * response's users value into the toolbar subtitle, and failed leaves the subtitle empty.
 */
package com.quavolix.ui.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavolix.api.RestAPI;
import com.quavolix.api.RestApiCallBack;
import com.quavolix.main.R;
import com.quavolix.models.Anime;
import com.quavolix.pager.FramentPager;
import com.quavolix.ui.fragments.EpisodesFragment;
import com.quavolix.ui.fragments.InfoFragment;
import com.quavolix.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimeSheet extends BaseDownloadActivity implements RestApiCallBack {

    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.pager)
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every way out, whether the navigation icon or the back key, repeats this same slide pair
        // after finish.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            ActivityUtils.setStatusBar(this);
        setContentView(R.layout.activity_sheet);
        // Must follow setContentView, because binding looks the views up in the layout just set.
        ButterKnife.bind(this);

        Anime anime = getIntent().getParcelableExtra("anime");
        RestAPI.getInstance().count(anime.getCategory(), this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        final List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(InfoFragment.anime(anime));
        mFragments.add(EpisodesFragment.category(anime.getCategory(), anime.getTitle()));

        // Titles pair with fragments by index, so the order here must match mFragments.
        List<String> titles = new ArrayList<>();
        titles.add("Info");
        titles.add("Episodi");

        pager.setAdapter(new FramentPager(getSupportFragmentManager(), mFragments, titles));
        tabs.setupWithViewPager(pager);
        // Unselected tabs use the lighter colour and the selected tab uses white.
        tabs.setTabTextColors(Color.parseColor("#C5CAE9"), Color.WHITE);
        toolbar.setTitle(anime.getTitle());

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    @Override
    public void success(JSONObject data) {
        try {
            // A response without users is logged and leaves the subtitle unchanged.
            toolbar.setSubtitle(data.getString("users"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failed() {

    }

}
