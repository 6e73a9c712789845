/*
 * Data record for a film entry, with its list of files held as a single String in files.
 */
package com.nordenix.library.appmodule;

public class AppModuleFilmInfo {
    /**
     * A non-static inner class, so creating a FilmFilesInfo needs an enclosing AppModuleFilmInfo
     * instance, as in film.new FilmFilesInfo().
     */
    public class FilmFilesInfo {
        public String fid = "";
        public String name = "";
        public long size;
    }

    public String cluster = "";
    public String appuid = "";
    public long id;
    public int rating;
    public String name = "";
    public int stars;
    public String cover = "";
    public String cover_url = "";
    public String info = "";
    public String year = "";
    public String actors = "";
    public String directors = "";
    public String files = "";
    public long tm;
    public long ver;
    public int share;
    public int exist;
    public int deleted;
    public int update_type;


}
