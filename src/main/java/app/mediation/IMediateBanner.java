package app.mediation;

import android.view.View;

import app.adapi.AdSize;

public interface IMediateBanner {
    View getContextView();

    /**
     * Null asks for a smart banner.
     */
    AdSize getAdSize();
}
