/*
 * One page of Path entries, with an op_id and the start, ps and hasNext paging fields.
 */
package com.nordenix.library.sdk.result;

import java.util.ArrayList;

public class DumpData {
    public String op_id;
    public int start;
    public int ps;
    public int hasNext;
    public ArrayList<Path> list;
}
