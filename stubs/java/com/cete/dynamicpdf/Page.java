// Stand-in for the DynamicPDF library: Page, a page with a margin and the labels drawn on it.
package com.cete.dynamicpdf;

import com.cete.dynamicpdf.pageelements.Label;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Page {

    private final PageSize size;
    private final float margin;
    private final List<Label> elements = new ArrayList<Label>();

    /**
     * The orientation is ignored here and the page always uses the size's own width and height; in
     * DynamicPDF the orientation decides whether the page is portrait or landscape.
     */
    public Page(PageSize size, PageOrientation orientation, float margin) {
        this.size = size;
        this.margin = margin;
    }

    public List<Label> getElements() {
        return elements;
    }

    void drawTo(PDDocument document) throws IOException {
        PDPage pdPage = new PDPage(new PDRectangle(size.width, size.height));
        document.addPage(pdPage);
        PDPageContentStream cs = new PDPageContentStream(document, pdPage);
        try {
            for (Label label : elements) {
                PDType1Font font = label.getFont().pdFont;
                float fontSize = label.getFontSize();
                String text = encodable(font, label.getText());
                float textWidth = font.getStringWidth(text) / 1000f * fontSize;
                float left = margin + label.getX();
                if (label.getAlign() == TextAlign.CENTER) {
                    left += (label.getWidth() - textWidth) / 2f;
                }
                // label y runs down from the top margin; PDF y runs up from the page bottom
                float ascent = font.getFontDescriptor().getAscent() / 1000f * fontSize;
                float baseline = size.height - margin - label.getY() - ascent;
                Color color = label.getColor();
                cs.beginText();
                cs.setNonStrokingColor(color.red / 255f, color.green / 255f, color.blue / 255f);
                cs.setFont(font, fontSize);
                cs.newLineAtOffset(left, baseline);
                cs.showText(text);
                cs.endText();
            }
        } finally {
            cs.close();
        }
    }

    private static String encodable(PDType1Font font, String text) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String c = text.substring(i, i + 1);
            try {
                font.encode(c);
                sb.append(c);
            } catch (IllegalArgumentException e) {
                sb.append('?');
            }
        }
        return sb.toString();
    }
}
