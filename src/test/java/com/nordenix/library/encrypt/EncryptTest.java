/*
 * Runs each codec in the encrypt package on known input under Robolectric. AES is checked by a
 * round trip and by a failed decrypt under another key. SHA-256, MD5 and Base64 are compared to
 * fixed expected outputs, and Base64 also round-trips 100 random bytes.
 */
package com.nordenix.library.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Random;

/**
 * AES with a SHA-256 derived key round-trips and refuses another key; SHA-256, MD5 and Base64
 * (one line, however long) give the standard values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptTest {

    @Test
    public void aesRoundTripsAndDigestsAreStandard() throws Exception {
        byte[] key = "secret".getBytes();
        String sealed = AES.encrypt256_SHA256_Base64("hello tv".getBytes(), key);
        assertArrayEquals("hello tv".getBytes(), AES.decrypt256_SHA256_Base64(sealed, key));
        try {
            AES.decrypt256_SHA256_Base64(sealed, "other".getBytes());
            // This is reached only if decrypting under the other key returns normally; any
            // exception counts as the expected refusal.
            fail("decrypted with the wrong key");
        } catch (Exception expected) {
        }
        assertEquals("ungWv48Bz+pBQUDeXa4iI7ADYaOWF3qctBD/YfIAFa0=", SHA.SHA_256_Base64("abc"));

        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.encodeString("abc"));
        // The int form equals the first eight hex digits of the MD5 string above, read as an int.
        assertEquals(0x90015098, MD5.encodeInt("abc"));

        assertEquals("YWJj", Base64.encode("abc".getBytes()));
        byte[] data = new byte[100];
        // Seed 7 makes the bytes repeatable. 100 bytes encode to 136 characters, more than a
        // 76-character MIME line, so the newline check below would catch any wrapping.
        new Random(7).nextBytes(data);
        String text = Base64.encode(data);
        assertEquals(-1, text.indexOf('\n'));
        assertArrayEquals(data, Base64.decode(text));
    }
}
