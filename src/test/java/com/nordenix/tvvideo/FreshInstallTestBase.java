/*
 * Base for tests that begin as a fresh install: each test starts by re-initialising the login
 * module and ends by removing the flavor system property.
 */
package com.nordenix.tvvideo;

import com.nordenix.tvvideo.core.manager.ModuleMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.StartApp;
import stubs.account.AccountRunner;

/** A fresh install on a TV screen, TV flavor unless a test switches to VR, against the account stand-in. */
@RunWith(AccountRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.TV)
public abstract class FreshInstallTestBase {

    @Before
    public void freshInstall() {
        ModuleMgr.getLoginModule().init();
    }

    @After
    public void tvFlavor() {
        // Without this, a test that switched to VR would leave every later test in that flavor.
        System.clearProperty("nordenix.flavor");
    }
}
