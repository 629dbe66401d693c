/*
 * Shows the Yamato list. onCreateView logs a Flurry visit event, binds the views, shows the
 * progress wheel and requests data through RestAPI.yamato with this fragment as the callback.
 * success turns each entry of the response's data array into a Yamato item and installs a fresh
 * YamatoAdapter; success and failed both then hide the wheel.
 */
package com.quavolix.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flurry.android.FlurryAgent;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.quavolix.adapters.YamatoAdapter;
import com.quavolix.api.RestAPI;
import com.quavolix.api.RestApiCallBack;
import com.quavolix.main.R;
import com.quavolix.models.Episode;
import com.quavolix.models.Yamato;
import com.quavolix.view.AutofitRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YamatoFragment extends Fragment implements RestApiCallBack {

    private ArrayList<Episode> items = new ArrayList<>();

    @Bind(R.id.progress)
    ProgressWheel progress;
    @Bind(R.id.list)
    AutofitRecyclerView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Parameters sent with the "Yamato" event: a single "Visite" entry of "+1".
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("Visite", "+1");
        FlurryAgent.logEvent("Yamato", articleParams);

        View root = inflater.inflate(R.layout.fragment_yamato, container, false);
        ButterKnife.bind(this, root);
        progress.setVisibility(View.VISIBLE);
        RestAPI.getInstance().yamato(this);
        return root;
    }

    /**
     * Throws NullPointerException once ButterKnife.unbind has cleared progress, that is when the
     * response arrives after the view is destroyed; both callers catch it.
     */
    private void hideProgress() throws NullPointerException {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void success(JSONObject obj) {
        try {
            try {
                JSONArray data = obj.getJSONArray("data");
                // A new list per response, so repeated responses do not accumulate items.
                items = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    Yamato model = (Yamato) new Yamato()
                            .setTitle(item.getString("title"))
                            .setImage(item.getString("image"));
                    // Entries carrying "playlist" become playlist items streaming that value; all
                    // others become episode items whose streaming value is their "id".
                    if (item.has("playlist"))
                        model.setType(Yamato.sPLAYLIST).setStreaming(item.getString("playlist"));
                    else
                        model.setType(Yamato.sEPISODE).setStreaming(item.getString("id"));
                    items.add(model);
                }

                if (items != null)
                    list.setAdapter(new YamatoAdapter(items, getActivity()));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Placed outside the JSON catch, so the wheel is hidden even when parsing stops
            // partway.
            hideProgress();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failed() {
        try {
            hideProgress();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
