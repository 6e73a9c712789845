/*
 * Movie search result. Unlike FilmSearchInfo, rating is a float and stars a string, and it adds a
 * summary and a url.
 */
package com.nordenix.library.apputil;

public class SearchMovieInfo {
    public String id;
    public String images;
    public float rating;
    public String stars;
    public String year;
    public String directors;
    public String name;
    public String actors;
    public String summary;
    public String url;

}
