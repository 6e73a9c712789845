package com.nordenix.library.utils;

import com.nordenix.YHToast;

/**
 * The library's name for YHToast: callable from any thread, shown on the UI thread.
 */
public class MMToast extends YHToast {
}
