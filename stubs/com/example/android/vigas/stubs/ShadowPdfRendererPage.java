/*
 * Stand-in for Android's android.graphics.pdf.PdfRenderer.Page, which Robolectric cannot run. A
 * Robolectric shadow of the members that the app calls: the page's size in points, and render,
 * which draws the page with Apache PDFBox and copies it into the given Bitmap.
 */
package com.example.android.vigas.stubs;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.awt.image.BufferedImage;
import java.io.IOException;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {

    private ShadowPdfRenderer renderer;
    private int index;

    @Implementation
    protected void __constructor__(PdfRenderer outer, int index) {
        this.renderer = Shadow.extract(outer);
        this.index = index;
    }

    private PDRectangle size() {
        return renderer.document.getPage(index).getMediaBox();
    }

    @Implementation
    protected int getIndex() {
        return index;
    }

    @Implementation
    protected int getWidth() {
        return Math.round(size().getWidth());
    }

    @Implementation
    protected int getHeight() {
        return Math.round(size().getHeight());
    }

    /**
     * Renders the whole page scaled to the bitmap; the clip and the matrix are not used.
     */
    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        try {
            // The scale comes from the width alone, so a bitmap of another aspect ratio is cropped
            // or partly filled. renderMode is also not checked, whereas Android rejects modes it
            // does not support.
            float scale = destination.getWidth() / size().getWidth();
            BufferedImage image = new PDFRenderer(renderer.document).renderImage(index, scale);
            int width = Math.min(image.getWidth(), destination.getWidth());
            int height = Math.min(image.getHeight(), destination.getHeight());
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            destination.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected void close() {
        // A second close is not rejected here, unlike Android's Page, which throws once it is
        // closed.
        renderer.pageClosed();
    }
}
