/*
 * Holds one film search result: id, name, year, rating, star count, and image, director and actor
 * strings.
 */
package com.nordenix.library.appmodule;

public class FilmSearchInfo {
    public String id;
    public int rating;
    public int stars;
    public String year;
    public String images;
    public String directors;
    public String name;
    public String actors;

}
