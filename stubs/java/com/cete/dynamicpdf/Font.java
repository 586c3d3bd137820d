// Stand-in for the DynamicPDF library: Font, mapped to the PDF standard fonts of Apache PDFBox.
package com.cete.dynamicpdf;

import org.apache.pdfbox.pdmodel.font.PDType1Font;

public class Font {

    private static final Font HELVETICA = new Font(PDType1Font.HELVETICA);
    private static final Font HELVETICA_BOLD = new Font(PDType1Font.HELVETICA_BOLD);

    final PDType1Font pdFont;

    private Font(PDType1Font pdFont) {
        this.pdFont = pdFont;
    }

    public static Font getHelvetica() {
        return HELVETICA;
    }

    public static Font getHelveticaBold() {
        return HELVETICA_BOLD;
    }
}
