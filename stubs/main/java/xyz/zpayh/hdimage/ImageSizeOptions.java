/*
 * Stand-in for the hdimage library (xyz.zpayh:hdimageview), which no registry here serves: only
 * what the app calls.
 */
package xyz.zpayh.hdimage;

/**
 * Size of a decoded source: the picture's own width and height, and the sample size it was
 * decoded with (2 = half width and height).
 */
public class ImageSizeOptions {
    public final int imageWidth;
    public final int imageHeight;
    public final int sampleSize;

    ImageSizeOptions(int imageWidth, int imageHeight, int sampleSize) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.sampleSize = sampleSize;
    }
}
