/*
 * Activity that only calls the superclass onCreate and sets no content view, so it shows nothing
 * of its own.
 */
package com.nordenix.video;

import android.app.Activity;
import android.os.Bundle;

public class VitamioActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
