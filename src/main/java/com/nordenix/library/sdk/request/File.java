/*
 * Holds a request's file reference, given by file id, id plus path, or path plus app identifiers.
 * Each constructor sets only the fields it takes and leaves the others as empty strings.
 */
package com.nordenix.library.sdk.request;

public class File {
    public String path = "";
    public String opath = "";
    public String appid = "";
    public String appuid = "";
    public String fid = "";

    public File(String fid){
         this.fid = fid;
    }

    public File(String fid, String path){
        this.fid = fid;
        this.path = path;
    }

    public File(String path, String appid, String appuid){
        this.path = path;
        this.appid = appid;
        this.appuid = appuid;
    }

    public File( String path, String opath, String appid, String appuid){
        this.path = path;
        this.opath = opath;
        this.appid = appid;
        this.appuid = appuid;
    }

}
