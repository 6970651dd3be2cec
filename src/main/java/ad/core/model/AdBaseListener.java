package ad.core.model;

/** The lifecycle of the screen an ad component lives in; a component takes the steps it needs. */
public interface AdBaseListener {

    default void onCreate() {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }
}
