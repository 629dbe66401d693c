/*
 * Binds a list of Anime items to cards and lets the user follow or unfollow each series from its
 * card. A bind fills in the title, a bold-labelled rating, the episode count, comma-joined genres
 * and the poster, and sets three click handlers. A poster tap enlarges the image in a dialog, and
 * a card tap starts AnimeSheet with the anime. A follow tap goes through apiCall, which swaps the
 * button for a progress wheel until hideProgress restores it on the UI thread, whether the request
 * succeeds or fails. The adapter keeps the caller's list reference, so clear, addAll and the
 * removal after an unfollow all change that same list.
 */
package com.quavolix.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.quavolix.holder.AnimeHolder;
import com.quavolix.main.R;
import com.quavolix.models.Anime;
import com.quavolix.ui.activities.AnimeSheet;
import com.quavolix.utils.AccountUtils;
import com.quavolix.utils.Constant;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class AnimeAdapter extends RecyclerView.Adapter<AnimeHolder> {

    /**
     * True when this adapter shows the user's followed series; a successful unfollow then removes
     * the item from the list.
     */
    private boolean followedSeries = false;
    private List<Anime> list;
    private Context context;
    /**
     * A single async client is shared by every follow request this adapter sends.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Label used when the anime is not followed, while UNFOLLOW is used when it is; both bind and
     * hideProgress choose between them from isFollowed.
     */
    private String FOLLOW = "SEGUI";
    private String UNFOLLOW = "NON SEGUIRE";

    public AnimeAdapter(List<Anime> list, Context context, boolean followedSeries) {
        this.list = list;
        this.followedSeries = followedSeries;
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
    public void onBindViewHolder(final AnimeHolder card, final int position) {
        final Anime anime = list.get(position);

        card.getTitle().setText(anime.getTitle());
        // The rating goes through Html.fromHtml so that only the "Rating:" label shows in bold.
        Spanned rating = Html.fromHtml("<b>Rating:</b> " + anime.getRating());
        String episodi = anime.getNumEpisodes() + " Episodi";
        String genere = "";
        List<String> genereList = anime.getGenere();
        // Genres are joined with ", " after every entry except the last, so ["Action", "Drama"]
        // gives "Action, Drama" and an empty list gives "".
        for (int i = 0, len = genereList.size(); i < len; i++) {
            genere += genereList.get(i) + (i != (len - 1) ? ", " : "");
        }

        card.getRating().setText(rating);
        card.getEpisodes().setText(episodi);
        card.getGenere().setText(genere);
        // RecyclerView reuses holders, so the wheel and picture visibility are reset here in case
        // the holder still shows an earlier row's request state.
        card.getWheel().setVisibility(View.INVISIBLE);
        card.getPicture().setVisibility(View.VISIBLE);
        card.getFollow().setText(anime.isFollowed() ? UNFOLLOW : FOLLOW);

        Picasso.with(context).load(anime.getImage()).into(card.getPicture());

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
                Intent intent = new Intent(context, AnimeSheet.class);
                // This putExtra overload takes the Anime object itself, so Anime has to be
                // Parcelable or Serializable for this call to compile.
                intent.putExtra("anime", anime);
                context.startActivity(intent);
            }
        });

        card.getFollow().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The action is read from the follow state at tap time: a followed anime sends
                // "remove" and an unfollowed one sends "new".
                apiCall(card, anime, anime.isFollowed() ? "remove" : "new", position);
            }
        });
    }

    @Override
    public AnimeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_anime, viewGroup, false);

        return new AnimeHolder(itemView);
    }

    /**
     * Shows the wheel, hides the button and posts the user token to
     * anime/follow/<category>/<series>; with category C and series "new", the path is
     * anime/follow/C/new, passed through Constant.getUrl.
     */
    private void apiCall(final AnimeHolder card, final Anime anime, String series, final int position) {
        card.getWheel().setVisibility(View.VISIBLE);
        card.getFollow().setVisibility(View.GONE);

        RequestParams params = new RequestParams("token", AccountUtils.getUser().token);

        client.post(Constant.getUrl("anime/follow/" + anime.getCategory() + "/" + series), params, new AsyncHttpResponseHandler() {
            @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The flag flips only on success, so after a failure hideProgress shows the same
                // label as before.
                anime.setFollowed(!anime.isFollowed());
                hideProgress(card, anime);

                // In the followed list, drop series that are no longer followed
                if (followedSeries && !anime.isFollowed()) {
                    list.remove(anime);
                    // notifyDataSetChanged rebinds every row, so the listeners on the remaining
                    // rows capture their new positions after the removal.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                hideProgress(card, anime);
            }
        });
    }

    /**
     * The context is cast to Activity to reach runOnUiThread, so this adapter must be built with
     * an Activity or the cast throws ClassCastException.
     */
    private void hideProgress(final AnimeHolder card, final Anime anime) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A NullPointerException from the holder's views is printed and dropped, so it
                // does not reach the UI thread's caller.
                try {
                    card.getFollow().setText(anime.isFollowed() ? UNFOLLOW : FOLLOW);
                    card.getWheel().setVisibility(View.INVISIBLE);
                    card.getFollow().setVisibility(View.VISIBLE);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

}
