// Stand-in for the DynamicPDF library: PageSize (sizes in points, 1/72 inch).
package com.cete.dynamicpdf;

public enum PageSize {
    A4(595.28f, 841.89f);

    final float width;
    final float height;

    PageSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
