/*
 * Tracks followed in-app anime in one preference string of concatenated "{titleId@source}" tokens;
 * isFollowed tests for the token as a substring, and toggleFavorite removes it when present or
 * appends it otherwise.
 */
package com.quavolix.utils;

import com.pixplicity.easyprefs.library.Prefs;
import com.quavolix.models.InApp;

public class FollowedManager {

    private static String getItem(InApp anime) {
        return "{" + anime.getTitleAsId() + "@" + anime.getSource() + "}";
    }

    public static boolean isFollowed(InApp anime) {
        return Prefs.getString("inapp::fwd", "").contains(getItem(anime));
    }

    public static void toggleFavorite(InApp anime) {
        String toSave = Prefs.getString("inapp::fwd", "");
        if (toSave.contains(getItem(anime)))
            Prefs.putString("inapp::fwd", toSave.replace(getItem(anime), ""));
        else
            Prefs.putString("inapp::fwd", toSave + getItem(anime));
    }
}
