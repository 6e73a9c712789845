/*
 * Turns a source of type T into a Resource at a requested width and height.
 */
package com.nordenix.image.yhloader.load;

import java.io.IOException;

public interface ResourceDecoder<T, Z> { //从发起Request 不管什么样的类型的数据进入，到Resource结束
    Resource<Z> decode(T source, int width, int height) throws IOException;

    String getId();
}
