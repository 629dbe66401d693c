package com.quavolix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;
import com.quavolix.api.RestAPI;
import com.quavolix.api.RestApiCallBack;
import com.quavolix.holder.YamatoHolder;
import com.quavolix.main.R;
import com.quavolix.models.Episode;
import com.quavolix.models.Yamato;
import com.quavolix.utils.CardUtils;
import com.quavolix.view.AutofitRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every item must be a Yamato because onBindViewHolder casts it. An sEPISODE opens the episode
 * dialog. Other types fetch a playlist and show it in a nested list.
 */
public class YamatoAdapter extends RecyclerView.Adapter<YamatoHolder> {

    private List<Episode> list;
    private Context context;

    public YamatoAdapter(List<Episode> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override public int getItemCount() {
        return list.size();
    }

    /**
     * Turns data[] into sEPISODE Yamato items, storing each id as the streaming value. For example,
     * {"data":[{"title":"A","id":"7"}]} gives one item with streaming "7". On a JSONException,
     * items parsed so far are returned.
     */
    private ArrayList<Episode> loadEpisodes(JSONObject obj) {
        ArrayList<Episode> items = new ArrayList<>();

        try {
            JSONObject item;
            JSONArray data = obj.getJSONArray("data");

            for (int i = 0; i < data.length(); i++) {
                item = data.getJSONObject(i);

                // The cast is needed because the chained setter returns the base type.
                Yamato model = (Yamato) new Yamato().setType(Yamato.sEPISODE)
                        .setTitle(item.getString("title"))
                        .setStreaming(item.getString("id"));

                items.add(model);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return items;
    }

    @Override
    public void onBindViewHolder(final YamatoHolder card, final int position) {
        final Yamato episode = (Yamato) list.get(position);

        // Hidden first so that a recycled holder shows an image only when this item has one.
        card.getImage().setVisibility(View.GONE);
        card.getTitle().setText(episode.getTitle());

        if (episode.getImage() != null) {
            Picasso.with(context).load(episode.getImage()).into(card.getImage());
            card.getImage().setVisibility(View.VISIBLE);
        }

        card.getCard().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // sEPISODE is a single episode; otherwise load the playlist into a dialog
                if (episode.getType() == Yamato.sEPISODE) {
                    CardUtils.dialogEpisode(episode, context, YamatoAdapter.this, position);
                } else {
                    // For playlist items, the streaming field holds the playlist id. The nested
                    // items are all sEPISODE, so tapping one opens the episode dialog.
                    RestAPI.getInstance().yamatoPlayList(episode.getStreaming(), new RestApiCallBack() {
                        @Override public void success(JSONObject data) {
                            // This local list is the dialog's view, not the adapter's data field.
                            AutofitRecyclerView list = new AutofitRecyclerView(context);
                            list.setAdapter(new YamatoAdapter(loadEpisodes(data), context));

                            new MaterialDialog.Builder(context)
                                    .title(episode.getTitle())
                                    .customView(list, false)
                                    .show();
                        }

                        @Override public void failed() {}
                    });
                }
            }
        });
    }

    @Override
    public YamatoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_yamato, viewGroup, false);

        return new YamatoHolder(itemView);
    }

}
