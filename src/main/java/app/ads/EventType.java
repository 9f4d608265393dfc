package app.ads;

/**
 * The app state a state report tells about. Reports carry the name, e.g. "OPEN".
 */
public enum EventType {
    OPEN,
    FOREGROUND,
    BACKGROUND,
    ALIVE
}
