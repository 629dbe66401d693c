/*
 * Holds one anime entry, built with chained setters that each return this. It can travel between
 * screens as a Parcelable, and AnimeSheet reads it from an intent extra. writeToParcel writes
 * title, id, category, episode count, rating and the genre list, and the Parcel constructor reads
 * them back in that same order. Image and followed are filled only through their setters.
 */
package com.quavolix.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Anime implements Parcelable {

    private String title, id, num_episodes, image, rating, category;
    /**
     * Starts as an empty list because field initializers run before the Parcel constructor's body,
     * so readList has a list to append into.
     */
    private List<String> genere = new ArrayList<>();
    /**
     * Boxed, so isFollowed returns null until setFollowed is called.
     */
    private Boolean followed;

    /**
     * Reads must follow writeToParcel's order exactly; swapping two readString calls would put
     * each value into the wrong field.
     */
    public Anime(Parcel in) {
        title = in.readString();
        id = in.readString();
        category = in.readString();
        num_episodes = in.readString();
        rating = in.readString();
        in.readList(genere, null);
    }

    /**
     * The platform uses this to rebuild instances from a parcel; newArray only allocates an array
     * of nulls.
     */
    public static final Creator<Anime> CREATOR = new Creator<Anime>() {
        @Override
        public Anime createFromParcel(Parcel in) {
            return new Anime(in);
        }

        @Override
        public Anime[] newArray(int size) {
            return new Anime[size];
        }
    };

    public Anime setGenere(List<String> genere) {
        this.genere = genere;
        return this;
    }

    public Anime setNumEpisodes(String num_episodes) {
        this.num_episodes = num_episodes;
        return this;
    }

    public Anime setId(String id) {
        this.id = id;
        return this;
    }

    public Anime setImage(String image) {
        this.image = image;
        return this;
    }

    public Anime setRating(String rating) {
        this.rating = rating;
        return this;
    }

    public Anime setCategory(String category) {
        this.category = category;
        return this;
    }

    public Anime setTitle(String title) {
        this.title = title;
        return this;
    }

    public Anime setFollowed(Boolean followed) {
        this.followed = followed;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public Boolean isFollowed() {
        return followed;
    }

    public String getRating() {
        return rating;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getNumEpisodes() {
        return num_episodes;
    }

    public List<String> getGenere() {
        return genere;
    }

    public Anime() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(id);
        parcel.writeString(category);
        parcel.writeString(num_episodes);
        parcel.writeString(rating);
        parcel.writeList(genere);
    }
}
