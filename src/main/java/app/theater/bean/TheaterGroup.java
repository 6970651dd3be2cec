/*
 * Models one theater group decoded by Gson: group metadata (id, names, type, counts, display
 * flags) plus a list of item beans. Most methods ending in 2 read or write the first item of that
 * list and fall back to a fixed default when the list is null or empty, so a group with one item
 * acts as a single drama card. equals and hashCode key on the group type and that first item, and
 * copy() produces a metadata-only duplicate with no items. extraFlag is the only field outside the
 * JSON mapping.
 */
package app.theater.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;

import java.util.List;
import java.util.Objects;

public class TheaterGroup {
    @SerializedName("id")
    private int groupId;
    @SerializedName("name")
    private String groupName;
    @SerializedName("displayName")
    private String groupDisplayName;
    @SerializedName("type")
    private int groupType;
    @SerializedName("list")
    private List<TheaterBaseItemBean> items;
    @SerializedName("maxCount")
    private int maxCount;
    @SerializedName("totalCount")
    private int totalCount;
    @SerializedName("movieBaseInfo")
    private int movieBaseInfo;
    @SerializedName("tagStatus")
    private int tagStatus;
    @SerializedName("imgFullUrl")
    private String imageFullUrl;
    @SerializedName("showDisplayName")
    private int showDisplayName;

    /**
     * Transient, so Gson neither reads nor writes it; it defaults to false and copy() does not
     * carry it over.
     */
    public transient boolean extraFlag = false;

    public TheaterGroup() {
    }

    public TheaterGroup(int groupId, String groupName, String groupDisplayName, int groupType) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupDisplayName = groupDisplayName;
        this.groupType = groupType;
    }

    public void setId(int groupId) {
        this.groupId = groupId;
    }

    public void setItems(List<TheaterBaseItemBean> items) {
        this.items = items;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setDisplayName(String groupDisplayName) {
        this.groupDisplayName = groupDisplayName;
    }

    public void setType(int groupType) {
        this.groupType = groupType;
    }

    /**
     * Writes through to the first item bean in place, so anyone holding that bean or this list
     * sees the new value; with no items the call does nothing.
     */
    public void setIsInShelf2(int isInShelf) {
        if (items != null && !items.isEmpty()) {
            TheaterBaseItemBean bean = items.get(0);
            bean.setIsInShelf(isInShelf);
        }
    }

    public void setFollowNum2(int followNum) {
        if (items != null && !items.isEmpty()) {
            TheaterBaseItemBean bean = items.get(0);
            bean.setFollowNum(followNum);
        }
    }

    /**
     * Falls back to 2 when there is no item, unlike most first-item getters, which fall back to 0
     * or an empty string.
     */
    public int getCpId2() {
        if (items != null && !items.isEmpty()) {
            return items.get(0).getCpId();
        }
        return 2;
    }

    public String getDisplayName2() {
        return groupDisplayName;
    }

    /** A rank group's name, shown as the title of its rank page. */
    public String getRankType() {
        return groupDisplayName;
    }

    public int getRankId() {
        return groupId;
    }

    public int getEpisodeId2() {
        if (items != null && !items.isEmpty()) {
            return items.get(0).getEpisodeId();
        }
        return 0;
    }

    public int getFollowNum2() {
        if (items != null && !items.isEmpty()) {
            return items.get(0).getFollowNum();
        }
        return 0;
    }

    public int getFullFlag2() {
        if (items != null && !items.isEmpty()) {
            return items.get(0).getFullFlag();
        }
        return 0;
    }

    public int getIconId2() {
        if (items != null && !items.isEmpty()) {
            return items.get(0).getIconId();
        }
        return 0;
    }

    public Integer getType() {
        return groupType;
    }

    public Integer getId() {
        return groupId;
    }

    public String getImageFullUrl() {
        return imageFullUrl;
    }

    public String getImgUrl2() {
        if (items != null && !items.isEmpty()) {
            return items.get(0).getImgUrl();
        }
        return "";
    }

    /**
     * Falls back to 2, so an item-less group never reads as 1, the value the holders render as
     * followed.
     */
    public int getIsInShelf2() {
        if (items != null && !items.isEmpty()) {
            return items.get(0).getIsInShelf();
        }
        return 2;
    }

    public List<TheaterBaseItemBean> getItems() {
        return items;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMovieBaseInfo() {
        return movieBaseInfo;
    }

    public int getMovieId2() {
        if (items != null && !items.isEmpty()) {
            return items.get(0).getMovieId();
        }
        return 0;
    }

    /**
     * Prefers the first item's display name and uses the group's own display name only when the
     * list is null or empty.
     */
    public String getTitle() {
        if (items != null && !items.isEmpty()) {
            return items.get(0).getDisplayName();
        }
        return groupDisplayName;
    }

    public String getName() {
        return groupName;
    }

    /**
     * Prefers the first item's recommend text; when that is null or empty it returns the intro,
     * e.g. recommend "" and intro "abc" gives "abc". No items gives an empty string.
     */
    public String getSummary() {
        if (items != null && !items.isEmpty()) {
            if (TextUtils.isEmpty(items.get(0).getRecommend())) {
                return items.get(0).getIntro();
            }
            return items.get(0).getRecommend();
        }
        return "";
    }

    public int getShowDisplayName() {
        return showDisplayName;
    }

    public String getTag2() {
        if (items != null && !items.isEmpty()) {
            return items.get(0).getTag();
        }
        return "";
    }

    public int getTagStatus() {
        return tagStatus;
    }

    public long getThirdMovieId2() {
        if (items != null && !items.isEmpty()) {
            return items.get(0).getThirdMovieId();
        }
        return 0;
    }

    /**
     * Smaller of the two counts, e.g. maxCount 6 and totalCount 4 gives 4; both stay 0 when the
     * JSON omits them, giving 0.
     */
    public int getMinCount() {
        return Math.min(maxCount, totalCount);
    }

    public String getUrl2() {
        if (items != null && !items.isEmpty()) {
            return items.get(0).getUrl();
        }
        return "";
    }

    public String getVideoId2() {
        if (items != null && !items.isEmpty()) {
            return items.get(0).getVideoId();
        }
        return "";
    }

    public void setImageFullUrl(String imageFullUrl) {
        this.imageFullUrl = imageFullUrl;
    }

    public void setMovieBaseInfo(int movieBaseInfo) {
        this.movieBaseInfo = movieBaseInfo;
    }

    public void setShowDisplayName(int showDisplayName) {
        this.showDisplayName = showDisplayName;
    }

    public void setTagStatus(int tagStatus) {
        this.tagStatus = tagStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TheaterGroup that = (TheaterGroup) o;
        if (this.groupType != that.groupType) {
            return false;
        }
        // Requires non-empty lists on both sides, so two distinct groups without items are never
        // equal even with identical metadata.
        return items != null && that.items != null && !items.isEmpty() && !that.items.isEmpty() && items.get(0).equals(that.items.get(0));
    }

    @Override
    public int hashCode() {
        // Starts from the identity hash, which stands when there are no items and matches equals
        // treating such groups as equal only to themselves.
        int hashCode = super.hashCode();
        if (items != null && !items.isEmpty()) {
            // Hashes a key string built from the first item and the type, e.g. movieId 12,
            // thirdMovieId 34, type 1 gives "12_34_1".
            hashCode = Objects.hash(items.get(0).getMovieId() + "_" + items.get(0).getThirdMovieId() + "_" + this.groupType);
        }
        return hashCode;
    }

    /**
     * Carries ids, names, type, counts, movieBaseInfo and tagStatus, but not items, imageFullUrl
     * or showDisplayName; items stay null, so every first-item getter returns its fallback until
     * setItems is called.
     */
    public TheaterGroup copy() {
        TheaterGroup bean = new TheaterGroup(groupId, groupName, groupDisplayName, groupType);
        bean.setMaxCount(maxCount);
        bean.setTotalCount(totalCount);
        bean.setMovieBaseInfo(movieBaseInfo);
        bean.setTagStatus(tagStatus);
        return bean;
    }
}
