package com.PriroVan.BengaliSong.model;

// The favourite answer of setFavouriteVideo and getSuggestedVideos.
public class Favourite {
}
