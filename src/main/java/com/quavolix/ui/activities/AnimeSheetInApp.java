/*
 * Detail screen for an anime whose episodes come from an outside source, showing a toolbar title,
 * a description text and a column grid of episodes. Callers build the launching intent with inApp
 * or normal, which carry different extras. onCreate reads every extra, sets up tabs and the list,
 * and then calls RestAPI.infoAnime with the url and source. The callback renders the HTML
 * description and builds one Episode per entry, with an id derived from its title, before
 * attaching an EpisodeAdapter.
 */
package com.quavolix.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavolix.adapters.EpisodeAdapter;
import com.quavolix.api.RestAPI;
import com.quavolix.api.RestApiCallBack;
import com.quavolix.main.R;
import com.quavolix.models.Episode;
import com.quavolix.pager.AnimeSheetAdapter;
import com.quavolix.utils.ActivityUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnimeSheetInApp extends BaseDownloadActivity {

    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.except)
    TextView except;
    @Bind(R.id.list)
    RecyclerView list;

    private String title, id, category, source, url;

    /**
     * Carries title, url and source, the values onCreate passes to infoAnime.
     */
    public static Intent inApp(Context context, String title, String url, String source) {
        Intent i = new Intent(context, AnimeSheetInApp.class);
        i.putExtra("title", title);
        i.putExtra("url", url);
        i.putExtra("source", source);
        return i;
    }

    /**
     * Carries title, id and category instead of url and source.
     */
    public static Intent normal(Context context, String title, String id, String category) {
        Intent i = new Intent(context, AnimeSheetInApp.class);
        i.putExtra("title", title);
        i.putExtra("id", id);
        i.putExtra("category", category);
        return i;
    }

    /**
     * Appends each character's decimal code in turn, the same encoding as InApp.getTitleAsId, so
     * "E1" gives "6949" ('E' is 69, '1' is 49).
     */
    private String titleToInt(String title) {
        StringBuilder result = new StringBuilder();
        char[] arr = title.toCharArray();
        for (char c : arr) {
            result.append((int) c);
        }
        return result.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            ActivityUtils.setStatusBar(this);
        // Shares AnimeSheet's layout, which must also hold the except and list views for binding
        // to succeed.
        setContentView(R.layout.activity_sheet);
        ButterKnife.bind(this);

        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        source = getIntent().getStringExtra("source");
        url = getIntent().getStringExtra("url");
        category = getIntent().getStringExtra("category");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        pager.setAdapter(new AnimeSheetAdapter());
        tabs.setupWithViewPager(pager);
        tabs.setTabTextColors(Color.parseColor("#C5CAE9"), Color.WHITE);
        toolbar.setTitle(title);
        // A fixed size lets adapter changes skip relaying out the list itself, and with no item
        // animator, updates appear without animation.
        list.setHasFixedSize(true);
        list.setItemAnimator(null);
        // Tablets get four staggered columns and phones a single vertical column.
        if (ActivityUtils.isTablet)
            list.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        else
            list.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        RestAPI.getInstance().infoAnime(url, source, new RestApiCallBack() {
            @SuppressWarnings("deprecation")
            @Override
            public void success(JSONObject data) {
                try {
                    ArrayList<Episode> items = new ArrayList<>();
                    JSONObject object = data.getJSONObject("data");
                    JSONArray array = object.getJSONArray("episodes");
                    // Html.fromHtml renders the markup instead of showing tags. A missing data,
                    // episodes or except key, or a missing title or url in any episode, ends
                    // parsing in the catch with no adapter set.
                    except.setText(Html.fromHtml(object.getString("except")));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        items.add(new Episode()
                                .setTitle(item.getString("title"))
                                .setId(titleToInt(item.getString("title")))
                                .setAnime(title)
                                .setStreaming(item.getString("url")));
                    }
                    // Sets the adapter only while the list field is still bound.
                    if (list != null)
                        list.setAdapter(new EpisodeAdapter(items, AnimeSheetInApp.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

}
