package app.ads;

/**
 * Where the app was when a state report was made. Reports carry the name.
 */
public enum AdPosition {
    FRONT
}
