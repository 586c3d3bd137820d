// Stand-in for the DynamicPDF library: Label, one line of text in a box whose top-left corner
// is (x, y) from the page's top-left margin corner.
package com.cete.dynamicpdf.pageelements;

import com.cete.dynamicpdf.Color;
import com.cete.dynamicpdf.Font;
import com.cete.dynamicpdf.TextAlign;

public class Label {

    private final String text;
    private final float x;
    private final float y;
    private final float width;
    private final float height;
    private final Font font;
    private final float fontSize;
    private final TextAlign align;
    private final Color color;

    public Label(String text, float x, float y, float width, float height, Font font, float fontSize,
                 TextAlign align) {
        this(text, x, y, width, height, font, fontSize, align, Color.a("black"));
    }

    public Label(String text, float x, float y, float width, float height, Font font, float fontSize,
                 TextAlign align, Color color) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.font = font;
        this.fontSize = fontSize;
        this.align = align;
        this.color = color;
    }

    public String getText() { return text; }
    public float getX() { return x; }
    public float getY() { return y; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public Font getFont() { return font; }
    public float getFontSize() { return fontSize; }
    public TextAlign getAlign() { return align; }
    public Color getColor() { return color; }
}
