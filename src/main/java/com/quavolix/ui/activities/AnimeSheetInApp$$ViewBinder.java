/*
 * Binds five views of AnimeSheetInApp: tabs, toolbar, pager, the except text and the episode list.
 * Each id is looked up in the source and cast to the field's type. findRequiredView fails with the
 * quoted field name when an id is absent, so the layout set before binding must contain all five.
 * unbind clears the same five fields to null.
 */
package com.quavolix.ui.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavolix.main.R;

public class AnimeSheetInApp$$ViewBinder<T extends AnimeSheetInApp> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = finder.castView(view, R.id.pager, "field 'pager'");
        view = finder.findRequiredView(source, R.id.except, "field 'except'");
        target.except = finder.castView(view, R.id.except, "field 'except'");
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
    }

    @Override
    public void unbind(T target) {
        target.tabs = null;
        target.toolbar = null;
        target.pager = null;
        target.except = null;
        target.list = null;
    }

}
