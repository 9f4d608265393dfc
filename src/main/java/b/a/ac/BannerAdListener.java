package b.a.ac;

public interface BannerAdListener {
    void onAdLoaded(AdAppResult result);

    /**
     * The errors of every source tried, as "stage|message|code" joined by two spaces.
     */
    void onAdError(String error);

    void onAdClicked(AdAppResult result);
}
