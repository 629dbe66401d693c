/*
 * Binds InApp entries to cards that show the title, episode count, comma-joined genres, an icon
 * set from the entry and a poster. The follow state lives in FollowedManager and no request is
 * sent, so a follow tap toggles it there and rebinds the row. A card tap starts the intent built
 * by AnimeSheetInApp.inApp from the title, url and source. clear and addAll act on the list
 * reference passed to the constructor.
 */
package com.quavolix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;
import com.quavolix.holder.InAppHolder;
import com.quavolix.main.R;
import com.quavolix.models.InApp;
import com.quavolix.ui.activities.AnimeSheetInApp;
import com.quavolix.utils.FollowedManager;

import java.util.List;

public class InAppAdapter extends RecyclerView.Adapter<InAppHolder> {

    private List<InApp> list;
    private Context context;
    /**
     * Follow button labels, chosen from FollowedManager's answer for each entry.
     */
    private String FOLLOW = "SEGUI";
    private String UNFOLLOW = "NON SEGUIRE";

    public InAppAdapter(List<InApp> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void clear() {
        list.clear();
    }

    public void addAll(List<InApp> list) {
        this.list.addAll(list);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(InAppHolder card, final int position) {
        final InApp anime = list.get(position);

        card.getTitle().setText(anime.getTitle());
        String episodi = anime.getNumEpisodes() + " Episodi";
        String genere = "";
        List<String> genereList = anime.getGenere();
        // Same join as for the genres elsewhere in this package: ["A", "B"] gives "A, B" and an
        // empty list gives "".
        for (int i = 0, len = genereList.size(); i < len; i++) {
            genere += genereList.get(i) + (i != (len - 1) ? ", " : "");
        }

        card.getEpisodes().setText(episodi);
        card.getGenere().setText(genere);
        card.getWheel().setVisibility(View.INVISIBLE);
        card.getPicture().setVisibility(View.VISIBLE);
        card.setIcon(anime);

        // The label is read again from FollowedManager on every bind, so a rebind shows the
        // current state.
        card.getFollow().setText(FollowedManager.isFollowed(anime) ? UNFOLLOW : FOLLOW);

        // Entries whose source is "nif" get no poster; GONE overrides the VISIBLE set a few lines
        // above, so the picture takes up no space.
        if (!anime.getSource().equals("nif")) {
            card.getPicture().setVisibility(View.VISIBLE);
            Picasso.with(context).load(anime.getImage()).into(card.getPicture());
        } else {
            card.getPicture().setVisibility(View.GONE);
        }

        card.getPicture().setOnClickListener(new View.OnClickListener() {
            ImageView image = new ImageView(context);
            @Override public void onClick(View v) {
                image.setAdjustViewBounds(true);
                Picasso.with(context).load(anime.getImage()).into(image);

                new MaterialDialog.Builder(context)
                        .autoDismiss(true)
                        .cancelable(true)
                        .customView(image, true)
                        .show();
            }
        });

        card.getCard().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                context.startActivity(AnimeSheetInApp.inApp(context, anime.getTitle(), anime.getUrl(), anime.getSource()));
            }
        });

        card.getFollow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowedManager.toggleFavorite(anime);
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public InAppHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_anime_inapp, viewGroup, false);

        return new InAppHolder(itemView);
    }

}
