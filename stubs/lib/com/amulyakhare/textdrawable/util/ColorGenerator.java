// Stand-in for TextDrawable's ColorGenerator (com.amulyakhare:com.amulyakhare.textdrawable, not
// served by Maven Central): picks one colour of a fixed palette by the key's hash, so a key always
// gets the same colour.
package com.amulyakhare.textdrawable.util;

public class ColorGenerator {

    public static final ColorGenerator DEFAULT = new ColorGenerator(new int[]{
            0xfff16364, 0xfff58559, 0xfff9a43e, 0xffe4c62e,
            0xff67bf74, 0xff59a2be, 0xff2093cd, 0xffad62a7});

    public final int[] colors;

    public ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        return colors[Math.abs(key.hashCode() % colors.length)];
    }
}
