/*
 * RecyclerView row holder for an anime card. It exposes the title, picture, progress wheel, card
 * container, follow, episodes, rating and genere views through getters. The constructor calls
 * ButterKnife.bind, which fills the annotated fields from the row view, so every getter returns a
 * bound view once construction finishes.
 */
package com.quavolix.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.quavolix.main.R;

public class AnimeHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.picture)
    ImageView picture;
    @Bind(R.id.progress)
    ProgressWheel wheel;
    @Bind(R.id.card)
    RelativeLayout card;
    @Bind(R.id.follow)
    TextView follow;
    @Bind(R.id.episodes)
    TextView episodes;
    @Bind(R.id.rating)
    TextView rating;
    @Bind(R.id.genere)
    TextView genere;

    public TextView getGenere() {
        return genere;
    }

    public TextView getRating() {
        return rating;
    }

    public TextView getEpisodes() {
        return episodes;
    }

    public TextView getFollow() {
        return follow;
    }

    public ProgressWheel getWheel() {
        return wheel;
    }

    public ImageView getPicture() {
        return picture;
    }

    public RelativeLayout getCard() {
        return card;
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * The fields are package-private so the binder in this package can assign them directly.
     */
    public AnimeHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }
}
