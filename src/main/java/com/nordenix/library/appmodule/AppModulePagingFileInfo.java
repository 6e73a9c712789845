/*
 * Holds one page token, a has_next flag and an array of file records.
 */
package com.nordenix.library.appmodule;

public class AppModulePagingFileInfo {
    public String page;
    public boolean has_next;
    public AppModuleFileInfo[] fileInfos;
}
