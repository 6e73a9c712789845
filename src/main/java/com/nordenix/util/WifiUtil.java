/*
 * Empty class that declares no fields or methods.
 */
package com.nordenix.util;

public class WifiUtil {

}
