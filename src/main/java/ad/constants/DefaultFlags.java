/*
 * Declares a single shared int constant, defaultState, equal to 1.
 */
package ad.constants;

/**
 * DefaultFlags
 */
public interface DefaultFlags {
    int defaultState = 1;
}
