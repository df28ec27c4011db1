/*
 * Takes a two-span beam through the editor to Resultados and checks the chart view's three modes
 * and the PDF report. The report test advances the main looper and opens the written file with
 * PDFBox. It then counts dark pixels on the rendered first page and builds pdfreader from the
 * intent Resultados started, to compare page counts with the file.
 */
package com.example.android.vigas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.time.Duration;

/**
 * The result charts, and the report that the Tablas button writes and pdfreader
 * shows.
 */
public class ResultadosTest extends VigasTestBase {

    /** A calculated two-span beam with a point load, on its results screen. */
    private static Resultados calculatedBeam() {
        // Two beam spans, slab weight 0.1 and width 1.
        Pprincipal editor = openEditor("2", true, "Viga 25x50", "0.1", "1");
        fixedSupports(editor);
        spanLength(editor, 1, "5");
        spanLength(editor, 2, "4");
        // Force 5 at distance 2 on span 1 and a live load of 0.5 on span 2.
        pointLoad(editor, 1, "5", "2");
        distributedLoad(editor, 2, "0.5", true);
        click(editor, R.id.Resultados_Button);
        // The button started Resultados; next builds it from that intent.
        return next(editor, Resultados.class).get();
    }

    @Test
    public void theThreeChartsDrawAndBackReturnsToTheEditor() {
        Resultados results = calculatedBeam();
        GraficaView chart = (GraficaView) results.findViewById(R.id.GraficaView);

        // The screen opens in mode 3, so the first bitmap is that mode's chart.
        assertEquals(3, Resultados.botonseleccionado);
        Bitmap refuerzo = draw(chart);
        click(results, R.id.Momentos_Button);
        Bitmap momentos = draw(chart);
        click(results, R.id.Cortante_Button);
        Bitmap cortantes = draw(chart);

        assertEquals(2, Resultados.botonseleccionado);
        assertTrue(drawn(refuerzo) && drawn(momentos) && drawn(cortantes));
        // Each button changes what the chart draws.
        assertFalse(refuerzo.sameAs(momentos));
        assertFalse(momentos.sameAs(cortantes));

        click(results, R.id.Volver_Button);
        assertTrue(results.isFinishing());
    }

    @Test
    public void theReportButtonWritesAPdfThatTheReaderShows() throws Exception {
        Resultados results = calculatedBeam();
        click(results, R.id.Tablas_Button);
        assertEquals(results.getString(R.string.Wait), lastToast());
        // Advances the main looper's clock by a second, so work posted with a delay runs before
        // the file is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(Resultados.FilePathResultados.exists());
        try (PDDocument pdf = Loader.loadPDF(Resultados.FilePathResultados)) {
            assertTrue(pdf.getNumberOfPages() > 2);
            BufferedImage first = new PDFRenderer(pdf).renderImage(0);
            int dark = 0;
            for (int x = 0; x < first.getWidth(); x++) {
                for (int y = 0; y < first.getHeight(); y++) {
                    // The low byte is the blue channel: below 128 counts as dark, and more than
                    // 500 such pixels means the page has content.
                    if ((first.getRGB(x, y) & 0xFF) < 128) {
                        dark++;
                    }
                }
            }
            assertTrue("the first page is blank", dark > 500);

            // pdfreader, started by Resultados, adds one child view per page of the file.
            pdfreader reader = next(results, pdfreader.class).get();
            LinearLayout pages = (LinearLayout) reader.findViewById(R.id.pdf_pages);
            assertEquals(pdf.getNumberOfPages(), pages.getChildCount());
            Bitmap page = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
            assertTrue(drawn(page));
        }
    }

    @Test
    public void theReaderWithoutAReportSaysSo() {
        // freshApp left FilePathResultados null, so the reader toasts sinreporte and adds no
        // pages.
        pdfreader reader = org.robolectric.Robolectric.buildActivity(pdfreader.class).setup().get();
        assertEquals(reader.getString(R.string.sinreporte), lastToast());
        assertEquals(0, ((LinearLayout) reader.findViewById(R.id.pdf_pages)).getChildCount());
    }
}
