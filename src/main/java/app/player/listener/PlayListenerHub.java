package app.player.listener;

import java.util.function.Supplier;

import app.player.stats.PlayerEventAdapter;

/**
 * Gives every player engine its own statistics listener, made by the factory the application
 * sets at start-up.
 */
public class PlayListenerHub {
    private static Supplier<? extends PlayerEventAdapter> factory;

    public static void setListenerFactory(Supplier<? extends PlayerEventAdapter> listenerFactory) {
        factory = listenerFactory;
    }

    /**
     * A new listener, or null when no factory is set.
     */
    public static PlayerEventAdapter create() {
        return factory != null ? factory.get() : null;
    }
}
