package app.ads;

/**
 * The stage a statistics event reports. Reports carry the code, and AdConfig filters by it.
 */
public enum AdStage {
    STRATEGY(0),
    REQUEST(1),
    FILL(2),
    SHOW(3),
    CLICK(4),
    PRIORITY(5),
    STRATEGY_CONTROL(6),
    LOADER(7),
    SHOW_BEFORE(8);

    private final int code;

    AdStage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
