/*
 * Hands out one of a fixed pool of Integer objects for a string key, picking the index as
 * MD5.encodeInt of the key modulo the pool size.
 */
package com.nordenix.library.lock;

import com.nordenix.library.encrypt.MD5;

import java.util.ArrayList;

public class LockObjects {
    ArrayList<Integer> arr = new ArrayList<Integer>();
    public LockObjects(int size) {
        for(int i=0;i<size;i++) {
            this.arr.add(i);
        }
    }

    public Object get(String key) {
        // With a pool size of 0 the modulo throws ArithmeticException.
        return this.arr.get(Math.abs(MD5.encodeInt(key))%this.arr.size());
    }
}
