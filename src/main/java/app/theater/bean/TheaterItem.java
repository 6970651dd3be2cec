/*
 * Gson-mapped item bean whose fields are public and also wrapped by getters and setters;
 * primitives stay 0 and strings null when their JSON key is absent.
 */
package app.theater.bean;

import com.google.gson.annotations.SerializedName;

public class TheaterItem {
    /**
     * A 64-bit id, unlike the int cpId and counts; narrowing it to int can lose digits.
     */
    @SerializedName("thirdId")
    public long thirdId;
    @SerializedName("cpId")
    public int cpId;
    @SerializedName("totalCnt")
    public int totalCnt;
    @SerializedName("fullFlag")
    public int fullFlag;
    @SerializedName("name")
    public String name;
    @SerializedName("tag")
    public String tag;
    @SerializedName("intro")
    public String intro;
    /**
     * Has a setter but no getter here, so reads go through the public field.
     */
    @SerializedName("recommend")
    public String recommend;
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("author")
    public String author;

    public String getAuthor() {
        return author;
    }

    public int getCpId() {
        return cpId;
    }

    public int getFullFlag() {
        return fullFlag;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public long getThirdId() {
        return thirdId;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    /**
     * Setters assign directly with no checks, so null or empty values are stored as given.
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public void setFullFlag(int fullFlag) {
        this.fullFlag = fullFlag;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setThirdId(long thirdId) {
        this.thirdId = thirdId;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }
}
