/*
 * Styles episode cards and runs the episode bottom sheet. setItemStyle picks a circle color and an
 * optional label from the episode's tags through isType and extract. dialogEpisode chooses one of
 * four sheet menus from download availability and seen state, then handles the picked item: toggle
 * seen, stream (YouTube, an in-app or external player choice for mp4, or a generic view intent) or
 * download. URLs that match neither of two source patterns are first resolved through
 * RestAPI.check and the response's "url" field is used; a failed check does nothing.
 */
package com.quavolix.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kennyc.bottomsheet.BottomSheet;
import com.kennyc.bottomsheet.BottomSheetListener;
import com.quavolix.api.RestAPI;
import com.quavolix.api.RestApiCallBack;
import com.quavolix.holder.LastEpisodesHolder;
import com.quavolix.main.MainActivity;
import com.quavolix.main.R;
import com.quavolix.models.Episode;
import com.quavolix.ui.activities.AnimeSheet;
import com.quavolix.ui.activities.AnimeSheetInApp;
import com.quavolix.ui.activities.VideoPlayerActivity;
import com.quavolix.ui.activities.YoutubeActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardUtils {

    /**
     * Return codes of isType; -1 means none of them applies.
     */
    public static final int END = 0;
    public static final int SPECIAL = 1;
    public static final int START = 2;

    /**
     * Tags are tested in order: any special tag wins over "end", which wins over episode "01".
     * Tags [movie, end] give SPECIAL, [end] with "01" gives END, [] with "01" gives START, and []
     * with "05" gives -1.
     */
    public static int isType(final List<String> tags, String ep) {
        if (tags.contains("movie") || tags.contains("special") || tags.contains("oav") || tags.contains("ova"))
            return SPECIAL;
        else if (tags.contains("end"))
            return END;
        else if (ep.equals("01"))
            return START;
        else
            return -1;
    }

    /**
     * First tag that is neither "streaming" nor "download", so [streaming, ova] gives "ova"; the
     * empty string when no such tag exists.
     */
    private static String extract(List<String> tags) {
        for (String tag : tags) {
            if (!tag.equals("streaming") && !tag.equals("download"))
                return tag;
        }
        return "";
    }

    public static void setItemStyle(final Episode ep, LastEpisodesHolder holder) {

        // Reset first because holders are reused; only the SPECIAL case shows the label again.
        holder.getType().setVisibility(View.GONE);
        // Kept for -1, since no case matches it.
        int background = R.drawable.circle_bg_default;

        switch (isType(ep.getTags(), ep.getEpisode())) {
            case START:
                background = R.drawable.circle_bg_green;
                break;
            case END:
                background = R.drawable.circle_bg_red;
                break;
            case SPECIAL:
                background = R.drawable.circle_bg_purple;
                holder.getType()
                        .setText(extract(ep.getTags()));
                holder.getType().setVisibility(View.VISIBLE);
                break;
        }
        holder.getEpisode().setBackgroundResource(background);
    }

    /**
     * Matching URLs go straight to VideoPlayerActivity.createIntent; others are resolved through
     * check and the returned "url" is passed instead.
     */
    private static void inApp(String url, final Context c) {
        // The single | evaluates both tests but gives the same result as ||.
        if (url.contains("animetubeitalia.it/animetube/") | url.contains("nifteam")) {
            VideoPlayerActivity.createIntent(c, url);
        } else {
            RestAPI.getInstance().check(url, new RestApiCallBack() {
                @Override
                public void success(JSONObject json) {
                    try {
                        VideoPlayerActivity.createIntent(c, json.getString("url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void failed() {

                }
            });
        }
    }

    /**
     * Opens the URL with a generic view intent; when no app handles it the exception is printed
     * and nothing opens.
     */
    private static void outApp(String url, Context c) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            c.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    public static void dialogEpisode(final Episode episode, final Context context, final RecyclerView.Adapter adapter, final int position) {

        // An mp4 stream counts as downloadable; this and the seen state choose among four menus,
        // for example unseen with mp4 uses menu_bottomsheet_dn.
        final boolean dAvaible = episode.getStreaming().contains(".mp4");
        int sheetType;

        if (!SeenEpisodeManager.isSeen(episode)) {
            if (dAvaible) {
                sheetType = R.menu.menu_bottomsheet_dn;
            } else {
                sheetType = R.menu.menu_bottomsheet_sn;
            }
        } else {
            if (dAvaible) {
                sheetType = R.menu.menu_bottomsheet_ds;
            } else {
                sheetType = R.menu.menu_bottomsheet_ss;
            }
        }

        // The listener acts only when an item is picked; shown and dismissed events are ignored.
        new BottomSheet.Builder(context, R.style.MyBottomSheetStyle)
                .setSheet(sheetType)
                .setTitle(episode.getTitle())
                .setListener(new BottomSheetListener() {
                    @Override
                    public void onSheetShown() {

                    }

                    @Override
                    public void onSheetItemSelected(MenuItem selectedMenuItem) {
                        final String url = episode.getStreaming();
                        // Seen toggles the mark both ways and redraws the row at position; any
                        // item other than seen, streaming and download shows an error dialog.
                        if (selectedMenuItem.getItemId() == R.id.seen) {
                            SeenEpisodeManager.toggleSeen(episode);
                            adapter.notifyItemChanged(position);
                        } else if (selectedMenuItem.getItemId() == R.id.streaming) {
                            // Streaming only ever marks the episode as seen, never unmarks it.
                            if (!SeenEpisodeManager.isSeen(episode))
                                SeenEpisodeManager.toggleSeen(episode);
                            adapter.notifyItemChanged(position);
                            // YouTube is tested before mp4, so a YouTube URL that contains ".mp4"
                            // still opens YoutubeActivity.
                            if (url.contains("youtube")) {
                                // The video id is the text after the first "v=" up to any later
                                // "v=", so "watch?v=abc" gives "abc"; links without "v=" use the
                                // last path segment, so ".../abc" gives "abc".
                                YoutubeActivity.createIntent(context, url.contains("v=") ? url.split("v=")[1] : Uri.parse(url).getLastPathSegment());
                            } else if (url.contains(".mp4")) {
                                new MaterialDialog.Builder(context)
                                        .title("Streaming")
                                        .items("In App", "Player Esterno")
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                                // The choice is read from the item label, so it must
                                                // match the "In App" string passed to items.
                                                if (text.toString().equals("In App")) {
                                                    inApp(url, context);
                                                } else {
                                                    // External players get a video/mp4 view intent,
                                                    // directly for matching URLs and after resolution
                                                    // through check otherwise.
                                                    if (url.contains("animetubeitalia.it/animetube/") || url.contains("nifteam")) {
                                                        final Uri fUri = Uri.parse(url);
                                                        final Intent intent = new Intent(Intent.ACTION_VIEW, fUri);
                                                        intent.setDataAndType(fUri, "video/mp4");
                                                        try {
                                                            context.startActivity(intent);
                                                        } catch (ActivityNotFoundException anfe) {
                                                            anfe.printStackTrace();
                                                        }
                                                    } else {
                                                        // Resolve the URL first; nothing is opened if the
                                                        // check fails.
                                                        RestAPI.getInstance().check(url, new RestApiCallBack() {
                                                            @Override
                                                            public void success(JSONObject json) {
                                                                try {
                                                                    final Uri fUri = Uri.parse(json.getString("url"));
                                                                    final Intent intent = new Intent(Intent.ACTION_VIEW, fUri);
                                                                    intent.setDataAndType(fUri, "video/mp4");
                                                                    context.startActivity(intent);
                                                                } catch (JSONException | ActivityNotFoundException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                            @Override
                                                            public void failed() {

                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        })
                                        .show();
                            } else {
                                // Anything that is neither YouTube nor mp4 goes to an outside app.
                                outApp(url, context);
                            }
                        } else if (selectedMenuItem.getItemId() == R.id.download) {
                            if (url.contains("animetubeitalia.it/animetube/") | url.contains("nifteam")) {
                                // The cast requires context to be an Activity. The file name is
                                // "title episode" when that activity is MainActivity and "anime -
                                // title" otherwise.
                                AnimeSheetInApp.download(url, ((Activity) context).getClass() == MainActivity.class ? episode.getTitle() + " " + episode.getEpisode() : episode.getAnime() + " - " + episode.getTitle());
                            } else {
                                RestAPI.getInstance().check(url, new RestApiCallBack() {
                                    @Override
                                    public void success(JSONObject json) {
                                        try {
                                            // Resolved URLs follow the same naming rule, going to
                                            // MainActivity.download from MainActivity and to
                                            // AnimeSheet.download from any other activity.
                                            if(((Activity) context).getClass() == MainActivity.class)
                                                MainActivity.download(json.getString("url"), episode.getTitle() + " " + episode.getEpisode());
                                            else
                                                AnimeSheet.download(json.getString("url"), episode.getAnime() + " - " + episode.getTitle());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    @Override
                                    public void failed() {

                                    }
                                });
                            }
                        } else
                            new MaterialDialog.Builder(context)
                                    .title("Errore")
                                    .content("Chat non ancora disponibile")
                                    .show();
                    }

                    @Override
                    public void onSheetDismissed(int dismissEvent) {

                    }
                }).create().show();
    }
}
