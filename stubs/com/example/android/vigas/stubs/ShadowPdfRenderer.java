/*
 * Stand-in for Android's android.graphics.pdf.PdfRenderer, which Robolectric cannot run. A
 * Robolectric shadow of the members that the app calls: it opens the file with Apache PDFBox, and
 * its pages (ShadowPdfRendererPage) render with PDFBox into the given Bitmap.
 */
package com.example.android.vigas.stubs;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    @RealObject
    private PdfRenderer realRenderer;

    PDDocument document;
    private PdfRenderer.Page openPage;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The descriptor stays the caller's to close.
        FileInputStream stream = new FileInputStream(input.getFileDescriptor());
        document = Loader.loadPDF(stream.readAllBytes());
    }

    @Implementation
    protected int getPageCount() {
        throwIfClosed();
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        throwIfClosed();
        if (openPage != null) {
            throw new IllegalStateException("Current page not closed");
        }
        if (index < 0 || index >= document.getNumberOfPages()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        openPage = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
        return openPage;
    }

    void pageClosed() {
        openPage = null;
    }

    @Implementation
    protected void close() {
        throwIfClosed();
        try {
            // Only the PDFBox document is closed here. Android's PdfRenderer also closes the
            // descriptor it was given, and it throws if a page is still open, which this stub does
            // not check.
            document.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        document = null;
    }

    private void throwIfClosed() {
        if (document == null) {
            throw new IllegalStateException("Already closed");
        }
    }
}
