/*
 * Wraps a list of Path entries and stores the caller's list reference as given.
 */
package com.nordenix.library.sdk.result;

import java.util.ArrayList;

public class FileListResult {
    public ArrayList<Path> list;

    public FileListResult(ArrayList<Path> list) {
        this.list = list;
    }
}
