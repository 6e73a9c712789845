/*
 * Checks YHLog file mode: a message lands in the current slot's file. Once the size counter
 * reports a full file, the next writes move to a new slot, and the old file is zipped and removed
 * off the test thread. The test ends by reinitialising YHLog to console mode so later tests do not
 * keep writing files.
 */
package com.nordenix.library.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.nordenix.library.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.logging.Level;
import java.util.zip.ZipFile;

/**
 * YHLog writes to its rotating files, and a full file is zipped away while logging moves to
 * the next slot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YHLogFileTest {

    @Test
    public void logGoesToFileAndFullFileIsZipped() throws Exception {
        YHLog.init(RuntimeEnvironment.getApplication(), "t", YHLog.MODE_FILE, Level.ALL, 3 * YHLog.FILE_SIZE);
        int first = YHLog.current;
        YHLog.d("tag", "hello file");
        assertTrue(FileUtil.fileRead(YHLog.getFileName(first)).contains("tag hello file"));

        // Setting the shared counter to FILE_SIZE forces rotation without writing that many bytes;
        // the second message below is expected in the new current file.
        YHLog.size.set(YHLog.FILE_SIZE); // as if the file were full
        YHLog.i("tag", "last line");
        YHLog.i("tag", "next file");
        File zip = new File(YHLog.getZipFileName(first));
        // Zipping does not finish synchronously, so this polls up to 100 times 20 ms for the old
        // file to disappear.
        for (int i = 0; i < 100 && new File(YHLog.getFileName(first)).exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(new File(YHLog.getFileName(first)).exists());
        assertTrue(new ZipFile(zip).getEntry(new File(YHLog.getFileName(first)).getName()) != null);
        assertTrue(FileUtil.fileRead(YHLog.getFileName(YHLog.current)).contains("tag next file"));
        YHLog.init(null, "default", YHLog.MODE_CONSOLE, Level.ALL, 0);
    }
}
