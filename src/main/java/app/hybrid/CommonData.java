package app.hybrid;

/**
 * Location and version facts that the host hands to H5 pages (see WebServiceProvider).
 */
public class CommonData {
    private String latitude;
    private String longitude;
    private String province;
    private String city;
    private String area;
    private String zbkVc;
    private String ykVc;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setZbkVc(String zbkVc) {
        this.zbkVc = zbkVc;
    }

    public void setYkVc(String ykVc) {
        this.ykVc = ykVc;
    }
}
