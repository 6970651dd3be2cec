/*
 * Holds one process-wide ScreenAdManager through the lazy holder idiom and keeps the factory set
 * on it.
 */
package ad.screen2;

public class ScreenAdManager {


    public static ScreenAdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public ScreenAdFactory factory;


    public ScreenAdFactory getFactory() {
        return factory;
    }

    public void setFactory(ScreenAdFactory factory) {
        this.factory = factory;
    }

    public static class InstanceHolder {

        /**
         * Created on the first getInstance call; factory stays null until setFactory runs.
         */
        private static final ScreenAdManager INSTANCE = new ScreenAdManager();

        private InstanceHolder() {
        }

        public static ScreenAdManager getInstance() {
            return INSTANCE;
        }
    }
}
