package com.quavolix.pager;

/**
 * Pages the ViewPager's two static children from activity_sheet: "INFO" and "EPISODI".
 */
public class AnimeSheetAdapter extends LastEpisodesAdapter {

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "INFO" : "EPISODI";
    }
}
