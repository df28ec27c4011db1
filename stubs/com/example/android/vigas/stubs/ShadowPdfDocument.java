/*
 * Stand-in for Android's android.graphics.pdf.PdfDocument, which Robolectric cannot run (its
 * native document is never created). A Robolectric shadow of the members that the app calls: each
 * page draws on a Bitmap-backed Canvas, and writeTo writes the finished pages as the pages of a PDF
 * made with Apache PDFBox. It needs graphicsMode=NATIVE to draw.
 */
package com.example.android.vigas.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    /** Pixels drawn per PDF point, so that text stays readable in the page images. */
    static final int SCALE = 2;

    private final List<Bitmap> finished = new ArrayList<>();
    private PdfDocument.Page current;
    private Bitmap currentBitmap;
    private boolean closed;

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
        if (current != null) {
            throw new IllegalStateException("Previous page not finished!");
        }
        // The page's content rect is ignored, so drawing covers the whole page; Android's
        // PdfDocument offsets and clips the page canvas to that rect.
        currentBitmap = Bitmap.createBitmap(pageInfo.getPageWidth() * SCALE, pageInfo.getPageHeight() * SCALE,
                Bitmap.Config.ARGB_8888);
        currentBitmap.eraseColor(0xFFFFFFFF);
        Canvas canvas = new Canvas(currentBitmap);
        canvas.scale(SCALE, SCALE);
        current = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
        return current;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        // This stub does not check whether the document is closed, whereas Android's finishPage
        // throws once the document is closed.
        if (page == null || page != current) {
            throw new IllegalStateException("invalid page");
        }
        finished.add(currentBitmap);
        current = null;
        currentBitmap = null;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
        if (current != null) {
            throw new IllegalStateException("Current page not finished!");
        }
        try (PDDocument pdf = new PDDocument()) {
            for (Bitmap bitmap : finished) {
                PDRectangle size = new PDRectangle(bitmap.getWidth() / (float) SCALE, bitmap.getHeight() / (float) SCALE);
                PDPage page = new PDPage(size);
                pdf.addPage(page);
                // Each page becomes one lossless bitmap image, so text and shapes are not kept as
                // vector PDF content as Android writes them.
                PDImageXObject image = LosslessFactory.createFromImage(pdf, toImage(bitmap));
                try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
                    content.drawImage(image, 0, 0, size.getWidth(), size.getHeight());
                }
            }
            pdf.save(out);
        }
    }

    @Implementation
    protected void close() {
        closed = true;
        finished.clear();
    }

    static BufferedImage toImage(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        return image;
    }
}
