package app.ad.model.recommend;

/**
 * The read-end recommendation config, kept by AdKvStore as the JSON the server sent; nothing
 * reads its fields yet.
 */
public class ReadEndRecommendConfig {
}
