/*
 * Enumerates ad networks, each tied to a fixed numeric id returned by getId.
 */
package app.ads;

public enum AdNetwork {
    ADMOB(1),
    MOPUB(2),
    FB(3),
    APPLOVIN(5),
    IRONSOURCE(6),
    UNITY(7),
    DSP(8),
    TCASH(9),
    VUNGLE(10);

    AdNetwork(int id) {
        this.id = id;
    }

    int id;

    public int getId() {
        return id;
    }
}
