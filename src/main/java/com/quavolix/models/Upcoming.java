/*
 * Extends Anime with one extra type string, using the same chained setter style.
 */
package com.quavolix.models;

public class Upcoming extends Anime {

    private String type;

    public Upcoming setType(String type) {
        this.type = type;
        return this;
    }

    public String getType() {
        return type;
    }
}
