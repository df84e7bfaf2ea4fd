// Stand-in for the ad-revenue record of the media-buy attribution SDK (Singular's SingularAdData,
// here under the package the app imports), which is not served: it only holds the values set.
package revenue;

public class RevenueEvent {
    public final String adPlatform;
    public final String currency;
    public final double revenue;
    public String adUnitId;
    public String networkName;
    public String adFormat;

    public RevenueEvent(String adPlatform, String currency, double revenue) {
        this.adPlatform = adPlatform;
        this.currency = currency;
        this.revenue = revenue;
    }

    public RevenueEvent withAdUnit(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public RevenueEvent withNetwork(String networkName) {
        this.networkName = networkName;
        return this;
    }

    public RevenueEvent withFormat(String adFormat) {
        this.adFormat = adFormat;
        return this;
    }
}
