/*
 * Shows a searchable, filterable grid of items that are loaded from RestAPI.inapp once per view
 * creation. success keeps the raw JSON in data. Each change to the search text, the site, the
 * chosen genres or the starred switch calls refresh, which re-parses that stored JSON through the
 * filter in addTo and pushes the result to the adapter. Parsing also collects every genre it sees
 * for the genre dialog. After each parse the filter dialog is rebuilt, unless it is open, so it
 * has the current genres and the current starred state. onCreateView must run before the response
 * arrives, because it binds the views and builds the site dialog.
 */
package com.quavolix.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.iconics.view.IconicsImageView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.quavolix.adapters.InAppAdapter;
import com.quavolix.api.RestAPI;
import com.quavolix.api.RestApiCallBack;
import com.quavolix.main.R;
import com.quavolix.models.InApp;
import com.quavolix.utils.ActivityUtils;
import com.quavolix.utils.FollowedManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppFragment extends Fragment implements RestApiCallBack
{

    @Bind(R.id.progress)
    ProgressWheel progress;
    @Bind(R.id.list)
    RecyclerView list;
    @Bind(R.id.search)
    EditText search;
    @Bind(R.id.filter)
    IconicsImageView filter;
    /**
     * Holds the items that passed the filters in the latest parse, and is replaced with a new list
     * before every parse.
     */
    private ArrayList<InApp> listAnime = new ArrayList<>();
    /**
     * The last response. It stays null until success, and refresh does nothing while it is null.
     */
    private JSONObject data;
    private InAppAdapter adapter;
    /**
     * The search text in lowercase. The empty starting value matches every title, because
     * startsWith("") is true.
     */
    private String searchAnime = "";
    private MaterialDialog filterDialog, sitoDialog, generi;
    /**
     * The chosen site code: "af", "at" or "nif" from the site dialog. An empty value means no site
     * filter.
     */
    private String sito = "";
    /**
     * When true, addTo keeps only followed items and ignores the site, genre and search filters.
     */
    private boolean starred;

    /**
     * generiList gathers every distinct genre name seen so far and is sorted after each parse.
     * followedList holds the genres picked in the genre dialog. An item must have all of them.
     */
    private List<CharSequence> generiList = new ArrayList<>(), followedList = new ArrayList<>();


    /**
     * Rebuilt after every parse while closed, so the switch always opens showing the current
     * starred value.
     */
    private void buildDialogFilter()
    {
        // Inflated with no parent, because the view becomes the dialog's custom content.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog, null, false);
        view.findViewById(R.id.genere).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes the filter dialog before the genre dialog appears, so only one dialog is
                // on screen.
                filterDialog.dismiss();
                generi.show();

            }
        });
        view.findViewById(R.id.sito).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                filterDialog.dismiss();
                sitoDialog.show();
            }
        });
        SwitchCompat star = (SwitchCompat) view.findViewById(R.id.favorites);
        star.setChecked(starred);
        star.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                starred = isChecked;
                refresh();

            }
        });
        filterDialog = new MaterialDialog.Builder(getActivity())
                .title("Filtra")
                .customView(view, true)
                .build();
    }

    /**
     * Builds the site picker with no item preselected (-1). A choice maps the visible label to the
     * code that addTo compares with each item's "s" value.
     */
    private void buildDialogSito()
    {
        sitoDialog = new MaterialDialog.Builder(getActivity())
                .title("Filtra")
                .items("Animeforce", "AnimeTube Italia", "NIF Team")
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice()
                {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence)
                    {
                        // For example, picking "NIF Team" sets sito to "nif". After refresh, only
                        // items whose "s" equals "nif" remain, unless starred is set. Any other
                        // label leaves sito unchanged.
                        switch (charSequence.toString())
                        {
                            case "Animeforce":
                                sito = "af";
                                break;
                            case "AnimeTube Italia":
                                sito = "at";
                                break;
                            case "NIF Team":
                                sito = "nif";
                                break;
                            default:break;
                        }
                        refresh();
                        return false;
                    }

                }).build();
    }

    /**
     * The genre dialog is built only on its first call. Its items are fixed to the contents of
     * generiList at that moment.
     */
    private void buildDialog()
    {
        if (generi == null)
        {
            generi = new MaterialDialog.Builder(getActivity())
                    .items(generiList.toArray(new CharSequence[generiList.size()]))
                    .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice()
                    {
                        @Override
                        public boolean onSelection(MaterialDialog materialDialog, Integer[] integers, CharSequence[]
                                charSequences)
                        {
                            // Replaces the chosen genres with the dialog's current selection. An
                            // empty selection turns the genre filter off, because addTo then falls
                            // back to the search-only branch.
                            followedList.clear();

                            Collections.addAll(followedList, charSequences);
                            refresh();
                            return true;
                        }
                    })
                    .negativeText("Rimuovi Filtro")
                    .negativeColor(ActivityUtils.getColor(getActivity(), R.color.accent))
                    .onNegative(new MaterialDialog.SingleButtonCallback()
                    {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction)
                        {
                            // Clears the checked items in the dialog and the stored genres
                            // together, so the dialog and the filter stay in step.
                            materialDialog.clearSelectedIndices();
                            followedList.clear();
                            refresh();
                        }
                    })
                    .title("Genere")
                    .positiveText("FILTRA")
                    .positiveColor(ActivityUtils.getColor(getActivity(), R.color.primary))
                    .build();
        }

        // Rebuilt unless it is open, so the open one's genre and site buttons still close it.
        if (filterDialog == null || !filterDialog.isShowing())
            buildDialogFilter();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_anime_on_going, container, false);
        ButterKnife.bind(this, view);
        // a new list gets a new adapter
        adapter = null;
        list.setHasFixedSize(true);
        list.setItemAnimator(null);
        // Three columns on tablets and one otherwise, with items stacked vertically.
        list.setLayoutManager(new StaggeredGridLayoutManager(ActivityUtils.isTablet ? 3 : 1, StaggeredGridLayoutManager
                .VERTICAL));
        // Only the site dialog is built here. The genre and filter dialogs need the genres that
        // come from the first parse.
        buildDialogSito();

        filter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // filterDialog is null until the first successful parse, so a tap before then does
                // nothing.
                if (filterDialog != null)
                    filterDialog.show();
            }
        });

        search.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Lowercased because addTo lowercases the title before startsWith, which makes the
                // match case-insensitive.
                searchAnime = s.toString().toLowerCase();
                refresh();
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        // The spinner stays visible until success or failed calls hideProgress.
        progress.setVisibility(View.VISIBLE);
        // Passes this fragment as the callback, so the response comes back through success or
        // failed.
        RestAPI.getInstance().inapp(this);

        return view;
    }

    /**
     * Builds one InApp from a JSON item, adds its genres to generiList, and appends it to
     * listAnime if it passes the filters. A missing "genere", "url", "s", "title", "image" or
     * "num_episodes" key throws a JSONException, which stops the parse loop.
     */
    private void addTo(JSONObject item) throws JSONException
    {
        JSONArray array = item.getJSONArray("genere");
        List<String> gen = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
        {
            CharSequence genere = array.getString(i);
            // The contains check keeps generiList free of duplicates across items and across
            // repeated parses.
            if (!generiList.contains(genere))
                generiList.add(genere);
            gen.add(array.getString(i));
        }
        InApp anime = (InApp) new InApp()
                .setUrl(item.getString("url"))
                .setSource(item.getString("s"))
                .setTitle(item.getString("title"))
                .setImage(item.getString("image"))
                .setNumEpisodes(item.getString("num_episodes"))
                .setGenere(gen);

        // generiContained needs at least one chosen genre, and the item must have every chosen
        // genre. keywordContained needs the lowercased title to start with the search text.
        boolean generiContained = followedList.size() > 0 && gen.containsAll(followedList), sitoFiltered = anime
                .getSource().equals(sito), keywordContained = searchAnime != null && anime.getTitle().toLowerCase()
                .startsWith(searchAnime);

        // Example with no site chosen, genres {Azione} and search "na": an item with genres
        // [Azione, Comico] titled "Naruto" passes the first branch. With no genres chosen, the
        // same item passes the third branch on its title alone.
        if (starred && FollowedManager.isFollowed(anime))
            listAnime.add(anime);
        else if (!starred)
        {
            if ((sito.isEmpty() || sitoFiltered))
            {
                if (generiContained && keywordContained)
                    listAnime.add(anime);
                else if (generiContained && searchAnime == null)
                    listAnime.add(anime);
                else if (followedList.size() == 0 && keywordContained)
                    listAnime.add(anime);
            }
        }
    }

    private void parseList(JSONObject data) throws JSONException
    {
        try
        {
            // getJSONArray throws a JSONException if "data" is absent. That exception is not
            // caught here and passes to the caller.
            JSONArray array = data.getJSONArray("data");
            for (int i = 0; i < array.length(); i++)
                addTo(array.getJSONObject(i));

            // The first call for this view creates the adapter. Later calls replace its contents.
            if (adapter == null)
            {
                // The adapter is built on listAnime itself. Later parses assign a new list to
                // listAnime and copy it into the adapter.
                adapter = new InAppAdapter(listAnime, getActivity());
                list.setAdapter(adapter);
            }
            else
            {
                adapter.clear();
                adapter.addAll(listAnime);
                adapter.notifyDataSetChanged();
            }
            // Sorts by plain String.compareTo, so the order is case-sensitive and uppercase
            // letters come before lowercase ones.
            Collections.sort(generiList, new Comparator<CharSequence>()
            {
                @Override
                public int compare(CharSequence lhs, CharSequence rhs)
                {
                    return lhs.toString().compareTo(rhs.toString());
                }
            });
            // Runs after the sort, so a genre dialog built for the first time lists its genres in
            // order.
            buildDialog();
        }
        catch (RuntimeException e)
        {
            // Runtime errors raised while filling the adapter or building dialogs are logged and
            // not rethrown.
            e.printStackTrace();
        }

    }



    /**
     * After onDestroyView unbinds the views, progress is null. A response that arrives later
     * causes a NullPointerException, which is caught and logged here.
     */
    private void hideProgress()
    {

        try
        {
            progress.setVisibility(View.GONE);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the bound views. Any callback after this point sees null view fields.
        ButterKnife.unbind(this);
    }

    @Override
    public void success(JSONObject data)
    {
        try
        {
            // Kept so that refresh can filter again without another network call.
            this.data = data;
            listAnime = new ArrayList<>();
            parseList(data);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Runs even when parsing threw, so the spinner always goes away.
        hideProgress();
    }

    @Override
    public void failed()
    {
        // Only hides the spinner. data stays null, so later refresh calls do nothing.
        hideProgress();
    }

    /**
     * Re-applies the current filters to the stored response. If no response has arrived yet, it
     * only empties listAnime.
     */
    private void refresh()
    {
        try
        {
            listAnime = new ArrayList<>();
            if (data != null)
                parseList(data);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

}
