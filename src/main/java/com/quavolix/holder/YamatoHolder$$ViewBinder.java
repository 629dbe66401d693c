/*
 * Binds the required title, image and card views into a YamatoHolder; card is a plain View field
 * and takes the found view without a cast. A missing id throws with the field description, and
 * unbind resets all three fields.
 */
package com.quavolix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavolix.main.R;

public class YamatoHolder$$ViewBinder<T extends YamatoHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = view;
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.image = null;
    target.card = null;
  }
}
