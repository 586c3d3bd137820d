// Stand-in for the DynamicPDF library: Document, written as a real PDF file through Apache PDFBox.
package com.cete.dynamicpdf;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Document {

    private final List<Page> pages = new ArrayList<Page>();
    private String creator;
    private String author;
    private String title;

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Page> getPages() {
        return pages;
    }

    public void draw(String filePath) throws IOException {
        PDDocument document = new PDDocument();
        try {
            PDDocumentInformation info = document.getDocumentInformation();
            info.setCreator(creator);
            info.setAuthor(author);
            info.setTitle(title);
            for (Page page : pages) {
                page.drawTo(document);
            }
            document.save(filePath);
        } finally {
            document.close();
        }
    }
}
