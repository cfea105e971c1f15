// Stand-in for the TextDrawable library's colour picker (not served here): the same key always
// gets the same colour of a palette dark enough for white text.
package com.amulyakhare.textdrawable.util;

public class ColorGenerator {

    /**
     * These are not the library's MATERIAL colours, so keys get other colours here.
     */
    public static final ColorGenerator MATERIAL = new ColorGenerator(new int[]{
            0xFFD32F2F, 0xFF7B1FA2, 0xFF1976D2, 0xFF00796B,
            0xFF388E3C, 0xFFE65100, 0xFF5D4037, 0xFF455A64});

    private final int[] colors;

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        return colors[Math.abs(key.hashCode() % colors.length)];
    }
}
