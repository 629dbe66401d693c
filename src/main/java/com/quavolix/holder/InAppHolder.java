/*
 * Anime row that adds a source icon, bound in the constructor alongside the inherited views.
 */
package com.quavolix.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavolix.main.R;
import com.quavolix.models.InApp;

public class InAppHolder extends AnimeHolder {

    @Bind(R.id.icon)
    ImageView icon;

    /**
     * Maps source "at" and "nif" to their drawables and every other value to R.drawable.af; a null
     * source throws.
     */
    public void setIcon(InApp anime) {
        if (anime.getSource().equals("at"))
            icon.setImageResource(R.drawable.at);
        else if (anime.getSource().equals("nif"))
            icon.setImageResource(R.drawable.nif);
        else
            icon.setImageResource(R.drawable.af);
    }

    public InAppHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }
}
