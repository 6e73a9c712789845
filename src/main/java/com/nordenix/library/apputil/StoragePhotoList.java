/*
 * Wraps a list of StoragePhoto entries; the list is null until assigned.
 */
package com.nordenix.library.apputil;

import java.util.ArrayList;

public class StoragePhotoList {
    public ArrayList<StoragePhoto> photos;
}
