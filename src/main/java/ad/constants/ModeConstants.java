/*
 * Declares three int mode constants, modeA to modeC, valued 1, 2 and 3.
 */
package ad.constants;

/**
 * ModeConstants
 */
public interface ModeConstants {
    int modeA = 1;
    int modeB = 2;
    int modeC = 3;
}
