/*
 * Row holder for an episode entry, with title, image, date, episode, type, where and container
 * views. The constructor binds them through ButterKnife. toggleSeen sets the card's alpha to 0.4
 * for an episode SeenEpisodeManager marks as seen and to 1 otherwise, so a recycled row never
 * keeps the previous episode's dimming.
 */
package com.quavolix.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavolix.main.R;
import com.quavolix.models.Episode;
import com.quavolix.utils.SeenEpisodeManager;

public class LastEpisodesHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.date)
    TextView time;
    @Bind(R.id.episode)
    TextView episode;
    @Bind(R.id.type)
    TextView type;
    /**
     * Declared as View, so the card may be any view type in the layout.
     */
    @Bind(R.id.card)
    View card;
    @Bind(R.id.whereCont)
    View whereCont;
    @Bind(R.id.where)
    TextView where;

    public TextView getWhere() {
        return where;
    }

    public View getWhereCont() {
        return whereCont;
    }

    public TextView getType() {
        return type;
    }

    public View getCard() {
        return card;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getTime() {
        return time;
    }

    public ImageView getImage() {
        return image;
    }

    public TextView getEpisode() {
        return episode;
    }

    public LastEpisodesHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    public void toggleSeen(Episode episode){
        if (SeenEpisodeManager.isSeen(episode)){
            card.setAlpha((float) 0.4);
        }else{
            card.setAlpha(1);
        }
    }

}
