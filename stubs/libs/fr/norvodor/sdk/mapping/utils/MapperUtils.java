// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): the hardware key code of the
// first programmable key (P1; P2 and P3 follow it), which some C-five builds change (CfiveFactory).
package fr.norvodor.sdk.mapping.utils;

public final class MapperUtils {
    private static volatile int mappingKeyCode = 294;

    private MapperUtils() {
    }

    public static void setMappingKeyCode(int keyCode) {
        mappingKeyCode = keyCode;
    }

    public static int getMappingKeyCode() {
        return mappingKeyCode;
    }
}
