/*
 * Builds endpoint URLs from the production base: getUrl("anime") returns the base followed by
 * "anime/".
 */
package com.quavolix.utils;

public class Constant {

    public static final String BASE_PROD = "https://backend.example/";
    public static final String BASE_DEV = "http://192.168.1.2/";

    public static String getUrl(String where) {
        String url = "";
        url += BASE_PROD;
        url += where + "/";
        return url;
    }
}
