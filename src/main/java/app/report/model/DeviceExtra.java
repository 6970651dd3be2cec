/*
 * Report payload with the same device fields and JSON keys as DeviceDetail, plus an integer
 * `scene`. It only has setters, but the fields are public, so Gson and callers can read them
 * directly.
 */
package app.report.model;

import com.google.gson.annotations.SerializedName;

public class DeviceExtra extends CommonParams {
    /**
     * `scene` defaults to 0 until `setScene` is called.
     */
    @SerializedName("scene")
    public int scene;

    @SerializedName("screen")
    public String screen;
    @SerializedName("brand")
    public String brand;
    @SerializedName("std_brand")
    public String stdBrand;
    @SerializedName("model")
    public String model;
    @SerializedName("std_model")
    public String stdModel;
    @SerializedName("osv")
    public String osv;
    @SerializedName("net")
    public String net;
    @SerializedName("carrier")
    public String carrier;
    @SerializedName("dpMovieId")
    public String dpMovieId;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setDpMovieId(String dpMovieId) {
        this.dpMovieId = dpMovieId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setStdBrand(String stdBrand) {
        this.stdBrand = stdBrand;
    }

    public void setStdModel(String stdModel) {
        this.stdModel = stdModel;
    }
}
