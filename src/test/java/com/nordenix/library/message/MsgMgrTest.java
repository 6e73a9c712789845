/*
 * Sends messages through the MsgMgr singleton and checks what an ObserverControl subscription
 * receives. It sees only its own type, and only after the main looper runs. The typed getters
 * return the values that were added, and nothing arrives once detachAll has run.
 */
package com.nordenix.library.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.nordenix.library.YHLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages reach attached observers on the main looper, and no longer after detachAll.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgMgrTest {

    @Test
    public void observerGetsMessageUntilDetached() {
        YHLibrary.init(RuntimeEnvironment.getApplication());
        final List<Msg> got = new ArrayList<>();
        ObserverControl control = new ObserverControl();
        control.attach("file_changed", (type, msg) -> got.add(msg));

        MsgMgr.getInstance().sendMsg("file_changed", new Msg().add("fid", "f1").add("percent", 40).add("offline", true));
        // A message of another type must not reach the file_changed observer; the size of 1 after
        // idling proves it.
        MsgMgr.getInstance().sendMsg("other", new Msg());
        // Nothing arrives synchronously: delivery waits on the main looper until idle runs it.
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals("f1", got.get(0).getString("fid"));
        assertEquals(40, got.get(0).getInt("percent"));
        assertTrue(got.get(0).getBoolean("offline"));

        control.detachAll();
        MsgMgr.getInstance().sendMsg("file_changed", new Msg());
        shadowOf(Looper.getMainLooper()).idle();
        // Still 1, because the message sent after detachAll is dropped.
        assertEquals(1, got.size());
    }
}
