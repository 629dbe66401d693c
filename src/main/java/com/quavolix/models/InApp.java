/*
 * Anime entry from an outside source, holding a source code and a page url; getImage builds a full
 * image address from the stored path according to the source.
 */
package com.quavolix.models;

public class InApp extends Anime {

    private String source, url;

    public InApp setSource(String source) {
        this.source = source;
        return this;
    }

    public InApp setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Concatenates the decimal code of each title character with no separator, so "Ab" gives
     * "6598" (65 then 98).
     */
    public String getTitleAsId() {
        StringBuilder result = new StringBuilder();
        char[] arr = getTitle().toCharArray();
        for (char c : arr) {
            result.append((int) c);
        }
        return result.toString();
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        String base = "";
        // Only "at" and "af" prepend a base path; any other source returns an empty string.
        switch (getSource()) {
            case "at":
                base += "http://www.animetubeitalia.it/animetube/file/serie/";
                base += super.getImage();
                break;
            case "af":
                base += "http://www.animeforce.org/wp-content/uploads/";
                base += super.getImage();
                break;
        }
        return base;
    }

    public String getSource() {
        return source;
    }

}
