/*
 * Writes a value of type T to an OutputStream; getId names the encoder.
 */
package com.nordenix.image.yhloader.load;

import java.io.OutputStream;

public interface Encoder<T> {
    boolean encode(T object, OutputStream os); //将原始数据存储到对应的输出流中
    String getId();
}
