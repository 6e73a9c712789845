/*
 * Receives the width and height a Target reports through getSize.
 */
package com.nordenix.image.yhloader.target;

public interface SizeReadyCallback
{
    void onSizeReady(int width, int height);
}
