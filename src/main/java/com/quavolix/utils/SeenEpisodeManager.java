/*
 * Records seen episodes per category under the "wax:seen:<category>" preference as concatenated
 * "{id}" tokens, and toggleSeen removes or appends the token. The braces keep ids apart: with
 * "{15}" stored, episode 5 looks for "{5}" and is not seen.
 */
package com.quavolix.utils;

import com.pixplicity.easyprefs.library.Prefs;
import com.quavolix.models.Episode;

public class SeenEpisodeManager {

    private static String getItem(Episode episode) {
        return "{" + episode.getId() + "}";
    }

    private static String getCat(Episode episode) {
        return "wax:seen:" + episode.getCategory();
    }

    public static boolean isSeen(Episode ep) {
        return Prefs.getString(getCat(ep), "").contains(getItem(ep));
    }

    public static void toggleSeen(Episode ep) {
        String toSave = Prefs.getString(getCat(ep), "");
        if (toSave.contains(getItem(ep)))
            Prefs.putString(getCat(ep), toSave.replace(getItem(ep), ""));
        else
            Prefs.putString(getCat(ep), toSave + getItem(ep));
    }
}
