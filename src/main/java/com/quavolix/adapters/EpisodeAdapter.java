/*
 * Binds Episode items to cards that show the title and, through the holder's toggleSeen, the
 * episode's seen state. A card tap passes the episode, this adapter and the row position to
 * CardUtils.dialogEpisode.
 */
package com.quavolix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.holder.EpisodeHolder;
import com.quavolix.main.R;
import com.quavolix.models.Episode;
import com.quavolix.utils.CardUtils;

import java.util.List;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeHolder> {

    private List<Episode> list;
    private Context context;

    public EpisodeAdapter(List<Episode> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final EpisodeHolder card, final int position) {
        final Episode episode = list.get(position);

        card.getTitle().setText(episode.getTitle());
        card.toggleSeen(episode);

        card.getCard().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter and position given here are the ones captured when the row was
                // bound, so CardUtils gets this exact adapter and that row's index.
                CardUtils.dialogEpisode(episode, context, EpisodeAdapter.this, position);
            }
        });
    }

    @Override
    public EpisodeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_episodes, viewGroup, false);

        return new EpisodeHolder(itemView);
    }

}
