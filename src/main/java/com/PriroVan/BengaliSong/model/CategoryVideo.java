package com.PriroVan.BengaliSong.model;

// The category rows of the getCategoryVideos response.
public class CategoryVideo {
}
