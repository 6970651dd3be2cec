/*
 * Groups integer codes as interface constants, which Java makes public, static and final; each is
 * a compile-time constant, so its value is copied into the classes that read it, and changing one
 * means recompiling them.
 */
package ad.constants;

/**
 * ActionCodes
 */
public interface ActionCodes {
    /**
     * Each codeN holds exactly the number in its name, so code72, though listed before code70,
     * still equals 72; declaration order sets no value.
     */
    int code51 = 51;
    int code54 = 54;
    int code55 = 55;
    int code56 = 56;
    int code57 = 57;
    int code58 = 58;
    int code59 = 59;
    int code61 = 61;
    int code62 = 62;
    int code63 = 63;
    int code64 = 64;
    int code65 = 65;
    int code66 = 66;
    int code67 = 67;
    int code68 = 68;
    int code72 = 72;
    int code70 = 70;
    int code71 = 71;
    int code73 = 73;
    int code75 = 75;
    int code77 = 77;
    int code665 = 665;
    int code666 = 666;
    int code667 = 667;
    int code777 = 777;
    int code10000 = 10000;
    int code1 = 1;
    int colorRed = 0xFF0000;
    int code3 = 3;
    int code5 = 5;
    int code11 = 11;
    int code14 = 14;
    int code15 = 15;
    int code18 = 18;
    int code19 = 19;
    int code20 = 20;
    int code21 = 21;
    int code22 = 22;
    int code23 = 23;
    int code24 = 24;
    int code25 = 25;
    int code29 = 29;
    int code30 = 30;
    int code32 = 32;
    int code41 = 41;
    int code42 = 42;
    int code43 = 43;
    int code44 = 44;
    int code45 = 45;
    int code47 = 47;
    int code48 = 48;
    int code49 = 49;
    int code50 = 50;
}
