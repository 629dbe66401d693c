/*
 * Binds recent Episode items to cards with the title, time and episode label, styles them through
 * CardUtils.setItemStyle and shows each episode's seen state. The "where" line appears only when
 * the streaming value contains "vvvvid.it". The screenshot appears only when the screen_ep
 * preference is on and the episode has an image. A card tap opens CardUtils.dialogEpisode with
 * this adapter and the row position.
 */
package com.quavolix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.picasso.Picasso;
import com.quavolix.holder.LastEpisodesHolder;
import com.quavolix.main.R;
import com.quavolix.models.Episode;
import com.quavolix.utils.CardUtils;

import java.util.List;

public class LastEpisodesItem extends RecyclerView.Adapter<LastEpisodesHolder> {

    private List<Episode> list;
    private Context context;

    public LastEpisodesItem(List<Episode> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final LastEpisodesHolder card, final int position) {
        final Episode episode = list.get(position);

        // The image is hidden first, so a reused holder shows no earlier row's screenshot when
        // this episode has none or the preference is off.
        card.getImage().setVisibility(View.GONE);
        card.getTitle().setText(episode.getTitle());
        card.getTime().setText(episode.getTime());
        card.getEpisode().setText(episode.getEpisode());
        CardUtils.setItemStyle(episode, card);
        card.toggleSeen(episode);

        // The check is a plain substring test: any streaming string containing "vvvvid.it" shows
        // the "where" container, and every other string hides it.
        if (!episode.getStreaming().contains("vvvvid.it")) {
            card.getWhereCont().setVisibility(View.GONE);
        } else {
            card.getWhereCont().setVisibility(View.VISIBLE);
            card.getWhere().setText(Html.fromHtml("Disponibile su <b>VVVID</b>"));
        }

        // With a default of true, a missing screen_ep preference counts as on, so screenshots show
        // until the user turns them off.
        if (Prefs.getBoolean("screen_ep", true) && episode.getImage() != null) {
            Picasso.with(context).load(episode.getImage()).into(card.getImage());
            card.getImage().setVisibility(View.VISIBLE);
        }

        card.getCard().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CardUtils.dialogEpisode(episode, context, LastEpisodesItem.this, position);
            }
        });
    }

    @Override
    public LastEpisodesHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_latest_episodes, viewGroup, false);

        return new LastEpisodesHolder(itemView);
    }

}
