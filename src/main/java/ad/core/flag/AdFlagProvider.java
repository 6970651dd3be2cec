/*
 * Contract for a named flag: callers ask whether it is set and read its name.
 */
package ad.core.flag;

public interface AdFlagProvider {
    boolean isFlagSet();

    String getFlagName();
}
