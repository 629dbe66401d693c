/*
 * Holder for a message row with a user view, a text view and a LinearLayout card. ButterKnife
 * binds all three in the constructor, and getters expose them.
 */
package com.quavolix.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavolix.main.R;

public class MessageHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.user)
    TextView user;

    @Bind(R.id.text)
    TextView text;

    @Bind(R.id.card)
    LinearLayout card;

    public MessageHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    public LinearLayout getCard() {
        return card;
    }

    public TextView getUser() {
        return user;
    }

    public TextView getText() {
        return text;
    }
}
