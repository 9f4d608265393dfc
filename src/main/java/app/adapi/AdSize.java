/*
 * Holds a banner's width and height in dp, set once in the constructor and only read afterwards.
 */
package app.adapi;

/**
 * Banner size in dp.
 */
public class AdSize {
    private int width;
    private int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
