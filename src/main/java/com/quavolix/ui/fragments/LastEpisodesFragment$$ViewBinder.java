/*
 * Binds the six views of a LastEpisodesFragment: the pager, the tabs, two progress wheels and two
 * episode lists. Each view is looked up by resource id and cast to its field's type. The finder
 * fails if any id is missing from the source. unbind later clears all six fields, so the fragment
 * stops holding them.
 */
package com.quavolix.ui.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.quavolix.main.R;
import com.quavolix.view.AutofitRecyclerView;

public class LastEpisodesFragment$$ViewBinder<T extends com.quavolix.ui.fragments.LastEpisodesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup-and-cast pair uses the same id, and the quoted field name identifies the field
    // in any error.
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.progress1, "field 'progress1'");
    target.progress1 = finder.castView(view, R.id.progress1, "field 'progress1'");
    view = finder.findRequiredView(source, R.id.progress2, "field 'progress2'");
    target.progress2 = finder.castView(view, R.id.progress2, "field 'progress2'");
    view = finder.findRequiredView(source, R.id.followedEpisodes, "field 'followedEpisodes'");
    target.followedEpisodes = finder.castView(view, R.id.followedEpisodes, "field 'followedEpisodes'");
    view = finder.findRequiredView(source, R.id.otherEpisodes, "field 'otherEpisodes'");
    target.otherEpisodes = finder.castView(view, R.id.otherEpisodes, "field 'otherEpisodes'");
  }

  /**
   * Nulls every field that bind set. After this, success and failed find these views null, which
   * is why those methods check for null or catch the exception.
   */
  @Override public void unbind(T target) {
    target.pager = null;
    target.tabs = null;
    target.progress1 = null;
    target.progress2 = null;
    target.followedEpisodes = null;
    target.otherEpisodes = null;
  }
}
