/*
 * Value holder for one episode: string fields and a tag list, each set through a setter that
 * returns this so calls chain, as in new Episode().setTitle(t).setId(i), and read through matching
 * getters. Nothing is validated. The tag list is kept by reference and stays null until setTags is
 * called, and every other field stays null when unset.
 */
package com.quavolix.models;

import java.util.List;

public class Episode {

    /**
     * All values are kept as received text; streaming holds the url field in AnimeSheetInApp's
     * episode list.
     */
    private String id, title, time, image, episode, category, anime, streaming;
    private List<String> tags;

    public Episode setTitle(String title) {
        this.title = title;
        return this;
    }

    public Episode setEpisode(String episode) {
        this.episode = episode;
        return this;
    }

    public Episode setAnime(String anime) {
        this.anime = anime;
        return this;
    }

    public Episode setTime(String time) {
        this.time = time;
        return this;
    }

    public Episode setCategory(String category) {
        this.category = category;
        return this;
    }

    public Episode setId(String id) {
        this.id = id;
        return this;
    }

    public Episode setStreaming(String streaming) {
        this.streaming = streaming;
        return this;
    }

    public Episode setTags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public Episode setImage(String image) {
        this.image = image;
        return this;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getEpisode() {
        return episode;
    }

    public String getAnime() {
        return anime;
    }

    public String getTime() {
        return time;
    }

    public String getCategory() {
        return category;
    }

    public String getId() {
        return id;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getStreaming() {
        return streaming;
    }
}
