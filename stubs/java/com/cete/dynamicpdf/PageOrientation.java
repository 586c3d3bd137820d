// Stand-in for the DynamicPDF library: PageOrientation.
package com.cete.dynamicpdf;

public enum PageOrientation {
    PORTRAIT
}
