package app.ads;

/**
 * Marks a native result whose AdChoices and icon go in view slots rather than image slots.
 */
public interface ChoiceViewAdResult {
}
