/*
 * A minimal activity that only sets a framework layout resource as its content view.
 */
package com.nordenix;

import android.os.Bundle;

import com.nordenix.framework.R;

public class TestActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_simple_spinner_dropdown_item);
    }

}
