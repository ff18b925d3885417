package com.PriroVan.BengaliSong.model;

// A video category from the getCategories calls.
public class Category {
}
