/*
 * Callback that receives the index of the selected wheel item.
 */
package com.nordenix.ui.wheel;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
