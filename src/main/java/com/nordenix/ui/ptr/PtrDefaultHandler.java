/*
 * Default check a PtrHandler can call before a pull starts; only the content view is consulted.
 */
package com.nordenix.ui.ptr;

import android.view.View;

public class PtrDefaultHandler {

    /**
     * The header may be pulled when the content cannot scroll further up, or there is no content.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // canScrollVertically(-1) is false once the content is scrolled to its top, which is when
        // pulling is allowed.
        return content == null || !content.canScrollVertically(-1);
    }
}
