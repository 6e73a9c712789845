/*
 * Checks that values put into a ConfigFile are there when the same path is opened again, that a
 * file with broken JSON opens empty, and that PreferencesUtil sets, reads and clears values once
 * YHLibrary is initialised.
 */
package com.nordenix.library.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.nordenix.library.YHLibrary;
import com.nordenix.library.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * A JSON config file survives a reload, a broken one starts empty, and preferences go through
 * YHLibrary's context.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigTest {

    @Test
    public void configFileAndPreferencesKeepValues() throws Exception {
        YHLibrary.init(RuntimeEnvironment.getApplication());
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "conf.json").getPath();
        ConfigFile config = new ConfigFile(path);
        config.put("name", "tv");
        config.put("port", 8080);
        config.put("on", true);
        // A new ConfigFile on the same path can only see values that put wrote to the file.
        ConfigFile reloaded = new ConfigFile(path);
        assertEquals("tv", reloaded.getString("name", ""));
        assertEquals(8080, reloaded.getInt("port", 0));
        assertTrue(reloaded.getBoolean("on", false));
        // A missing key returns the given default.
        assertEquals(5L, reloaded.getLong("missing", 5L));

        // Overwrites the file with text that is not valid JSON; the next instance must open empty
        // instead of failing.
        FileUtil.fileWrite(path, "{broken");
        assertEquals("def", new ConfigFile(path).getString("name", "def"));

        assertTrue(PreferencesUtil.setStringValue("user", "sid", "abc"));
        assertEquals("abc", PreferencesUtil.getStringValue("user", "sid", null));
        // Clearing the preference set means the default is returned afterwards.
        assertTrue(PreferencesUtil.clearPreference("user"));
        assertEquals("none", PreferencesUtil.getStringValue("user", "sid", "none"));
    }
}
