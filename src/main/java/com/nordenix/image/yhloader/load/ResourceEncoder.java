/*
 * An Encoder whose input is a Resource of T rather than a bare value.
 */
package com.nordenix.image.yhloader.load;

public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
}
