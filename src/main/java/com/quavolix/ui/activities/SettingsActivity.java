/*
 * Settings screen with a toolbar and two tabs, each a Preferences fragment built from an XML
 * resource chosen by an int type in its arguments. Leaving by back or by the toolbar arrow
 * restarts the app, finishes this activity and plays the slide transition.
 */
package com.quavolix.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.preference.PreferenceFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavolix.main.R;
import com.quavolix.pager.FramentPager;
import com.quavolix.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Type codes stored under "type" in Preferences' arguments and matched in its onCreate switch.
     */
    private static final int NOTIFICATIONS = 0;
    private static final int APP = 1;
    private static final int NEWS = 2;
    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.pager)
    ViewPager pager;

    @Override
    public void onBackPressed() {
        ActivityUtils.restartApp(this);
        finish();
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same slide animation pair as on exit, applied as this screen opens.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        ActivityUtils.setStatusBar(this);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        toolbar.setTitle("Impostazioni");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.restartApp(SettingsActivity.this);
                finish();
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });
        // Fragments and titles are added in matching order: index 0 is APP, index 1 is NOTIFICHE.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(Preferences.newInstance(APP));
        fragments.add(Preferences.newInstance(NOTIFICATIONS));
        List<String> titles = new ArrayList<>();
        titles.add("APP");
        titles.add("NOTIFICHE");
        pager.setAdapter(new FramentPager(getSupportFragmentManager(), fragments, titles));
        tabs.setupWithViewPager(pager);
        // The first colour is for unselected tabs, white for the selected one.
        tabs.setTabTextColors(Color.parseColor("#C5CAE9"), Color.WHITE);
    }

    public static class Preferences extends PreferenceFragment {
        /**
         * The type travels in arguments, which the system restores when it recreates the fragment.
         */
        public static Preferences newInstance(int type) {
            Preferences fragment = new Preferences();
            Bundle args = new Bundle();
            args.putInt("type", type);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            int type = this.getArguments().getInt("type");
            // R.xml.settings is the fallback for any type without a case. NOTIFICATIONS (0) has
            // none, so the notifications tab loads it, while APP loads settings_app and NEWS loads
            // settings_news.
            int type_settings = R.xml.settings;
            switch (type) {
                case APP:
                    type_settings = R.xml.settings_app;
                    break;
                case NEWS:
                    type_settings = R.xml.settings_news;
                    break;
            }
            // Default values from the chosen XML are applied before the screen is inflated from
            // the same resource.
            PreferenceManager.setDefaultValues(getActivity(),
                    type_settings, false);
            addPreferencesFromResource(type_settings);
        }
    }
}
