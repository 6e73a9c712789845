/*
 * Holds one page of Path entries, a next_page string and a has_next flag.
 */
package com.nordenix.library.sdk.result;

import java.util.ArrayList;

public class FilePageListResult {
    public ArrayList<Path> list;
    public String next_page;
    public boolean has_next;

    /**
     * The parameter order is next page, flag, then list, which differs from the field order.
     */
    public FilePageListResult(String nextpage, boolean hasnext, ArrayList<Path> list) {
        this.list = list;
        this.next_page = nextpage;
        this.has_next = hasnext;
    }
}
