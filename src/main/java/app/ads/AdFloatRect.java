package app.ads;

import java.io.Serializable;

/**
 * A rectangle in fractions of the screen. Serializable, since it travels as an Intent extra.
 */
public class AdFloatRect implements Serializable {
    private float left;
    private float top;
    private float right;
    private float bottom;

    public AdFloatRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}
