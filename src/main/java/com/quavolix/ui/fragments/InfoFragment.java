/*
 * Shows an item's excerpt and a video link fetched by RestAPI.info. The static factory puts the
 * item in the arguments. onCreateView reads it back and starts the request. success fills the text
 * and wires the link.
 */
package com.quavolix.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavolix.api.RestAPI;
import com.quavolix.api.RestApiCallBack;
import com.quavolix.main.R;
import com.quavolix.models.Anime;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragment extends Fragment implements RestApiCallBack
{

    @Bind(R.id.except)
    TextView except;
    @Bind(R.id.youtube)
    TextView youtube;
    private Anime anime;

    private Context context;

    public InfoFragment()
    {
    }

    /**
     * The only shown way to supply the "anime" argument that onCreateView reads. Without it, anime
     * is null and the getId call fails.
     */
    public static InfoFragment anime(Anime anime)
    {
        Bundle b = new Bundle();
        b.putParcelable("anime", anime);
        InfoFragment f = new InfoFragment();
        f.setArguments(b);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        anime = getArguments().getParcelable("anime");
        View view = inflater.inflate(R.layout.sheet_info, container, false);
        ButterKnife.bind(this, view);
        // Kept for the click listener, which starts the video intent later.
        context = getContext();
        RestAPI.getInstance().info(anime.getId(), this);
        return view;
    }

    @Override
    public void success(JSONObject data)
    {
        try
        {
            // Read first, so a response without "youtube" throws before any view changes and
            // leaves the link hidden.
            final String yt = data.getString("youtube");
            except.setText(Html.fromHtml(data.getString("except")));
            youtube.setVisibility(View.VISIBLE);
            youtube.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The stored value is appended as the video id to the watch URL, which an
                    // ACTION_VIEW intent opens.
                    intent.setData(Uri.parse("https://www.youtube.com/watch?v=" + yt));
                    context.startActivity(intent);
                }
            });
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * A failed request changes nothing: the excerpt stays empty and the link stays as the layout
     * defines it.
     */
    @Override
    public void failed()
    {
    }
}
