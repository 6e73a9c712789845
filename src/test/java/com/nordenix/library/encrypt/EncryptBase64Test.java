package com.nordenix.library.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class EncryptBase64Test {

    @Test
    public void encodesWithoutLineBreaksAndDecodesBack() {
        byte[] data = new byte[100];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        String text = Base64.encode(data);
        assertEquals(-1, text.indexOf('\n'));
        assertArrayEquals(data, Base64.decode(text));
        assertEquals("YWJj", Base64.encode("abc".getBytes(StandardCharsets.UTF_8)));
    }
}
