// Stand-in for the DynamicPDF library: Color. a(name) gives the color of a basic color name
// (black when the name is not known).
package com.cete.dynamicpdf;

public class Color {

    final int red;
    final int green;
    final int blue;

    private Color(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public static Color a(String name) {
        String n = name.trim().toLowerCase();
        if (n.equals("blue")) return new Color(0, 0, 255);
        if (n.equals("red")) return new Color(255, 0, 0);
        if (n.equals("green")) return new Color(0, 128, 0);
        if (n.equals("white")) return new Color(255, 255, 255);
        if (n.equals("gray") || n.equals("grey")) return new Color(128, 128, 128);
        return new Color(0, 0, 0);
    }
}
