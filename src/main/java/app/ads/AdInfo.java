package app.ads;

/**
 * Where a loaded entry came from and the strategy it is shown under. The loader fills it on load;
 * show controllers overwrite the strategy values when they show it.
 */
public class AdInfo {

    private int sourceServiceId;
    private String scene;
    private String priority;
    private String weight;
    private String strategy;
    private int lastShown;

    /**
     * The first service id of the request that loaded the entry, 0 when it had none.
     */
    public int getSourceServiceId() {
        return sourceServiceId;
    }

    void setSourceServiceId(int sourceServiceId) {
        this.sourceServiceId = sourceServiceId;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public int getLastShown() {
        return lastShown;
    }

    public void setLastShown(int lastShown) {
        this.lastShown = lastShown;
    }
}
