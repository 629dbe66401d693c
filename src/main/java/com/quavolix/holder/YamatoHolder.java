/*
 * Holder for a row with a title, an image and a card, bound by ButterKnife in the constructor.
 * toggleSeen follows the same seen rule as the other holders: 0.4 alpha on the card for an episode
 * SeenEpisodeManager reports as seen, full opacity otherwise. It resets alpha on every call, so
 * recycled rows stay correct.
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

public class YamatoHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.card)
    View card;

    public View getCard() {
        return card;
    }

    public TextView getTitle() {
        return title;
    }

    public ImageView getImage() {
        return image;
    }

    public YamatoHolder(View v) {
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
