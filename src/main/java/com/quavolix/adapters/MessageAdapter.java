/*
 * Binds Message items to cards that show only the sender and the text. The constructor reads the
 * R.array.colors integer array from the given context's resources and does not keep the context
 * itself.
 */
package com.quavolix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.holder.MessageHolder;
import com.quavolix.main.R;
import com.quavolix.models.Message;

import java.util.ArrayList;
import java.util.Random;

public class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {

    /**
     * This is the caller's ArrayList itself, so getItemCount follows any change the caller makes
     * to it.
     */
    private ArrayList<Message> list;
    private int[] mMaterialColors;
    private Random rand = new Random();

    public MessageAdapter(ArrayList<Message> list, Context context) {
        this.list = list;
        // The resources are read once here, so the context is needed only while the adapter is
        // being built.
        this.mMaterialColors = context.getResources().getIntArray(R.array.colors);
    }

    private int colorRating(int color) {

        return color > 8 ? mMaterialColors[5] :
                color > 6 ? mMaterialColors[4] :
                color > 5 ? mMaterialColors[6] :
                color > 3 ? mMaterialColors[3] : mMaterialColors[0];
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MessageHolder card, int position) {
        final Message message = list.get(position);

        card.getUser().setText(message.getUser());
        card.getText().setText(message.getText());
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_message, viewGroup, false);

        return new MessageHolder(itemView);
    }

}
