/*
 * Groups AppModuleFileInfo entries into video, image, document and other arrays, alongside a size
 * and a total count.
 */
package com.nordenix.library.appmodule;

public class AppModuleSameFiles {

    public long size;
    public int total;
    public AppModuleFileInfo[] videos;
    public AppModuleFileInfo[] images;
    public AppModuleFileInfo[] docs;
    public AppModuleFileInfo[] others;
}
