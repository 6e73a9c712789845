/*
 * Pairs arrays of added and deleted PhotoInfo entries; both are null until set.
 */
package com.nordenix.library.apputil;

public class LocalUpdatedPhotos {
    public PhotoInfo[] addedPhotos;
    public PhotoInfo[] deletedPhotos;
}
