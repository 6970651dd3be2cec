/*
 * Integer codes for player operations that failed, numbered 201 to 210; the player passes one as
 * the first error argument when a control call throws.
 */
package app.errorcodes;

public class ErrorCode {
    public static final int PREPARE_FAILED =201;
    public static final int START_FAILED =202;
    public static final int PAUSE_FAILED =203;
    public static final int RESET_FAILED =204;
    public static final int STOP_FAILED =205;
    public static final int SPEED_FAILED =206;
    public static final int LOOP_FAILED =207;
    public static final int SURFACE_FAILED =208;
    public static final int VOLUME_FAILED =209;
    public static final int UNKNOWN_ERROR =210;
}
