package ad.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Single-bit flags to be OR-ed into one int; each name gives its bit value. There are no constants
 * for bits 13 to 15, and 65536 is bit 16.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdCapability {
    int CAPABILITY_1 = 1 << 0;//0x01
    int CAPABILITY_2 = 1 << 1;//0x02
    int CAPABILITY_4 = 1 << 2;//0x04
    int CAPABILITY_8 = 1 << 3;//0x08
    int CAPABILITY_16 = 1 << 4;//0x10
    int CAPABILITY_32 = 1 << 5;//0x20
    int CAPABILITY_64 = 1 << 6;//0x40
    int CAPABILITY_128 = 1 << 7;//0x80
    int CAPABILITY_256 = 1 << 8;//0x100
    int CAPABILITY_512 = 1 << 9;//0x200
    int CAPABILITY_1024 = 1 << 10;//0x400
    int CAPABILITY_2048 = 1 << 11;//0x800
    int CAPABILITY_4096 = 1 << 12;//0x1000

    int CAPABILITY_65536 = 1 << 16;//0x10000
}
