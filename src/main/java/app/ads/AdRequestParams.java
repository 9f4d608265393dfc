package app.ads;

/**
 * What a load request carries besides the ad unit. The loader copies the service, scene and
 * strategy values into the loaded entry's AdInfo.
 */
public class AdRequestParams {

    private String type;
    private String priority;
    private String weight;
    private String strategy;
    private int[] serviceIds = new int[0];
    private String scene;
    /**
     * 1 keeps the loaded entry in AdUnitCache.
     */
    private int cacheStrategy;

    public void setType(String type) {
        this.type = type;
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

    public int[] getServiceIds() {
        return serviceIds;
    }

    public void setServiceIds(int[] serviceIds) {
        this.serviceIds = serviceIds;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public int getCacheStrategy() {
        return cacheStrategy;
    }

    public void setCacheStrategy(int cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
    }
}
