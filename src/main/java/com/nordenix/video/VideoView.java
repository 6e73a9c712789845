/*
 * Empty class that declares no fields or methods.
 */
package com.nordenix.video;

public class VideoView {
}
