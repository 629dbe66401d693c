/*
 * Binds upcoming Anime items to cards that show the title, a bold-labelled rating, the episode
 * count and the poster, with no click handlers and no genres. clear and addAll change the list
 * reference given to the constructor.
 */
package com.quavolix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.quavolix.holder.AnimeHolder;
import com.quavolix.main.R;
import com.quavolix.models.Anime;

import java.util.List;

public class UpcomingAdapter extends RecyclerView.Adapter<AnimeHolder> {

    private List<Anime> list;
    private Context context;

    public UpcomingAdapter(List<Anime> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @SuppressWarnings("unused")
    public void clear() {
        list.clear();
    }

    public void addAll(List<Anime> list) {
        this.list.addAll(list);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(AnimeHolder card, int position) {
        Anime anime = list.get(position);

        card.getTitle().setText(anime.getTitle());
        Spanned rating = Html.fromHtml("<b>Rating:</b> " + anime.getRating());
        // The count is compared with the text "null", not with a null reference: "null" shows as
        // "??? Episodi" and "12" shows as "12 Episodi".
        String episodi = (anime.getNumEpisodes().equals("null") ? "???" : anime.getNumEpisodes()) + " Episodi";

        card.getRating().setText(rating);
        card.getEpisodes().setText(episodi);

        // Picasso loads the poster asynchronously into the holder's picture, using the context
        // stored at construction.
        Picasso.with(context).load(anime.getImage()).into(card.getPicture());
    }

    @Override
    public AnimeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_upcoming, viewGroup, false);

        return new AnimeHolder(itemView);
    }

}
