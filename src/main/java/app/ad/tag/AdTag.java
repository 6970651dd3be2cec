package app.ad.tag;

/**
 * 广告标签实体类
 * 用于封装广告的标签信息
 */
public class AdTag {
    /** 标签索引 */
    public String index;
    /** 标签名称 */
    public String name;
    /** 标签描述 */
    public String description;
    /** 标签分类 */
    public String classification;

    /**
     * 私有构造函数，防止外部通过无参构造创建
     */
    private AdTag() {
    }

    /**
     * 带参构造函数
     *
     * @param index         标签索引
     * @param name          标签名称
     * @param description   标签描述
     * @param classification 标签分类
     */
    public AdTag(String index, String name, String description, String classification) {
        // Values are stored as given with no null or empty check, so any field may be null
        // afterwards.
        this.index = index;
        this.name = name;
        this.description = description;
        this.classification = classification;
    }
}
