/*
 * Robolectric tests of the screen base classes. An activity forwards its lifecycle to a bound
 * BasePresenter and drops the presenter's message listeners on destroy. BaseModuleMgr caches
 * modules until they are released.
 */
package com.nordenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nordenix.message.Msg;
import com.nordenix.message.MsgMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Screen bases and modules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FwTestApp.class)
public class FwScreenTest {

    @Test
    public void activityDrivesPresenterAndDropsListenersOnDestroy() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity activity = controller.get();
        // After setup, the framework reports this activity as the current one.
        assertSame(activity, Framework.getActivity());

        final List<String> calls = new ArrayList<>();
        final MsgMgr.IObserver observer = new MsgMgr.IObserver() {
            @Override
            public void onMessage(String msgType, Msg msg) {
                calls.add("msg");
            }
        };
        BasePresenter presenter = new BasePresenter(activity) {
            @Override
            public void init() {
                addMessageListener("fw_screen", observer);
            }

            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onResume() {
                calls.add("resume");
            }

            @Override
            public void onDestroy() {
                calls.add("destroy");
            }
        };
        // Binding happens after setup has already resumed the activity, so no resume is recorded
        // until controller.resume() below.
        presenter.init();
        activity.bindPresenter(presenter);
        MsgMgr.getInstance().sendMsg("fw_screen");
        shadowOf(Looper.getMainLooper()).idle();

        controller.pause();
        assertTrue(activity.isPaused());
        // stop reaches no override here; destroy must remove the fw_screen listener, so the
        // message sent after it is not recorded.
        controller.resume().pause().stop().destroy();
        MsgMgr.getInstance().sendMsg("fw_screen");
        shadowOf(Looper.getMainLooper()).idle();
        // One msg from the first send, then pause, resume, pause and destroy from the controller.
        assertEquals("[msg, pause, resume, pause, destroy]", calls.toString());
    }

    /**
     * Counts init and release calls in statics, which outlive a test, so the test resets them
     * before use.
     */
    public static class CountingModule extends BaseModule {
        static int inits, releases;

        @Override
        public void init() {
            inits++;
        }

        @Override
        public void release() {
            releases++;
        }
    }

    @Test
    public void moduleManagerCachesUntilReleased() {
        BaseModuleMgr mgr = new BaseModuleMgr() {
            @Override
            public void init() {
            }

            @Override
            public void destroy() {
                // destroy here only releases every cached module.
                releaseAll();
            }
        };
        CountingModule.inits = CountingModule.releases = 0;
        BaseModule first = mgr.createModule(CountingModule.class);
        // A second request for the same class returns the cached instance without a second init.
        assertSame(first, mgr.createModule(CountingModule.class));
        mgr.destroy();
        assertNotSame(first, mgr.createModule(CountingModule.class));
        // Two inits, for the first module and for the one made after release, and one release.
        assertEquals(2, CountingModule.inits);
        assertEquals(1, CountingModule.releases);
    }
}
