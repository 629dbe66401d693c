/*
 * Binds the required user, text and card views into a MessageHolder, casting card to LinearLayout
 * on assignment. A missing id throws with the quoted field description, and unbind resets all
 * three fields to null.
 */
package com.quavolix.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavolix.main.R;

public class MessageHolder$$ViewBinder<T extends MessageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user, "field 'user'");
    target.user = finder.castView(view, R.id.user, "field 'user'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = finder.castView(view, R.id.card, "field 'card'");
  }

  @Override public void unbind(T target) {
    target.user = null;
    target.text = null;
    target.card = null;
  }
}
