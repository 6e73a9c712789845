/*
 * Wraps a list of string ids and stores the caller's list reference as given.
 */
package com.nordenix.library.sdk.result;

import java.util.ArrayList;

public class IDListResult {
    public ArrayList<String> list;

    public IDListResult(ArrayList<String> list) {
        this.list = list;
    }
}
