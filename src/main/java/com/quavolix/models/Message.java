package com.quavolix.models;

/**
 * A chat message: who wrote it and what. Built through chained setters.
 */
public class Message {

    private String user, text;

    public Message setUser(String user) {
        this.user = user;
        return this;
    }

    public Message setText(String text) {
        this.text = text;
        return this;
    }

    public String getUser() {
        return user;
    }

    public String getText() {
        return text;
    }
}
