package com.PriroVan.BengaliSong.model;

// An ad from the ad service (getAds).
public class Ad {
}
