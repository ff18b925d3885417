package com.PriroVan.BengaliSong.model;

// One video of the backend's lists.
public class Video {

    private String title;

    public String getTitle() {
        return title;
    }
}
