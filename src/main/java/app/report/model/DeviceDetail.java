/*
 * Report payload for device details. It adds the screen, brand, normalized brand and model, OS
 * version, network, carrier and a movie id to the common fields. The same fields, with the same
 * JSON keys, appear in DeviceExtra, which has a `scene` field instead of getters.
 */
package app.report.model;

import com.google.gson.annotations.SerializedName;

/**
 * Values other than the common ones start null and are filled through the setters before
 * serialization.
 */
public class DeviceDetail extends CommonParams {
    @SerializedName("dpMovieId")
    public String dpMovieId;

    @SerializedName("screen")
    public String screen;
    @SerializedName("brand")
    public String brand;
    /**
     * The JSON keys "std_brand" and "std_model" use snake case, unlike the rest of the payload.
     */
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

    public String getBrand() {
        return brand;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getDpMovieId() {
        return dpMovieId;
    }

    public String getModel() {
        return model;
    }

    public String getNet() {
        return net;
    }

    public String getOsv() {
        return osv;
    }

    public String getScreen() {
        return screen;
    }

    public String getStdBrand() {
        return stdBrand;
    }

    public String getStdModel() {
        return stdModel;
    }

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

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setStdBrand(String stdBrand) {
        this.stdBrand = stdBrand;
    }

    public void setStdModel(String stdModel) {
        this.stdModel = stdModel;
    }

    /**
     * These overrides read and write the same inherited public `userId` field as the base
     * accessors, so behaviour is unchanged.
     */
    @Override
    public void setUserId(String userId){
        this.userId = userId;
    }

    @Override
    public String getUserId(){
        return this.userId;
    }
}
