package com.nordenix.library.exception;

public class Transforming extends BaseException {
    public Transforming(String msg, Object tp) {
        // Code 100022; the tp argument is passed through to BaseException next to the title.
        super(100022, msg, "正在转换中", tp);
    }
}
