/*
 * Renders every page of the report file to a bitmap and stacks the bitmaps as image views in
 * pdf_pages. A missing or unset file only shows a message and leaves the list empty.
 * Try-with-resources closes the descriptor and renderer after the loop. Each page closes before
 * the next opens, since PdfRenderer allows one open page at a time.
 */
package com.example.android.vigas;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

/**
 * Shows the pages of the report in Resultados.FilePathResultados, one image a page, in a scrolling
 * column.
 */
public class pdfreader extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfreader);

        if (Resultados.FilePathResultados == null || !Resultados.FilePathResultados.exists()) {
            Toast.makeText(this, getResources().getString(R.string.sinreporte), Toast.LENGTH_LONG).show();
            return;
        }

        LinearLayout pages = findViewById(R.id.pdf_pages);
        try (ParcelFileDescriptor input = ParcelFileDescriptor.open(Resultados.FilePathResultados, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(input)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // Twice the page size in points, so the small report text stays readable.
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                    // Rendering draws only page content onto the bitmap, so the white fill gives
                    // each page a paper background instead of transparency.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(this);
                    // Keeps the bitmap's aspect ratio when the view is scaled to the column width.
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    // Leaves an 8-pixel gap under each page.
                    image.setPadding(0, 0, 0, 8);
                    pages.addView(image);
                }
            }
        } catch (IOException exception) {
            // Covers failures in opening the file or the renderer; pages added before the failure
            // stay on screen.
            Toast.makeText(this, "Something wrong: " + exception.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
