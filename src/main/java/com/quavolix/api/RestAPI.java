/*
 * Wraps one shared AsyncHttpClient in a lazily created singleton and turns each backend endpoint
 * into a method that sends a GET or POST and reports the parsed JSON object to a RestApiCallBack.
 * GET helpers send only the URL. POST helpers send the pending RequestParams in postData: endpoint
 * methods such as bug, infoAnime and check fill it just before calling post, and post then swaps
 * in a fresh set and adds the current token. dialog is the one method that handles its own
 * response: it builds and may show a MaterialDialog using the Context last passed to
 * getInstance(Context), and records shown message ids and the welcome flag in Prefs.
 */
package com.quavolix.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pixplicity.easyprefs.library.Prefs;
import com.quavolix.ui.fragments.AnimeListingFragment;
import com.quavolix.utils.AccountUtils;
import com.quavolix.utils.ActivityUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class RestAPI {

    /**
     * Single shared instance, created by the first getInstance call of either form and reused
     * after that.
     */
    private static RestAPI mInstance;
    /**
     * Used by dialog to build dialogs, read package info and start activities.
     * getInstance(Context) replaces it on every call, while getInstance() leaves it unchanged.
     */
    private static Context context;
    /**
     * Root of the backend; getUrl and several endpoint methods append paths directly to it, e.g.
     * BASE_PROD + "anime/upcoming".
     */
    public static final String BASE_PROD = "https://api.videoportal.example/";
    /**
     * One client serves every request, so the timeouts set in the constructor apply to all of
     * them.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Parameters waiting for the next post call. Endpoint methods add their fields here first;
     * post hands the object to the request and replaces it with an empty one.
     */
    private RequestParams postData;

    private RestAPI() {
        // 20000 ms each for the overall, connect and response timeouts.
        client.setTimeout(20000);
        client.setConnectTimeout(20000);
        client.setResponseTimeout(20000);
        // Dereferences AccountUtils.getUser(), so a user must be available when the singleton is
        // first created.
        postData = new RequestParams("token", AccountUtils.getUser().token);
    }

    /**
     * Returns the singleton without touching context, so dialog needs getInstance(Context) to have
     * been called at least once before.
     */
    public static RestAPI getInstance() {
        if (mInstance == null) {
            mInstance = new RestAPI();
        }
        return mInstance;
    }

    /**
     * Stores the given Context for dialog, then returns the singleton, creating it on first use.
     */
    public static RestAPI getInstance(Context _context) {
        context = _context;
        if (mInstance == null) {
            mInstance = new RestAPI();
        }
        return mInstance;
    }

    /**
     * Sends an asynchronous GET and parses the body into a JSONObject for callback.success. A body
     * that is not a JSON object, or any HTTP or network failure, leads to callback.failed. With a
     * null callback the request still runs, but nobody hears the result.
     */
    private void get(String url, final RestApiCallBack callback) {
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // new String(bytes) decodes with the platform default charset before parsing.
                    JSONObject data = new JSONObject(new String(responseBody));
                    if (callback != null)
                        callback.success(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.failed();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (callback != null)
                    callback.failed();
            }
        });
    }

    /**
     * Same response handling as get, but sends the pending postData as the form body.
     */
    private void post(String url, final RestApiCallBack callback) {
        System.out.println(url);
        // this request takes the parameters set for it; the next one starts from a fresh set
        RequestParams params = postData;
        postData = new RequestParams();
        // the token of the user logged in now, not the one seen when the singleton was made
        params.put("token", AccountUtils.getUser().token);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject data = new JSONObject(new String(responseBody));
                    if (callback != null)
                        callback.success(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.failed();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (callback != null)
                    callback.failed();
            }
        });
    }

    /**
     * Returns BASE_PROD + where + "/"; getUrl("bug") gives the base followed by "bug/". Endpoints
     * built with getUrl end in a slash, while those that concatenate BASE_PROD directly do not.
     */
    private static String getUrl(String where) {
        String url = "";
        url += BASE_PROD;
        url += where + "/";
        return url;
    }

    /**
     * Each endpoint method only picks the URL, plus extra fields for some, and passes the callback
     * through unchanged.
     */
    public void lastEpisodes(RestApiCallBack response) {
        post(getUrl("anime/lastepisodes"), response);
    }

    public void rating(String category, RestApiCallBack response) {
        // category goes straight into the path: rating("x", cb) posts to the base plus
        // "anime/sheet/x/rating/".
        post(getUrl("anime/sheet/" + category + "/rating"), response);
    }

    /**
     * Uses a separate host instead of BASE_PROD, and appends id to the query string as given.
     */
    public void info(String id, RestApiCallBack response) {
        get("http://www.videoportal.example/file/API/api2.php?action=sheet&id=" + id, response);
    }

    public void episodes(String category, RestApiCallBack response) {
        get("http://www.videoportal.example/file/API/api2.php?action=episodes&category=" + category, response);
    }

    public void notifications(RestApiCallBack response) {
        // Same endpoint as lastEpisodes, with notification=true added to the query after the slash
        // that getUrl appends.
        post(getUrl("anime/lastepisodes") + "?notification=true", response);
    }

    /**
     * Adds the report fields and the device's Android release to postData, which post then sends
     * and replaces.
     */
    public void bug(String title, String bug, RestApiCallBack response) {
        postData.put("bug::title", title);
        postData.put("bug::content", bug);
        postData.put("bug::android", Build.VERSION.RELEASE);
        post(getUrl("bug"), response);
    }

    public void bugResponse(RestApiCallBack response) {
        post(getUrl("bug/response"), response);
    }

    public void count(String category, RestApiCallBack response) {
        get(BASE_PROD + "anime/count/" + category, response);
    }

    public void yamato(RestApiCallBack response) {
        get(BASE_PROD + "anime/youtube", response);
    }

    /**
     * url and source travel in the POST body together with the token.
     */
    public void infoAnime(String url, String source, RestApiCallBack response) {
        postData.put("url", url);
        postData.put("source", source);
        post(BASE_PROD + "anime/info", response);
    }

    public void upcoming(RestApiCallBack response) {
        get(BASE_PROD + "anime/upcoming", response);
    }

    public void inapp(RestApiCallBack response) {
        get(BASE_PROD + "inapp1.json", response);
    }

    public void yamatoPlayList(String playlist, RestApiCallBack response) {
        get(BASE_PROD + "anime/youtube/" + playlist, response);
    }

    public void check(String url, RestApiCallBack response) {
        postData.put("url", url);
        post(getUrl("anime/check"), response);
    }

    /**
     * Posts to anime/airing when section equals AnimeListingFragment.ANIME_AIRING, and to
     * users/following for every other value.
     */
    public void animeSection(int section, RestApiCallBack response) {
        if (section == AnimeListingFragment.ANIME_AIRING)
            post(getUrl("anime/airing"), response);
        else
            post(getUrl("users/following"), response);
    }

    /**
     * Fetches message/<what> and builds a dialog from its "data" object: a required title,
     * optional HTML content and an optional positive button. Whether it appears depends on what:
     * "classic" shows only for a message id not stored yet, "version" only when the server version
     * compares newer, "welcome" always and then sets the flag, and any other value always.
     */
    public void dialog(final String what) {
        get(BASE_PROD + "message/" + what, new RestApiCallBack() {
            @Override
            public void success(JSONObject _data) {
                try {
                    // A missing "data" object or "title" throws JSONException, which is caught
                    // below, so no dialog is shown.
                    JSONObject data = _data.getJSONObject("data");
                    MaterialDialog.Builder dl = new MaterialDialog.Builder(context)
                            .title(data.getString("title"));
                    if (data.has("content")) {
                        dl.content(Html.fromHtml(data.getString("content")));
                    }
                    if (data.has("positive")) {
                        dl.positiveText(data.getJSONObject("positive").getString("title"));
                        // Without an event, no click callback is attached to the positive button.
                        if (data.getJSONObject("positive").has("event")) {
                            final String event = data.getJSONObject("positive").getString("event");
                            dl.onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                    // Only the "store" event opens the app's own store page; any
                                    // other event value does nothing here.
                                    if (event.equals("store"))
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                                }
                            });
                        }
                    }
                    // Installed versionName, used only by the "version" case.
                    // NameNotFoundException is caught together with JSONException.
                    String actualVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    switch (what) {
                        case "classic":
                            // shown once per message id
                            if (!data.getString("id").equals(Prefs.getString("dialog::id", null))) {
                                // The id is stored before showing. Because a null stored value
                                // never equals an id, the first message always shows.
                                Prefs.putString("dialog::id", data.getString("id"));
                                dl.show();
                            }
                            break;
                        case "version":
                            try {
                                // Shows only when ActivityUtils.versionCompare of the server
                                // version against the installed one is positive. A
                                // RuntimeException from the comparison is logged and the dialog is
                                // skipped.
                                if (ActivityUtils.versionCompare(data.getString("version"), actualVersion) > 0) {
                                    dl.show();
                                }
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "welcome":
                            dl.show();
                            // The flag is set as soon as show is requested, whatever the user then
                            // does with the dialog.
                            Prefs.putBoolean("welcome", true);
                            break;
                        default:
                            dl.show();
                            break;
                    }
                } catch (JSONException | PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored: no dialog and no retry.
            @Override
            public void failed() {

            }
        });
    }
}
