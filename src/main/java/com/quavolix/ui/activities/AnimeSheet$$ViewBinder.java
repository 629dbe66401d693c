/*
 * Looks up the tabs, toolbar and pager views by id in the given source and assigns them to
 * AnimeSheet's package-visible fields, casting each to the field's type. findRequiredView reports
 * the quoted field name when a view is missing. unbind sets all three fields back to null so the
 * views are no longer referenced.
 */
package com.quavolix.ui.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.quavolix.main.R;

public class AnimeSheet$$ViewBinder<T extends AnimeSheet> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    }

    @Override
    public void unbind(T target) {
        target.tabs = null;
        target.toolbar = null;
        target.pager = null;
    }

}
