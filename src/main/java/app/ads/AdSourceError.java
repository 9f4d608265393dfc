package app.ads;

import app.adapi.AdError;

/**
 * The error of one stage of a load: an SDK name, or "loader" when there was no SDK to try.
 */
public class AdSourceError implements AdLoadError {

    private final String stage;
    private final AdError error;

    public AdSourceError(String stage, AdError error) {
        this.stage = stage;
        this.error = error;
    }

    public String getStage() {
        return stage;
    }

    public AdError getError() {
        return error;
    }

    @Override
    public String getSource() {
        return stage;
    }

    @Override
    public String getMessage() {
        return error.getErrorMsg();
    }
}
