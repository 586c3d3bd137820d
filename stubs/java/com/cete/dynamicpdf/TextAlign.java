// Stand-in for the DynamicPDF library: TextAlign, how a label's text sits across its width.
package com.cete.dynamicpdf;

public enum TextAlign {
    LEFT, CENTER
}
