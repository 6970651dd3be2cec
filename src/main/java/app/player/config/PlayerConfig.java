/*
 * Carries two player settings, autoplay and loading style, built through a fluent Builder and read
 * by createVideoPlayer.
 */
package app.player.config;

public class PlayerConfig {
    public boolean autoPlay;
    public int loadingStyle;

    public static class Builder {

        public boolean autoPlay;
        public int loadingStyle;

        /**
         * Copies the builder's current values, so the builder can be reused. Unset fields stay
         * false and 0.
         */
        public PlayerConfig build() {
            PlayerConfig config = new PlayerConfig();
            config.autoPlay = autoPlay;
            config.loadingStyle = loadingStyle;
            return config;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setLoadingStyle(int loadingStyle) {
            this.loadingStyle = loadingStyle;
            return this;
        }
    }
}
