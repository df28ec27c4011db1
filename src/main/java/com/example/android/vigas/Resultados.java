/*
 * Shows the results screen for a beam or slab analysis and, on request, writes the whole analysis
 * to a multi-page A4 PDF report. onCreate wires five image buttons. The moments, shear,
 * reinforcement and table buttons each store a code in the static botonseleccionado, ask the
 * GraficaView to redraw, and refresh the button pictures through cambiarimagen. The table button
 * also queues createPDF to run half a second later on the main thread. createPDF reads only static
 * data of Pprincipal and one array of DrawingView, so those must already be filled; it lays out
 * every page with one running baseline cursor and a page counter. It then stores the file in the
 * static FilePathResultados and launches the pdfreader activity.
 */
package com.example.android.vigas;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The activity's own state is a handler plus two static fields visible to the package; every value
 * in the report comes from other classes' static fields.
 */
public class Resultados extends AppCompatActivity {

    /**
     * The field initializer runs on the thread that constructs the activity, so the handler posts
     * to that thread's looper. The delayed createPDF call therefore runs on the UI thread and
     * occupies it for as long as the report takes to build.
     */
    private Handler mHandler = new Handler();

    /**
     * Selection code: 1 is set by the Momentos button, 2 by Cortante, 3 by Refuerzo and 4 by
     * Tablas. It is static and package-visible, so it outlives a single activity instance and
     * other classes in the package can read it; cambiarimagen only compares it with 1, 2 and 3.
     */
    static int botonseleccionado;

    // The pdf file where the results are stored
    static File FilePathResultados;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below; without it every lookup
        // would return null and the listener setup would fail.
        setContentView(R.layout.activity_resultados);

        // Because this runs on every creation, the screen always opens with code 3 selected,
        // whatever value an earlier visit left in the static field.
        botonseleccionado = 3; //se selecciona la opción de acero de refuerzo

        // The three picture buttons are locals captured by the anonymous listeners, so each click
        // can pass them back to cambiarimagen.
        ImageButton momentos = findViewById(R.id.Momentos_Button);
        ImageButton cortantes = findViewById(R.id.Cortante_Button);
        ImageButton refuerzo = findViewById(R.id.Refuerzo_Button);
        ImageButton tablas = findViewById(R.id.Tablas_Button);
        ImageButton volver = findViewById(R.id.Volver_Button);

        // Declared final so the listeners can capture it. invalidate only schedules a redraw for a
        // later frame; it does not draw on the spot.
        final GraficaView GView = findViewById(R.id.GraficaView);

        // Paints the initial state: with code 3 the reinforcement button gets its selected picture
        // and the moments and shear buttons their plain ones.
        cambiarimagen(momentos,cortantes,refuerzo);

        momentos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In each listener the code is stored first, then invalidate and cambiarimagen
                // run, so both see the new value.
                botonseleccionado = 1;
                GView.invalidate();
                cambiarimagen(momentos,cortantes,refuerzo);

            }
        });

        cortantes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the moments button, with code 2.
                botonseleccionado = 2;
                GView.invalidate();
                cambiarimagen(momentos,cortantes,refuerzo);

            }
        });

        refuerzo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence with code 3, the value onCreate also starts with.
                botonseleccionado = 3;
                GView.invalidate();
                cambiarimagen(momentos,cortantes,refuerzo);

            }
        });

        tablas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 4 matches none of the three picture buttons, so cambiarimagen afterwards
                // shows all three with their plain pictures.
                botonseleccionado = 4;
                GView.invalidate();
                // The long toast is queued before the report work, which is posted to the same
                // thread and only starts after the delay below.
                Toast.makeText(Resultados.this, getResources().getString(R.string.Wait), Toast.LENGTH_LONG).show();
                // postDelayed returns at once, so the click handler finishes and cambiarimagen
                // runs before createPDF starts on the UI thread 500 ms later.
                mHandler.postDelayed(new Runnable() { //method is called in 0.5 seconds
                    @Override
                    public void run() {
                        createPDF();
                    }
                }, 500);
                // Runs immediately, ahead of the report, because the posted runnable fires only
                // after the delay.
                cambiarimagen(momentos,cortantes,refuerzo);



            }
        });

        volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this activity and returns to the screen below it in the back
                // stack; nothing is stored here.
                finish();

            }
        });



    }

    /**
     * Gives each picture button its selected image only when botonseleccionado equals that
     * button's code (1, 2 or 3), and its plain image otherwise. For example, code 2 gives plain
     * moments, selected shear and plain reinforcement, and code 4 gives all three plain. The
     * method reads the static field, so callers must set it first.
     */
    private void cambiarimagen (ImageButton momentos, ImageButton cortantes, ImageButton refuerzo)
    {

        if (botonseleccionado != 1)
        {
            momentos.setImageResource(R.drawable.momento);
        }
        else
        {
            momentos.setImageResource(R.drawable.momentoseleccionado);
        }

        if (botonseleccionado != 2)
        {
            cortantes.setImageResource(R.drawable.corte);
        }
        else
        {
            cortantes.setImageResource(R.drawable.corteseleccionado);
        }

        if (botonseleccionado != 3)
        {
            refuerzo.setImageResource(R.drawable.resultadoacero);
        }
        else
        {
            refuerzo.setImageResource(R.drawable.resultadoaceroseleccionado);
        }

    }

    /**
     * This routine is used to create the pdf file where the results are going to be stored.
     **/
    private void createPDF() {

        // Date shown next to the logo on every page
        Calendar calendar = Calendar.getInstance();
        // The pattern is formatted with the device's default locale, so day and month names follow
        // the phone's language. The text is computed once and reused in every page header.
        String DateText = new SimpleDateFormat("EEE, MMM d, yyyy").format(calendar.getTime());
        String tipo, tipoMAYUS;
        // true selects the beam strings and false the slab strings. tipo is the mixed-case name
        // used in section headings and tipoMAYUS the capitalised form used in the report title.
        if (Pprincipal.tipoviga) {
            // Depending on the type of element the texts talk about a beam or a slab
            tipo = getResources().getString(R.string.viga);
            tipoMAYUS = getResources().getString(R.string.VIGASALLCAPS);
        } else {
            tipo = getResources().getString(R.string.losa);
            tipoMAYUS = getResources().getString(R.string.LOSASALLCAPS);
        }

        // A4 page at 72 dpi
        PdfDocument document = new PdfDocument();
        // 597 by 842 points is an A4 page at 72 points per inch. Every block uses a 72-point
        // margin, so text runs from x 72 to 525 and each page-break test compares the cursor with
        // 842 - 72 = 770.
        int publicheight = 842;
        int publicwigth = 597;
        // The fixed pages get numbers 1 and 2; every later page takes its number from the counter
        // that starts at 3.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, 1).create();

        // PdfDocument allows only one open page at a time, which is why every page break below
        // calls finishPage before startPage.
        PdfDocument.Page mpage = document.startPage(pageInfo);
        Canvas canvas = mpage.getCanvas();
        // With the canvas at density 72, drawBitmap scales a bitmap marked with density 200 by
        // 72/200. All image size arithmetic below relies on that factor.
        canvas.setDensity(72);

        // One Paint object is reused for the whole report, so each block sets the size, style,
        // colour, typeface and underline it needs. A block that does not reset one of them
        // inherits whatever the previous block left.
        Paint paint = new Paint();
        // Letter spacing is in ems, so -0.01 narrows each gap by 1 % of the text size, about 0.11
        // points at size 11; it stays in effect for every text.
        paint.setLetterSpacing((float) -.01);
        paint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        paint.setColor(Color.rgb(0, 0, 0));

        // We put the logo at the beginning of the page
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        // Marking the bitmap as 200 dpi is what makes the 72-dpi canvas shrink it, and the scaled
        // copy carries the same density. The 894 by 83 pixel logo is therefore drawn about 322 by
        // 30 points, from y 36 to about 66, just above the rule at y 72.
        bmp.setDensity(200);
        Bitmap scaledbmp = Bitmap.createScaledBitmap(bmp, 894, 83, false);
        canvas.drawBitmap(scaledbmp, 72, 36, null);

        paint.setTextSize(11);
        paint.setStrokeWidth(2);
        // Header rule 2 points thick across the text width, from x 72 to 525. Every page header
        // repeats it.
        canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
        // Date next to the logo, right aligned
        canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmp.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);

        // Title of the report
        paint.setTextSize(14);
        paint.setColor(Color.rgb(0, 0, 0));
        paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        paint.setTextSize(14);
        // textsize is the line advance: the font size plus 5, so 19 at size 14, 17 at 12 and 16 at
        // 11. It is reassigned whenever the size changes, and later distances use whatever value
        // it last holds.
        float textsize = paint.getTextSize() + 5;
        float fW = paint.measureText(getResources().getString(R.string.REPORTERESU) + " " + tipoMAYUS);
        // ascent is negative, so descent + ascent is minus the glyph height. Subtracting half of
        // it from a y value moves the baseline down so the text is centred vertically on that y;
        // every row below uses this y - fH / 2 pattern.
        float fH = paint.descent() + paint.ascent();
        // publicwigth / 2 is integer division and gives 298. The title starts fW / 2 to the left
        // of that, so it is centred on the page and vertically on y 95.
        canvas.drawText(getResources().getString(R.string.REPORTERESU) + " " + tipoMAYUS, publicwigth / 2 - fW / 2, 95 - fH / 2, paint);
        // Leaves two 19-point lines under the title: the cursor moves to 95 + 38 = 133.
        float y2 = textsize * 2 + 95;

        paint.setTextSize(12);
        textsize = paint.getTextSize() + 5;
        fH = paint.descent() + paint.ascent();
        // The subtitle uses size 12, and from here each step is 17 points until the size changes
        // again.
        canvas.drawText(getResources().getString(R.string.REPORTDETALLADO), 72, y2 - fH / 2, paint);
        y2 = y2 + textsize;

        // Double line to separate headers
        paint.setStrokeWidth(2);
        // Two rules 10 points apart frame the section row; after them the cursor drops one
        // 17-point line to that row.
        canvas.drawLine(72, y2, publicwigth - 72, y2, paint);
        y2 = y2 + 10;
        canvas.drawLine(72, y2, publicwigth - 72, y2, paint);
        y2 = y2 + textsize;

        // Section name
        fH = paint.descent() + paint.ascent();
        // The label is padded to 50 characters and the colon to 5. This aligns the section name by
        // character count, not by x position, so the column depends on the glyph widths of the
        // font.
        canvas.drawText(String.format("%-50s %-5s %s", getResources().getString(R.string.seccion), ":", Pprincipal.L_Secciones), 72, y2 - fH / 2, paint);
        y2 = y2 + textsize;
        canvas.drawLine(72, y2, publicwigth - 72, y2, paint);
        // Two lines of space (34 points) before the general block, which switches to size 11.
        y2 = y2 + textsize * 2;

        // General Information
        paint.setTextSize(11);
        // From here each row advances 16 points. On page 1 the last dimension row lands near y
        // 596, far above the 770 limit.
        textsize = paint.getTextSize() + 5;
        fH = paint.descent() + paint.ascent();
        canvas.drawText(getResources().getString(R.string.INFGENERAL), 72, y2 - fH / 2, paint);
        y2 = y2 + textsize;
        // Only the heading is bold; switching back to normal here keeps the following rows in
        // regular weight.
        paint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

        paint.setUnderlineText(true);
        fH = paint.descent() + paint.ascent();
        // The underline is switched on just for this subheading and off again on the next line but
        // one.
        canvas.drawText(getResources().getString(R.string.DGENERALES), 72, y2 - fH / 2, paint);
        y2 = y2 + textsize;
        paint.setUnderlineText(false);

        // Number of spans
        fH = paint.descent() + paint.ascent();
        // Each data row is two draw calls. The label is drawn at x 72, indented by eleven padding
        // characters because the first format argument is empty. The value is drawn at x 298
        // behind a colon padded to 15 characters. Every table row of the report uses this layout.
        canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.ntramos)), 72, y2 - fH / 2, paint);
        // nv is printed as an integer. It is also the span count that bounds every per-span loop
        // further on.
        canvas.drawText(String.format("%-15s %s", ":", Integer.toString(Pprincipal.nv)), publicwigth / 2, y2 - fH / 2, paint);
        y2 = y2 + textsize;

        // Weight of the slab
        fH = paint.descent() + paint.ascent();
        canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.pesolosa)), 72, y2 - fH / 2, paint);
        canvas.drawText(String.format("%-15s %s", ":", Pprincipal.PesoLosa), publicwigth / 2, y2 - fH / 2, paint);
        y2 = y2 + textsize;

        // Collaboration Width
        fH = paint.descent() + paint.ascent();
        canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.Acolab)), 72, y2 - fH / 2, paint);
        // These values are printed with Double.toString and no rounding, unlike the diagram labels
        // later, which are rounded to one or two decimals.
        canvas.drawText(String.format("%-15s %s", ":", Double.toString(Pprincipal.AnchoColaborante) + " m"), publicwigth / 2, y2 - fH / 2, paint);
        y2 = y2 + textsize;

        // Concrete and steel
        fH = paint.descent() + paint.ascent();
        canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.concreto)), 72, y2 - fH / 2, paint);
        canvas.drawText(String.format("%-15s %s", ":", Double.toString(Pprincipal.fc) + " kg/cm2"), publicwigth / 2, y2 - fH / 2, paint);
        y2 = y2 + textsize;

        fH = paint.descent() + paint.ascent();
        canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.acero)), 72, y2 - fH / 2, paint);
        canvas.drawText(String.format("%-15s %s", ":", Double.toString(Pprincipal.fy) + " kg/cm2"), publicwigth / 2, y2 - fH / 2, paint);
        y2 = y2 + textsize;

        // Information about loads
        fH = paint.descent() + paint.ascent();
        canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.CargaPNorma)), 72, y2 - fH / 2, paint);
        // The load row joins STNorma with wNorma in parentheses and no space before the unit;
        // wNorma 0.25 prints "(0.25T/m2)".
        canvas.drawText(String.format("%-15s %s", ":", Pprincipal.STNorma + "(" + Double.toString(Pprincipal.wNorma) + "T/m2)"), publicwigth / 2, y2 - fH / 2, paint);
        y2 = y2 + textsize;

        fH = paint.descent() + paint.ascent();
        canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.CmbdCarga)), 72, y2 - fH / 2, paint);
        // STCombi is printed exactly as stored, with no unit.
        canvas.drawText(String.format("%-15s %s", ":", Pprincipal.STCombi), publicwigth / 2, y2 - fH / 2, paint);
        y2 = y2 + textsize;

        // Information about the geometry of the section
        paint.setUnderlineText(true);
        fH = paint.descent() + paint.ascent();
        canvas.drawText(getResources().getString(R.string.STRANSVD) + " " + tipo, 72, y2 - fH / 2, paint);
        y2 = y2 + textsize;
        // The underline is switched off before the section picture so the dimension rows below are
        // drawn plain.
        paint.setUnderlineText(false);

        // Draw the section
        Bitmap STbmp = BitmapFactory.decodeResource(getResources(), R.drawable.pdfseccion);
        // Same 200-dpi marking as the logo: the 400 by 400 pixel copy is drawn 144 by 144 points.
        STbmp.setDensity(200);
        Bitmap STscaledbmp = Bitmap.createScaledBitmap(STbmp, 400, 400, false);
        // x = 298 - 400 * 72 / 400 = 226, so the 144-point picture spans x 226 to 370, centred on
        // the page, with its top at the cursor.
        canvas.drawBitmap(STscaledbmp, publicwigth / 2 - STscaledbmp.getWidth() * 72 / 400, y2, null);
        // Moves past the picture (400 * 72 / 200 = 144) and one more line, so the dimension rows
        // start below it.
        y2 = y2 + STscaledbmp.getHeight() * 72 / 200 + textsize;

        // Letters that express the size of the section
        fH = paint.descent() + paint.ascent();
        canvas.drawText(String.format("%-10s %-60s", "", "bw"), 72, y2 - fH / 2, paint);
        // bw, h, b and t are joined by string concatenation, so each appears as Java renders the
        // field, followed by " m".
        canvas.drawText(String.format("%-15s %s", ":", Pprincipal.bw + " m"), publicwigth / 2, y2 - fH / 2, paint);
        y2 = y2 + textsize;

        fH = paint.descent() + paint.ascent();
        canvas.drawText(String.format("%-10s %-60s", "", "h"), 72, y2 - fH / 2, paint);
        canvas.drawText(String.format("%-15s %s", ":", Pprincipal.h + " m"), publicwigth / 2, y2 - fH / 2, paint);
        y2 = y2 + textsize;

        fH = paint.descent() + paint.ascent();
        canvas.drawText(String.format("%-10s %-60s", "", "b"), 72, y2 - fH / 2, paint);
        canvas.drawText(String.format("%-15s %s", ":", Pprincipal.b + " m"), publicwigth / 2, y2 - fH / 2, paint);
        y2 = y2 + textsize;

        fH = paint.descent() + paint.ascent();
        canvas.drawText(String.format("%-10s %-60s", "", "t"), 72, y2 - fH / 2, paint);
        canvas.drawText(String.format("%-15s %s", ":", Pprincipal.t + " m"), publicwigth / 2, y2 - fH / 2, paint);

        // Page 1 is closed with no overflow test. Its content is a fixed list of rows, so any row
        // added above must still end above y 770.
        document.finishPage(mpage);

        // Second page: drawing of the structural system with its supports and loads
        pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, 2).create();
        // Page 2 is always produced. It carries the structural sketch and the support table, and
        // the later sections continue on it until the first overflow.
        mpage = document.startPage(pageInfo);
        canvas = mpage.getCanvas();
        canvas.setDensity(72);
        paint.setStrokeWidth(2);
        canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
        paint.setColor(Color.rgb(0, 0, 0));

        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        bmp.setDensity(200);
        scaledbmp = Bitmap.createScaledBitmap(bmp, 894, 83, false);
        // Each page header decodes and scales the logo again with the same sizes, so every page
        // shows an identical header.
        canvas.drawBitmap(scaledbmp, 72, 36, null);
        paint.setTextSize(11);
        // With integer arithmetic 83 * 72 / 400 = 14, the date is centred on y 50, about the
        // middle of the 30-point logo that starts at y 36. It is right-aligned so it ends at x
        // 525.
        canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmp.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);

        // Title
        paint.setUnderlineText(true);
        // The page title is tipo at y 95, drawn in the size-11 regular weight left over from page
        // 1.
        canvas.drawText(tipo, 72, 95 - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setUnderlineText(false);

        paint.setColor(Color.rgb(0, 0, 0));
        paint.setColor(Color.rgb(160, 160, 160));
        paint.setStyle(Paint.Style.FILL);
        // The beam is drawn as a bar across the page
        float yTop = textsize + 95 + 130;
        paint.setStrokeWidth(1);
        // textsize still holds 16 from page 1, so yTop = 16 + 95 + 130 = 241 and the 30-point bar
        // ends at yBottom 271. The 130-point gap above the bar holds the three rows of load
        // arrows.
        float yBottom = yTop + 30;
        canvas.drawRect(72, yTop, publicwigth - 72, yBottom, paint);
        paint.setColor(Color.rgb(0, 0, 0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        // The same rectangle is filled grey first and then outlined in black, so the outline sits
        // on top of the fill.
        canvas.drawRect(72, yTop, publicwigth - 72, yBottom, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(240, 0, 0));
        // We divide the horizontal space according to the number of spans
        float hori = 453.0F / Pprincipal.nv;
        // 453 is the text width 597 - 2 * 72. Every span gets the same width hori whatever its
        // real length; nv = 3 gives 151 points. Xpos uses indices 1..nv+1 and leaves index 0
        // unused, so the 31 slots hold at most 30 nodes, that is nv up to 29.
        float[] Xpos = new float[31];

        float inicial = 72;
        int t = 1;
        // Node t sits at 72 + (t - 1) * 453 / nv. For nv = 3 the nodes are at 72, 223, 374 and
        // 525, the last on the right margin.
        while (t <= (Pprincipal.nv + 1)) {
            Xpos[t] = inicial;
            // Verbose log of each node position under the tag "Private"; it has no effect on the
            // PDF.
            Log.v("Private", Double.toString(inicial));
            inicial += 453.0F / Pprincipal.nv;
            t = t + 1;
        }
        t = 1;
        // Second pass over the same nodes. It draws the support symbol of node t and, for every
        // node except the last, the loads and the length of span t, which runs from Xpos[t] to
        // Xpos[t+1].
        while (t <= (Pprincipal.nv + 1)) {

            // Each Code0 entry from 1 to nv+1 must be non-null. The four tests are independent, so
            // a code that is not "F", "E", "R" or "Col" draws no symbol.
            if (Pprincipal.Code0[t].equals("F")) {
                // Pin
                paint.setColor(Color.rgb(255, 153, 51));
                paint.setStyle(Paint.Style.FILL);
                Path triangle = new Path();
                // Triangle with its apex on the underside of the bar at the node and a 22-point
                // base 22 points lower. It is filled orange, then outlined in black.
                triangle.moveTo(Xpos[t], yBottom);
                triangle.lineTo(Xpos[t] + 11, yBottom + 22);
                triangle.lineTo(Xpos[t] - 11, yBottom + 22);
                triangle.lineTo(Xpos[t], yBottom);
                triangle.close();
                canvas.drawPath(triangle, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(triangle, paint);
            }
            if (Pprincipal.Code0[t].equals("E")) {
                // Fixed support
                paint.setColor(Color.rgb(255, 153, 51));
                paint.setStyle(Paint.Style.FILL);
                // A block 12 points wide centred on the node. It reaches 6 points past both faces
                // of the bar, from 235 to 277 with the default yTop of 241.
                canvas.drawRect(Xpos[t] - 6, yTop - 6, Xpos[t] + 6, 6 + yBottom, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(Xpos[t] - 6, yTop - 6, Xpos[t] + 6, 6 + yBottom, paint);
                paint.setStrokeWidth(1);
            }
            if (Pprincipal.Code0[t].equals("R")) {
                // Hinge
                paint.setColor(Color.rgb(255, 153, 51));
                paint.setStyle(Paint.Style.FILL);
                // Circle of radius 7 centred on the middle of the 30-point bar, at yTop + 15.
                canvas.drawCircle(Xpos[t], 15 + yTop, 7, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(Xpos[t], 15 + yTop, 7, paint);
            }
            if (Pprincipal.Code0[t].equals("Col")) {
                // Column
                paint.setColor(Color.rgb(160, 160, 160));
                paint.setStyle(Paint.Style.FILL);
                // Grey rectangle 12 by 44 points hanging below the bar from yBottom.
                canvas.drawRect(Xpos[t] - 6, yBottom, Xpos[t] + 6, 44 + yBottom, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(Xpos[t] - 6, yBottom, Xpos[t] + 6, 44 + yBottom, paint);
            }

            // The node loop runs to nv + 1 but spans only go to nv, so loads and span length are
            // skipped at the last node.
            if (t != Pprincipal.nv + 1) {
                // Dead load
                if (Pprincipal.wMuerta[t] + Pprincipal.Pmuerto + Pprincipal.wViga * Pprincipal.AnchoColaborante != 0) {
                    // The dead load shown is the span's own value plus Pmuerto plus wViga times
                    // AnchoColaborante. The row is skipped only when that sum is exactly zero.
                    Log.v("Code0", Pprincipal.Code0[t] + " Jp");
                    Log.v("Pasa", "Muerta");
                    paint.setColor(Color.BLACK);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(1);

                    float DisVa = 0f;
                    int o = 1;
                    // The count is 22 / nv between two ints, so it is already rounded down before
                    // Math.ceil: nv = 3 gives 7 arrows, nv = 5 gives 4, nv from 12 to 22 gives 1
                    // and above 22 none. The first arrow sits on the left node and each next one
                    // hori / (count - 1) further on; with nv = 3 that is 151 / 6, about 25.2
                    // points, so the last lands on the right node.
                    while (o <= Math.ceil(22 / Pprincipal.nv)) {
                        if (o != 1) {
                            DisVa += (float) (hori / (Math.ceil(22 / Pprincipal.nv) - 1.0));
                        }
                        // Dead-load shafts run from yTop - 41 up to yTop - 74 (200 to 167 with
                        // yTop 241). The filled head points down at the lower end, 8 points tall
                        // and 8 wide.
                        canvas.drawLine(Xpos[t] + DisVa, yTop - 33 - 8, Xpos[t] + DisVa, yTop - 33 - 33 - 8, paint);
                        // The style switches to FILL for the head; later shafts are drawn with
                        // FILL too, which drawLine ignores.
                        paint.setStyle(Paint.Style.FILL);
                        Path triangle = new Path();
                        triangle.moveTo(Xpos[t] + DisVa, yTop - 33 - 8);
                        triangle.lineTo(Xpos[t] + DisVa + 4, yTop - 8 - 33 - 8);
                        triangle.lineTo(Xpos[t] + DisVa - 4, yTop - 8 - 33 - 8);
                        triangle.lineTo(Xpos[t] + DisVa, yTop - 33 - 8);
                        triangle.close();
                        canvas.drawPath(triangle, paint);
                        o = o + 1;
                    }

                    paint.setTextSize(12f);
                    // The label is rounded to three decimals by Math.round(x * 1000) / 1000.0, so
                    // 1.23456 prints 1.235. Its baseline sits at the top of the arrows, 10 points
                    // right of the node.
                    canvas.drawText(Double.toString(Math.round((Pprincipal.wMuerta[t] + Pprincipal.Pmuerto + Pprincipal.wViga * Pprincipal.AnchoColaborante) * 1000.0) / 1000.0) + " T/m", Xpos[t] + 10, yTop - 33 - 33 - 8, paint);
                }

                // Live load
                if (Pprincipal.wViva[t] + Pprincipal.wNorma * Pprincipal.AnchoColaborante != 0) {
                    // The live load shown is the span's wViva plus wNorma times AnchoColaborante;
                    // with wNorma 0.25 and a width of 1.5 an empty wViva still shows 0.375.
                    Log.v("Pasa", "Muerta");
                    paint.setColor(Color.rgb(53, 97, 172));
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(1);

                    float DisVa = 0f;
                    int o = 1;
                    while (o <= Math.ceil(22 / Pprincipal.nv)) {
                        if (o != 1) {
                            DisVa += (float) (hori / (Math.ceil(22 / Pprincipal.nv) - 1.0));
                        }
                        // Live-load arrows rest on the bar: shafts from yTop up to yTop - 33 (241
                        // to 208), with heads touching the top face. Spacing and count follow the
                        // same rule as the dead-load arrows.
                        canvas.drawLine(Xpos[t] + DisVa, yTop, Xpos[t] + DisVa, yTop - 33, paint);
                        paint.setStyle(Paint.Style.FILL);
                        Path triangle = new Path();
                        triangle.moveTo(Xpos[t] + DisVa, yTop);
                        triangle.lineTo(Xpos[t] + DisVa + 4, yTop - 8);
                        triangle.lineTo(Xpos[t] + DisVa - 4, yTop - 8);
                        triangle.lineTo(Xpos[t] + DisVa, yTop);
                        triangle.close();
                        canvas.drawPath(triangle, paint);
                        o = o + 1;
                    }

                    paint.setTextSize(12f);
                    // Rounded to three decimals like the dead load, with its baseline at the top
                    // of these arrows, which leaves it 8 points under the dead-load heads.
                    canvas.drawText(Double.toString(Math.round((Pprincipal.wViva[t] + Pprincipal.wNorma * Pprincipal.AnchoColaborante) * 1000.0) / 1000.0) + " T/m", Xpos[t] + 10, yTop - 33, paint);
                }

                int u = 1;
                while (u <= 4) {
                    // Up to four point loads per span, indices 1 to 4. A load is drawn only when
                    // the DrawingView flag equals 1; any other value hides it even if FuPuntual
                    // holds a number.
                    if (DrawingView.fuerzapuntualdibujada[t][u] == 1) {
                        // Point loads
                        paint.setColor(Color.BLACK);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(1);
                        // The distance along the real span is scaled to the drawn span width. With
                        // S[t] = 5 m, a load at 2 m and hori 151, it lands 2 * 151 / 5 = 60.4
                        // points right of the node. The round trip through a string only narrows
                        // the double to a float.
                        float pospuntual = Float.parseFloat(Double.toString(Pprincipal.DistanciaPuntual[t][u] * hori / Pprincipal.S[t]));
                        // Point loads form the top row: shafts from yTop - 82 to yTop - 115 (159
                        // to 126), above the dead-load row.
                        canvas.drawLine(Xpos[t] + pospuntual, yTop - 33 - 8 - 33 - 8, Xpos[t] + pospuntual, yTop - 33 - 33 - 8 - 33 - 8, paint);
                        paint.setStyle(Paint.Style.FILL);
                        Path triangle = new Path();
                        triangle.moveTo(Xpos[t] + pospuntual, yTop - 33 - 8 - 33 - 8);
                        triangle.lineTo(Xpos[t] + pospuntual + 4, yTop - 8 - 33 - 8 - 33 - 8);
                        triangle.lineTo(Xpos[t] + pospuntual - 4, yTop - 8 - 33 - 8 - 33 - 8);
                        triangle.lineTo(Xpos[t] + pospuntual, yTop - 33 - 8 - 33 - 8);
                        triangle.close();
                        canvas.drawPath(triangle, paint);
                        paint.setTextSize(12f);
                        // The point load value is printed without rounding, followed by " T".
                        canvas.drawText(Double.toString(Pprincipal.FuPuntual[t][u]) + " T", Xpos[t] + pospuntual + 10, yTop - 33 - 33 - 8 - 33 - 8, paint);
                    }
                    u = u + 1;
                }

                // Span length centred below the span
                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1);
                String str = Double.toString(Pprincipal.S[t]) + " m";
                paint.setTextSize(12f);
                // Xpos[t] / 2 + (Xpos[t+1] - w) / 2 is the span midpoint minus half the text
                // width, so the length is centred between the nodes 15 points below the bar. Nodes
                // at 72 and 223 with a 30-point text give 147.5 - 15 = 132.5.
                canvas.drawText(str, Xpos[t] / 2 + (Xpos[t + 1] - paint.measureText(str)) / 2, 15 + yBottom, paint);
            }
            t = t + 1;
        }

        // Supports
        y2 = yBottom + textsize + textsize + textsize * 2;
        // The support table starts four 16-point lines below the bar (271 + 64 = 335 by default),
        // below every symbol, including the column symbol that ends at yBottom + 44.
        paint.setColor(Color.rgb(0, 0, 0));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        paint.setTextSize(11);
        // textsize becomes 16 again; every row of the support table advances by this amount.
        textsize = paint.getTextSize() + 5;
        fH = paint.descent() + paint.ascent();
        canvas.drawText(getResources().getString(R.string.APOYOSPDF), 72, y2 - fH / 2, paint);
        y2 = y2 + textsize;
        paint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

        // Number of the next page to be created
        int p = 3;
        // p starts at 3 because pages 1 and 2 are taken. Each page break uses p and then
        // increments it, so the numbers stay consecutive.
        Bitmap bmpnewpage;
        Bitmap scaledbmpnewpage;
        int i = 1;
        // One block per node from 1 to nv+1: an underlined node heading, then seven rows, each
        // followed by its own overflow test.
        while (i <= (Pprincipal.nv + 1)) {

            paint.setUnderlineText(true);
            fH = paint.descent() + paint.ascent();
            canvas.drawText(getResources().getString(R.string.NUDOPDF) + " " + Integer.toString(i), 72, y2 - fH / 2, paint);
            y2 = y2 + textsize;

            // When the page is full a new one is started with the logo and the date
            if (y2 > publicheight - 72) {
                // Page-break routine repeated after nearly every row below. It finishes the open
                // page, opens page p, draws the header rule, logo and date as on page 2, and sets
                // the cursor to 95. The test runs after the cursor has advanced, so the current
                // row is already written and only the next one moves to the new page.
                document.finishPage(mpage);
                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                p = p + 1;
                mpage = document.startPage(pageInfo);
                canvas = mpage.getCanvas();
                canvas.setDensity(72);
                paint.setStrokeWidth(2);
                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                bmpnewpage.setDensity(200);
                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                paint.setTextSize(11);
                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                // 95 is the line where page titles sit on pages 1 and 2; a continuation page has
                // no title, so the next row takes that place.
                y2 = 95;
            }

            paint.setUnderlineText(false);

            // Type of restriction
            fH = paint.descent() + paint.ascent();
            canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.TDRESTRICCION)), 72, y2 - fH / 2, paint);

            // Starts empty, so an unknown code prints nothing after the colon.
            String TipoRestriccion = "";
            if (Pprincipal.Code0[i].equals("F")) {
                TipoRestriccion = getResources().getString(R.string.Fijo);
            }
            if (Pprincipal.Code0[i].equals("R")) {
                TipoRestriccion = getResources().getString(R.string.Rotula);
            }
            if (Pprincipal.Code0[i].equals("E")) {
                TipoRestriccion = getResources().getString(R.string.Empotrado);
            }
            if (Pprincipal.Code0[i].equals("Col")) {
                TipoRestriccion = getResources().getString(R.string.placa);
            }

            // The restriction text comes from string resources, so it follows the app's language,
            // while the node codes are fixed Latin letters.
            canvas.drawText(String.format("%-15s %s", ":", TipoRestriccion), publicwigth / 2, y2 - fH / 2, paint);
            y2 = y2 + textsize;

            if (y2 > publicheight - 72) {
                document.finishPage(mpage);
                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                p = p + 1;
                mpage = document.startPage(pageInfo);
                canvas = mpage.getCanvas();
                canvas.setDensity(72);
                paint.setStrokeWidth(2);
                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                bmpnewpage.setDensity(200);
                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                paint.setTextSize(11);
                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                y2 = 95;
            }

            // Settlement
            canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.Asentamiento)), 72, y2 - fH / 2, paint);
            // AsNud, bApoyo, Hinf and Hsup are printed raw with " m"; LabelI and LabelS are
            // printed with no unit.
            canvas.drawText(String.format("%-15s %s", ":", Double.toString(Pprincipal.AsNud[i]) + " m"), publicwigth / 2, y2 - fH / 2, paint);
            y2 = y2 + textsize;

            if (y2 > publicheight - 72) {
                document.finishPage(mpage);
                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                p = p + 1;
                mpage = document.startPage(pageInfo);
                canvas = mpage.getCanvas();
                canvas.setDensity(72);
                paint.setStrokeWidth(2);
                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                bmpnewpage.setDensity(200);
                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                paint.setTextSize(11);
                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                y2 = 95;
            }

            // Width of the support
            canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.aafijo)), 72, y2 - fH / 2, paint);
            canvas.drawText(String.format("%-15s %s", ":", Double.toString(Pprincipal.bApoyo[i]) + " m"), publicwigth / 2, y2 - fH / 2, paint);
            y2 = y2 + textsize;

            if (y2 > publicheight - 72) {
                document.finishPage(mpage);
                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                p = p + 1;
                mpage = document.startPage(pageInfo);
                canvas = mpage.getCanvas();
                canvas.setDensity(72);
                paint.setStrokeWidth(2);
                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                bmpnewpage.setDensity(200);
                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                paint.setTextSize(11);
                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                y2 = 95;
            }

            // Column below the support
            canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.SCPA)), 72, y2 - fH / 2, paint);
            // LabelI[i] is printed exactly as stored, so an empty entry leaves the value column
            // blank.
            canvas.drawText(String.format("%-15s %s", ":", Pprincipal.LabelI[i]), publicwigth / 2, y2 - fH / 2, paint);
            y2 = y2 + textsize;

            if (y2 > publicheight - 72) {
                document.finishPage(mpage);
                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                p = p + 1;
                mpage = document.startPage(pageInfo);
                canvas = mpage.getCanvas();
                canvas.setDensity(72);
                paint.setStrokeWidth(2);
                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                bmpnewpage.setDensity(200);
                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                paint.setTextSize(11);
                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                y2 = 95;
            }

            canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.ACPA)), 72, y2 - fH / 2, paint);
            canvas.drawText(String.format("%-15s %s", ":", Double.toString(Pprincipal.Hinf[i])) + " m", publicwigth / 2, y2 - fH / 2, paint);
            y2 = y2 + textsize;

            if (y2 > publicheight - 72) {
                document.finishPage(mpage);
                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                p = p + 1;
                mpage = document.startPage(pageInfo);
                canvas = mpage.getCanvas();
                canvas.setDensity(72);
                paint.setStrokeWidth(2);
                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                bmpnewpage.setDensity(200);
                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                paint.setTextSize(11);
                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                y2 = 95;
            }

            // Column above the support
            canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.SCPAR)), 72, y2 - fH / 2, paint);
            canvas.drawText(String.format("%-15s %s", ":", Pprincipal.LabelS[i]), publicwigth / 2, y2 - fH / 2, paint);
            y2 = y2 + textsize;

            if (y2 > publicheight - 72) {
                document.finishPage(mpage);
                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                p = p + 1;
                mpage = document.startPage(pageInfo);
                canvas = mpage.getCanvas();
                canvas.setDensity(72);
                paint.setStrokeWidth(2);
                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                bmpnewpage.setDensity(200);
                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                paint.setTextSize(11);
                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                y2 = 95;
            }

            canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.ACPAR)), 72, y2 - fH / 2, paint);
            canvas.drawText(String.format("%-15s %s", ":", Double.toString(Pprincipal.Hsup[i]) + " m"), publicwigth / 2, y2 - fH / 2, paint);
            y2 = y2 + textsize;

            if (y2 > publicheight - 72) {
                document.finishPage(mpage);
                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                p = p + 1;
                mpage = document.startPage(pageInfo);
                canvas = mpage.getCanvas();
                canvas.setDensity(72);
                paint.setStrokeWidth(2);
                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                bmpnewpage.setDensity(200);
                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                paint.setTextSize(11);
                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                y2 = 95;
            }

            // The loop steps to the next node after the seventh row; there is no test between
            // blocks other than the per-row ones.
            i = i + 1;
        }

        // Seismic moments
        Bitmap BISbmp = BitmapFactory.decodeResource(getResources(), R.drawable.pdfseismicmoment);
        // The 747 by 444 pixel copy is drawn about 269 by 160 points; integer arithmetic gives a
        // height of 444 * 72 / 200 = 159.
        BISbmp.setDensity(200);
        Bitmap BISscaledbmp = Bitmap.createScaledBitmap(BISbmp, 747, 444, false);

        // A new page is started before the heading if its two lines plus the picture would pass y
        // 770, so heading and picture stay together. The picture is decoded and scaled again after
        // the break.
        if (textsize * 2 + y2 + BISscaledbmp.getHeight() * 72 / 200 > publicheight - 72) {
            document.finishPage(mpage);
            pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
            p = p + 1;
            mpage = document.startPage(pageInfo);
            canvas = mpage.getCanvas();
            canvas.setDensity(72);
            paint.setStrokeWidth(2);
            canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
            paint.setColor(Color.rgb(0, 0, 0));
            bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            bmpnewpage.setDensity(200);
            scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
            canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
            paint.setTextSize(11);
            canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);

            BISbmp = BitmapFactory.decodeResource(getResources(), R.drawable.pdfseismicmoment);
            BISbmp.setDensity(200);
            BISscaledbmp = Bitmap.createScaledBitmap(BISbmp, 747, 444, false);
            y2 = 95;
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        // The heading is bold at size 11, and textsize is set again to 16 for the rows that
        // follow.
        paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        paint.setTextSize(11);
        textsize = paint.getTextSize() + 5;
        fH = paint.descent() + paint.ascent();
        canvas.drawText(getResources().getString(R.string.MAPS), 72, y2 - fH / 2, paint);
        y2 = y2 + textsize;
        paint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

        // x = 298 - 747 * 72 / 400 = 298 - 134 = 164, which centres the 269-point picture.
        canvas.drawBitmap(BISscaledbmp, publicwigth / 2 - BISscaledbmp.getWidth() * 72 / 400, y2, null);
        // The cursor moves below the picture and one line further: 159 + 16 = 175 points.
        y2 = y2 + BISscaledbmp.getHeight() * 72 / 200 + textsize;

        i = 1;
        // Per-span table for spans 1 to nv: an underlined heading, then the M1 and M2 rows from
        // Ms1[i] and Ms2[i], printed raw with " T-m".
        while (i <= Pprincipal.nv) {
            paint.setUnderlineText(true);
            fH = paint.descent() + paint.ascent();
            canvas.drawText(getResources().getString(R.string.Tramo) + " " + Integer.toString(i), 72, y2 - fH / 2, paint);
            y2 = y2 + textsize;

            if (y2 > publicheight - 72) {
                document.finishPage(mpage);
                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                p = p + 1;
                mpage = document.startPage(pageInfo);
                canvas = mpage.getCanvas();
                canvas.setDensity(72);
                paint.setStrokeWidth(2);
                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                bmpnewpage.setDensity(200);
                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                paint.setTextSize(11);
                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                y2 = 95;
            }
            paint.setUnderlineText(false);

            // Moment 1
            fH = paint.descent() + paint.ascent();
            canvas.drawText(String.format("%-10s %-60s", "", "M1"), 72, y2 - fH / 2, paint);
            canvas.drawText(String.format("%-15s %s", ":", Double.toString(Pprincipal.Ms1[i]) + " T-m"), publicwigth / 2, y2 - fH / 2, paint);
            y2 = y2 + textsize;

            if (y2 > publicheight - 72) {
                document.finishPage(mpage);
                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                p = p + 1;
                mpage = document.startPage(pageInfo);
                canvas = mpage.getCanvas();
                canvas.setDensity(72);
                paint.setStrokeWidth(2);
                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                bmpnewpage.setDensity(200);
                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                paint.setTextSize(11);
                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                y2 = 95;
            }

            // Moment 2
            canvas.drawText(String.format("%-10s %-60s", "", "M2"), 72, y2 - fH / 2, paint);
            canvas.drawText(String.format("%-15s %s", ":", Double.toString(Pprincipal.Ms2[i]) + " T-m"), publicwigth / 2, y2 - fH / 2, paint);
            y2 = y2 + textsize;

            if (y2 > publicheight - 72) {
                document.finishPage(mpage);
                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                p = p + 1;
                mpage = document.startPage(pageInfo);
                canvas = mpage.getCanvas();
                canvas.setDensity(72);
                paint.setStrokeWidth(2);
                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                bmpnewpage.setDensity(200);
                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                paint.setTextSize(11);
                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                y2 = 95;
            }

            i = i + 1;
        }

        // And now we check if the whole graph will fit on the page.
        if (210 + y2 + textsize * 6 > publicheight - 72) {
            // Reserves the 210-point graph plus six 16-point lines (96 points) for the heading
            // block, so the whole moment diagram lands on one page. With the cursor at 500 the
            // test gives 806 > 770 and the diagram moves to a new page.
            document.finishPage(mpage);
            pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
            p = p + 1;
            mpage = document.startPage(pageInfo);
            canvas = mpage.getCanvas();
            canvas.setDensity(72);
            paint.setStrokeWidth(2);
            canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
            paint.setColor(Color.rgb(0, 0, 0));
            bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            bmpnewpage.setDensity(200);
            scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
            canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
            paint.setTextSize(11);
            canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
            y2 = 95;
        }

        paint.setColor(Color.rgb(0, 0, 0));
        paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        paint.setTextSize(14);
        textsize = paint.getTextSize() + 5;
        // The title is centred one 19-point line below the cursor; the subheading follows two
        // lines later and the graph starts three 16-point lines after that.
        y2 = y2 + textsize;
        fW = paint.measureText(getResources().getString(R.string.RDAE));
        fH = paint.descent() + paint.ascent();
        canvas.drawText(getResources().getString(R.string.RDAE), publicwigth / 2 - fW / 2, y2 - fH / 2, paint);

        y2 = y2 + textsize * 2;
        paint.setTextSize(11);
        textsize = paint.getTextSize() + 5;
        fH = paint.descent() + paint.ascent();
        canvas.drawText(getResources().getString(R.string.MFA), 72, y2 - fH / 2, paint);

        // threelines keeps 48 points for the later fit test before the shear diagram.
        float threelines = 3 * textsize;
        y2 = y2 + threelines;
        paint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        paint.setColor(Color.rgb(0, 0, 0));

        // Bending moment envelope: the length of the beam is scaled to 372 points and the moment range to 210 points
        double scaleX = 372.0 / Pprincipal.Ssuma;
        // Moment scale: x = (Sacum[i] + Xpdibujo[i][j]) * 372 / Ssuma + 122. With Ssuma 12 each
        // metre takes 31 points and the beam spans x 122 to 494. In y, Mu_min[2] maps to the graph
        // top and Mu_max[2] to 210 points lower, so larger moments are drawn further down; the two
        // entries must differ for the scale to be finite.
        double minM = Pprincipal.Mu_min[2];
        double scaleY = 210.0 / (Pprincipal.Mu_max[2] - Pprincipal.Mu_min[2]);
        Path MaxPath = new Path();
        Path MinPath = new Path();

        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        double graphTop = y2;
        // Horizontal axis at the zero moment
        double axisY = graphTop + (0.0 - minM) * scaleY;
        // Zero moment lies (0 - minM) * scaleY below the top. With a minimum of -10 and a maximum
        // of 20, scaleY is 7 and the axis sits 70 points down. The axis line runs from x 122 to
        // 524.
        float axisYf = (float) axisY;
        canvas.drawLine(122, axisYf, 524, axisYf, paint);
        paint.setStrokeWidth(1);
        // graphBottom is the fixed 210-point height; the vertical axis line spans it at x 122.
        float graphBottom = 210 + y2;
        canvas.drawLine(122, y2, 122, graphBottom, paint);
        paint.setStrokeWidth(1);
        paint.setTextSize(12);

        // Both envelopes start at the first sample of span 1; the loop then skips (1, 0) so that
        // point is not added twice.
        MaxPath.moveTo((float) ((Pprincipal.Sacum[1] + Pprincipal.Xpdibujo[1][0]) * scaleX + 122.0), (float) (graphTop + (Pprincipal.Mpdibujomax[1][0] - minM) * scaleY));
        MinPath.moveTo((float) ((Pprincipal.Sacum[1] + Pprincipal.Xpdibujo[1][0]) * scaleX + 122.0), (float) (graphTop + (Pprincipal.Mpdibujomin[1][0] - minM) * scaleY));
        // Every minimum label is placed 11 points below its curve point: the offset is added once
        // to the graph top, and the scaled value is added per label.
        double textbelow = y2 + 11.0F;
        i = 1;
        while (i <= Pprincipal.nv) {
            int j = 0;
            // Each span adds 11 samples, j from 0 to 10. The paths run on from span to span, so
            // the last sample of one span links straight to the first of the next.
            while (j <= 10) {
                // The first point is already the start of the paths
                if (!(i == 1 && j == 0)) {
                    MaxPath.lineTo((float) ((Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][j]) * scaleX + 122.0), (float) (graphTop + (Pprincipal.Mpdibujomax[i][j] - minM) * scaleY));
                    MinPath.lineTo((float) ((Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][j]) * scaleX + 122.0), (float) (graphTop + (Pprincipal.Mpdibujomin[i][j] - minM) * scaleY));
                }
                j = j + 1;
            }
            // Mark at the end of the span with its abscissa and the moment values
            float spanEndX = (float) ((Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10] + Pprincipal.rj[i]) * scaleX + 122.0);
            // An 8-point tick across the zero axis at the span end, which is the last sample
            // abscissa plus rj[i].
            canvas.drawLine(spanEndX, (float) (4.0 + axisY), spanEndX, (float) (axisY - 4.0), paint);
            // The tick label is rounded to two decimals, so 4.567 prints 4.57. It is centred on
            // the last sample abscissa, without rj[i], 8 points above the axis.
            String texto = Double.toString(Math.round((Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10] + Pprincipal.rj[i]) * 100.0) / 100.0) + "m";
            canvas.drawText(texto, (float) ((Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10]) * scaleX + 122.0 - paint.measureText(texto) / 2.0F), (float) (axisY - 4.0 - 4.0), paint);
            texto = Double.toString(Math.round(Pprincipal.Mpdibujomin[i][10] * 10.0) / 10.0) + " T.m";
            // The end-of-span minimum, rounded to one decimal, starts at the abscissa of sample 9,
            // so its text runs toward the span end.
            canvas.drawText(texto, (float) ((Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][9]) * scaleX + 122.0), (float) (textbelow + (Pprincipal.Mpdibujomin[i][10] - minM) * scaleY), paint);
            canvas.drawText(Double.toString(Math.round(Pprincipal.Mpdibujomin[i][0] * 10.0) / 10.0) + " T.m", (float) ((Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][0]) * scaleX + 122.0), (float) (textbelow + (Pprincipal.Mpdibujomin[i][0] - minM) * scaleY), paint);
            // Xmumax[i] is the sample index of the span's positive peak; the value is printed
            // starting at that sample's position.
            canvas.drawText(Double.toString(Math.round(Pprincipal.Mpdibujomax[i][Pprincipal.Xmumax[i]] * 10.0) / 10.0) + " T.m", (float) ((Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][Pprincipal.Xmumax[i]]) * scaleX + 122.0), (float) (textbelow + (Pprincipal.Mpdibujomax[i][Pprincipal.Xmumax[i]] - minM) * scaleY), paint);
            i = i + 1;
        }

        paint.setColor(Color.rgb(0, 102, 204));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        // Maximum envelope in blue and minimum in red, both 1-point strokes. The two paths are
        // then reset and reused for the arrowheads.
        canvas.drawPath(MaxPath, paint);
        paint.setColor(Color.rgb(204, 0, 0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        canvas.drawPath(MinPath, paint);
        MaxPath.reset();
        MinPath.reset();

        // Arrow heads of the axes
        MaxPath.moveTo(524, (float) (axisY - 4.0));
        // Arrowhead at the right end of the zero axis, pointing right from x 524 to 532. The
        // second path is a head pointing up from the graph top to 8 points above it.
        MaxPath.lineTo(524, (float) (axisY + 4.0));
        MaxPath.lineTo(532, axisYf);
        MaxPath.lineTo(524, (float) (axisY - 4.0));
        MinPath.moveTo(118, y2);
        MinPath.lineTo(126, y2);
        MinPath.lineTo(122, y2 - 8);
        MinPath.lineTo(118, y2);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        canvas.drawPath(MaxPath, paint);
        canvas.drawPath(MinPath, paint);
        MaxPath.close();
        MinPath.close();
        paint.setColor(Color.rgb(0, 0, 0));

        // Sign convention image of the moment diagram
        y2 = graphBottom + textsize + textsize * 2;
        // The sign-convention picture starts three 16-point lines below the graph; 730 by 444
        // pixels becomes about 263 by 160 points.
        Bitmap SDbmp = BitmapFactory.decodeResource(getResources(), R.drawable.pdfdiagram);
        SDbmp.setDensity(200);
        Bitmap SDscaledbmp = Bitmap.createScaledBitmap(SDbmp, 730, 444, false);

        // Moves the picture to a new page when its 159-point height would pass y 770; the picture
        // is decoded and scaled again after the break.
        if (SDscaledbmp.getHeight() * 72 / 200 + y2 > publicheight - 72) {
            document.finishPage(mpage);
            pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
            p = p + 1;
            mpage = document.startPage(pageInfo);
            canvas = mpage.getCanvas();
            canvas.setDensity(72);
            paint.setStrokeWidth(2);
            canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
            paint.setColor(Color.rgb(0, 0, 0));
            bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            bmpnewpage.setDensity(200);
            scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
            canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
            paint.setTextSize(11);
            canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);

            SDbmp = BitmapFactory.decodeResource(getResources(), R.drawable.pdfdiagram);
            SDbmp.setDensity(200);
            SDscaledbmp = Bitmap.createScaledBitmap(SDbmp, 730, 444, false);
            y2 = 95;
        }

        // x = 298 - 730 * 72 / 400 = 298 - 131 = 167, centring the picture.
        canvas.drawBitmap(SDscaledbmp, publicwigth / 2 - SDscaledbmp.getWidth() * 72 / 400, y2, null);
        // No spacing line follows this picture, so the first span heading starts right under it.
        y2 = y2 + SDscaledbmp.getHeight() * 72 / 200;

        i = 1;
        // Value tables for each span: M1(-) is the minimum at sample 0, M(+) the maximum at sample
        // Xmumax[i], M2(-) the minimum at sample 10, all rounded to one decimal as on the graph.
        while (i <= Pprincipal.nv) {
            paint.setUnderlineText(true);
            fH = paint.descent() + paint.ascent();
            canvas.drawText(getResources().getString(R.string.Tramo) + " " + Integer.toString(i), 72, y2 - fH / 2, paint);
            y2 = y2 + textsize;

            if (y2 > publicheight - 72) {
                document.finishPage(mpage);
                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                p = p + 1;
                mpage = document.startPage(pageInfo);
                canvas = mpage.getCanvas();
                canvas.setDensity(72);
                paint.setStrokeWidth(2);
                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                bmpnewpage.setDensity(200);
                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                paint.setTextSize(11);
                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                y2 = 95;
            }
            paint.setUnderlineText(false);

            // Negative moment at the start of the span
            fH = paint.descent() + paint.ascent();
            canvas.drawText(String.format("%-10s %-60s", "", "M1(-)"), 72, y2 - fH / 2, paint);
            // Math.round(x * 10) / 10.0 rounds halves upward, so -12.35 prints -12.3 and 12.35
            // prints 12.4.
            canvas.drawText(String.format("%-15s %s", ":", Double.toString(Math.round(Pprincipal.Mpdibujomin[i][0] * 10.0) / 10.0) + " T-m"), publicwigth / 2, y2 - fH / 2, paint);
            y2 = y2 + textsize;

            if (y2 > publicheight - 72) {
                document.finishPage(mpage);
                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                p = p + 1;
                mpage = document.startPage(pageInfo);
                canvas = mpage.getCanvas();
                canvas.setDensity(72);
                paint.setStrokeWidth(2);
                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                bmpnewpage.setDensity(200);
                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                paint.setTextSize(11);
                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                y2 = 95;
            }

            // Maximum positive moment
            canvas.drawText(String.format("%-10s %-60s", "", "M(+)"), 72, y2 - fH / 2, paint);
            canvas.drawText(String.format("%-15s %s", ":", Double.toString(Math.round(Pprincipal.Mpdibujomax[i][Pprincipal.Xmumax[i]] * 10.0) / 10.0) + " T-m"), publicwigth / 2, y2 - fH / 2, paint);
            y2 = y2 + textsize;

            if (y2 > publicheight - 72) {
                document.finishPage(mpage);
                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                p = p + 1;
                mpage = document.startPage(pageInfo);
                canvas = mpage.getCanvas();
                canvas.setDensity(72);
                paint.setStrokeWidth(2);
                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                bmpnewpage.setDensity(200);
                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                paint.setTextSize(11);
                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                y2 = 95;
            }

            // Negative moment at the end of the span
            canvas.drawText(String.format("%-10s %-60s", "", "M2(-)"), 72, y2 - fH / 2, paint);
            canvas.drawText(String.format("%-15s %s", ":", Double.toString(Math.round(Pprincipal.Mpdibujomin[i][10] * 10.0) / 10.0) + " T-m"), publicwigth / 2, y2 - fH / 2, paint);
            y2 = y2 + textsize;

            if (y2 > publicheight - 72) {
                document.finishPage(mpage);
                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                p = p + 1;
                mpage = document.startPage(pageInfo);
                canvas = mpage.getCanvas();
                canvas.setDensity(72);
                paint.setStrokeWidth(2);
                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                bmpnewpage.setDensity(200);
                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                paint.setTextSize(11);
                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                y2 = 95;
            }

            i = i + 1;
        }

        // And now we check if the whole graph will fit on the page.
        if (210 + y2 + threelines > publicheight - 72) {
            // The reserve here is threelines (48 points) plus the 210-point graph, so the shear
            // heading and its graph stay on one page.
            document.finishPage(mpage);
            pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
            p = p + 1;
            mpage = document.startPage(pageInfo);
            canvas = mpage.getCanvas();
            canvas.setDensity(72);
            paint.setStrokeWidth(2);
            canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
            paint.setColor(Color.rgb(0, 0, 0));
            bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            bmpnewpage.setDensity(200);
            scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
            canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
            paint.setTextSize(11);
            canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
            y2 = 95;
        }

        // Shear force diagram
        paint.setColor(Color.rgb(0, 0, 0));
        paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        paint.setTextSize(11);
        textsize = paint.getTextSize() + 5;
        fH = paint.descent() + paint.ascent();
        canvas.drawText(getResources().getString(R.string.FCA), 72, y2 - fH / 2, paint);
        paint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        paint.setColor(Color.rgb(0, 0, 0));
        // Labels use size 12, but textsize stays 16 from the size-11 heading, so the cursor steps
        // below still move 16 points.
        paint.setTextSize(12);
        paint.setColor(Color.rgb(0, 0, 0));
        float twolines = textsize * 2;
        // The graph top sits one line plus two more below the heading: 16 + 32 = 48 points.
        y2 = y2 + textsize + twolines;

        // Shear is drawn with its sign inverted
        scaleX = 372.0 / Pprincipal.Ssuma;
        // offsetV = -Vu_max[2] turns y = (-V - offsetV) * scaleY + top into (Vu_max[2] - V) *
        // scaleY + top. The maximum shear is at the top and Vu_min[2] at the bottom, so positive
        // shear rises, the opposite of the moment graph. A maximum of 15 and a minimum of -5 give
        // scaleY 10.5 and put zero 157.5 points below the top.
        double offsetV = -Pprincipal.Vu_max[2];
        scaleY = 210.0 / (Pprincipal.Vu_max[2] - Pprincipal.Vu_min[2]);
        Path FCAMaxPath = new Path();
        Path FCAMinPath = new Path();

        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        graphTop = y2;
        axisY = graphTop + (0.0 - offsetV) * scaleY;
        axisYf = (float) axisY;
        canvas.drawLine(122, axisYf, 524, axisYf, paint);
        paint.setStrokeWidth(1);
        graphBottom = 210 + y2;
        canvas.drawLine(122, y2, 122, graphBottom, paint);
        paint.setStrokeWidth(1);
        paint.setTextSize(12);

        // Both shear paths start at sample 0 of span 1; later samples are joined in order across
        // all spans, as in the moment graph.
        FCAMaxPath.moveTo((float) ((Pprincipal.Sacum[1] + Pprincipal.Xpdibujo[1][0]) * scaleX + 122.0), (float) ((-Pprincipal.Vpdibujomax[1][0] - offsetV) * scaleY + graphTop));
        FCAMinPath.moveTo((float) ((Pprincipal.Sacum[1] + Pprincipal.Xpdibujo[1][0]) * scaleX + 122.0), (float) ((-Pprincipal.Vpdibujomin[1][0] - offsetV) * scaleY + graphTop));
        textbelow = y2 + 11.0F;
        // Minimum labels go 11 points below their point and maximum labels 11 points above it.
        double textabove = y2 - 11.0F;
        i = 1;
        while (i <= Pprincipal.nv) {
            int j = 0;
            while (j <= 10) {
                if (!(i == 1 && j == 0)) {
                    FCAMaxPath.lineTo((float) ((Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][j]) * scaleX + 122.0), (float) ((-Pprincipal.Vpdibujomax[i][j] - offsetV) * scaleY + graphTop));
                    FCAMinPath.lineTo((float) ((Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][j]) * scaleX + 122.0), (float) ((-Pprincipal.Vpdibujomin[i][j] - offsetV) * scaleY + graphTop));
                }
                j = j + 1;
            }

            // Mark at the end of the span with its abscissa and the shear values
            float spanEndX = (float) ((Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10] + Pprincipal.rj[i]) * scaleX + 122.0);
            // Same end-of-span tick and two-decimal abscissa label as the moment graph, placed on
            // this graph's zero axis.
            canvas.drawLine(spanEndX, (float) (axisY + 4.0), spanEndX, (float) (axisY - 4.0), paint);
            String texto = Double.toString(Math.round((Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10] + Pprincipal.rj[i]) * 100.0) / 100.0) + "m";
            canvas.drawText(texto, (float) ((Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10]) * scaleX + 122.0 - paint.measureText(texto) / 2.0F), (float) (axisY - 4.0 - 4.0), paint);
            texto = Double.toString(Math.round(Pprincipal.Vpdibujomin[i][10] * 10.0) / 10.0) + " T";
            // Four labels per span: the minimum and maximum at sample 0 and at sample 10, each
            // rounded to one decimal with unit T.
            canvas.drawText(texto, (float) ((Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10]) * scaleX + 122.0), (float) ((-Pprincipal.Vpdibujomin[i][10] - offsetV) * scaleY + textbelow), paint);
            texto = Double.toString(Math.round(Pprincipal.Vpdibujomin[i][0] * 10.0) / 10.0) + " T";
            canvas.drawText(texto, (float) ((Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][0]) * scaleX + 122.0), (float) (textbelow + (-Pprincipal.Vpdibujomin[i][0] - offsetV) * scaleY), paint);
            texto = Double.toString(Math.round(Pprincipal.Vpdibujomax[i][10] * 10.0) / 10.0) + " T";
            canvas.drawText(texto, (float) ((Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10]) * scaleX + 122.0), (float) ((-Pprincipal.Vpdibujomax[i][10] - offsetV) * scaleY + textabove), paint);
            texto = Double.toString(Math.round(Pprincipal.Vpdibujomax[i][0] * 10.0) / 10.0) + " T";
            canvas.drawText(texto, (float) ((Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][0]) * scaleX + 122.0), (float) (textabove + (-Pprincipal.Vpdibujomax[i][0] - offsetV) * scaleY), paint);

            i = i + 1;
        }

        paint.setColor(Color.rgb(0, 102, 204));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        // Maximum in blue and minimum in red. The paths are then reset and redrawn as the two axis
        // arrowheads, with the same shapes as in the moment graph.
        canvas.drawPath(FCAMaxPath, paint);
        paint.setColor(Color.rgb(204, 0, 0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        canvas.drawPath(FCAMinPath, paint);
        FCAMaxPath.reset();
        FCAMinPath.reset();

        // Arrow heads of the axes
        FCAMaxPath.moveTo(524, (float) (axisY - 4.0));
        FCAMaxPath.lineTo(524, (float) (axisY + 4.0));
        FCAMaxPath.lineTo(532, axisYf);
        FCAMaxPath.lineTo(524, (float) (axisY - 4.0));
        FCAMinPath.moveTo(118, y2);
        FCAMinPath.lineTo(126, y2);
        FCAMinPath.lineTo(122, y2 - 8);
        FCAMinPath.lineTo(118, y2);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        canvas.drawPath(FCAMaxPath, paint);
        canvas.drawPath(FCAMinPath, paint);
        FCAMaxPath.close();
        FCAMinPath.close();
        paint.setColor(Color.rgb(0, 0, 0));

        // Sign convention image of the shear diagram
        y2 = graphBottom + textsize + twolines;
        // 738 by 444 pixels, drawn about 266 by 160 points. Only its height is added afterwards,
        // with no spacing line, before the shear tables.
        Bitmap FCABbmp = BitmapFactory.decodeResource(getResources(), R.drawable.sheardiagram);
        FCABbmp.setDensity(200);
        Bitmap FCAscaledbmp = Bitmap.createScaledBitmap(FCABbmp, 738, 444, false);

        if (FCAscaledbmp.getHeight() * 72 / 200 + y2 > publicheight - 72) {
            document.finishPage(mpage);
            pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
            p = p + 1;
            mpage = document.startPage(pageInfo);
            canvas = mpage.getCanvas();
            canvas.setDensity(72);
            paint.setStrokeWidth(2);
            canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
            paint.setColor(Color.rgb(0, 0, 0));
            bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            bmpnewpage.setDensity(200);
            scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
            canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
            paint.setTextSize(11);
            canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);

            FCABbmp = BitmapFactory.decodeResource(getResources(), R.drawable.sheardiagram);
            FCABbmp.setDensity(200);
            FCAscaledbmp = Bitmap.createScaledBitmap(FCABbmp, 738, 444, false);
            y2 = 95;
        }

        // x = 298 - 738 * 72 / 400 = 298 - 132 = 166, centring the picture.
        canvas.drawBitmap(FCAscaledbmp, publicwigth / 2 - FCAscaledbmp.getWidth() * 72 / 400, y2, null);
        y2 = y2 + FCAscaledbmp.getHeight() * 72 / 200;
        i = 1;
        // Shear tables for each span: V1(+) and V2(+) are the maxima at samples 0 and 10, and
        // V1(-) and V2(-) the minima at the same samples, all rounded to one decimal.
        while (i <= Pprincipal.nv) {
            paint.setUnderlineText(true);
            fH = paint.descent() + paint.ascent();
            canvas.drawText(getResources().getString(R.string.Tramo) + " " + Integer.toString(i), 72, y2 - fH / 2, paint);
            y2 = y2 + textsize;

            if (y2 > publicheight - 72) {
                document.finishPage(mpage);
                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                p = p + 1;
                mpage = document.startPage(pageInfo);
                canvas = mpage.getCanvas();
                canvas.setDensity(72);
                paint.setStrokeWidth(2);
                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                bmpnewpage.setDensity(200);
                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                paint.setTextSize(11);
                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                y2 = 95;
            }
            paint.setUnderlineText(false);

            fH = paint.descent() + paint.ascent();
            canvas.drawText(String.format("%-10s %-60s", "", "V1(+)"), 72, y2 - fH / 2, paint);
            canvas.drawText(String.format("%-15s %s", ":", Double.toString(Math.round(Pprincipal.Vpdibujomax[i][0] * 10.0) / 10.0) + " T"), publicwigth / 2, y2 - fH / 2, paint);
            y2 = y2 + textsize;

            if (y2 > publicheight - 72) {
                document.finishPage(mpage);
                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                p = p + 1;
                mpage = document.startPage(pageInfo);
                canvas = mpage.getCanvas();
                canvas.setDensity(72);
                paint.setStrokeWidth(2);
                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                bmpnewpage.setDensity(200);
                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                paint.setTextSize(11);
                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                y2 = 95;
            }

            canvas.drawText(String.format("%-10s %-60s", "", "V2(+)"), 72, y2 - fH / 2, paint);
            canvas.drawText(String.format("%-15s %s", ":", Double.toString(Math.round(Pprincipal.Vpdibujomax[i][10] * 10.0) / 10.0) + " T"), publicwigth / 2, y2 - fH / 2, paint);
            y2 = y2 + textsize;

            if (y2 > publicheight - 72) {
                document.finishPage(mpage);
                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                p = p + 1;
                mpage = document.startPage(pageInfo);
                canvas = mpage.getCanvas();
                canvas.setDensity(72);
                paint.setStrokeWidth(2);
                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                bmpnewpage.setDensity(200);
                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                paint.setTextSize(11);
                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                y2 = 95;
            }

            canvas.drawText(String.format("%-10s %-60s", "", "V1(-)"), 72, y2 - fH / 2, paint);
            canvas.drawText(String.format("%-15s %s", ":", Double.toString(Math.round(Pprincipal.Vpdibujomin[i][0] * 10.0) / 10.0) + " T"), publicwigth / 2, y2 - fH / 2, paint);
            y2 = y2 + textsize;

            if (y2 > publicheight - 72) {
                document.finishPage(mpage);
                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                p = p + 1;
                mpage = document.startPage(pageInfo);
                canvas = mpage.getCanvas();
                canvas.setDensity(72);
                paint.setStrokeWidth(2);
                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                bmpnewpage.setDensity(200);
                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                paint.setTextSize(11);
                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                y2 = 95;
            }

            canvas.drawText(String.format("%-10s %-60s", "", "V2(-)"), 72, y2 - fH / 2, paint);
            canvas.drawText(String.format("%-15s %s", ":", Double.toString(Math.round(Pprincipal.Vpdibujomin[i][10] * 10.0) / 10.0) + " T"), publicwigth / 2, y2 - fH / 2, paint);
            y2 = y2 + textsize;

            if (y2 > publicheight - 72) {
                document.finishPage(mpage);
                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                p = p + 1;
                mpage = document.startPage(pageInfo);
                canvas = mpage.getCanvas();
                canvas.setDensity(72);
                paint.setStrokeWidth(2);
                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                paint.setColor(Color.rgb(0, 0, 0));
                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                bmpnewpage.setDensity(200);
                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                paint.setTextSize(11);
                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                y2 = 95;
            }

            i = i + 1;
        }

        // Design results: reinforcement of every span
        Bitmap ADRbmp = BitmapFactory.decodeResource(getResources(), R.drawable.longitudes);
        ADRbmp.setDensity(200);
        // The scaled copy exists only for its height. 472 * 72 / 200 = 169 points plus six
        // 16-point lines are reserved before the design heading, so the heading and the layout
        // picture share a page.
        if (Bitmap.createScaledBitmap(ADRbmp, 1258, 472, false).getHeight() * 72 / 200 + y2 + 6 * textsize > publicheight - 72) {
            document.finishPage(mpage);
            pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
            p = p + 1;
            mpage = document.startPage(pageInfo);
            canvas = mpage.getCanvas();
            canvas.setDensity(72);
            paint.setStrokeWidth(2);
            canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
            paint.setColor(Color.rgb(0, 0, 0));
            bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            bmpnewpage.setDensity(200);
            scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
            canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
            paint.setTextSize(11);
            canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
            y2 = 95;
        }

        paint.setColor(Color.rgb(0, 0, 0));
        paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        paint.setTextSize(14);
        textsize = paint.getTextSize() + 5;
        y2 = y2 + textsize;
        fW = paint.measureText(getResources().getString(R.string.RDDE));
        fH = paint.descent() + paint.ascent();
        // The design title is bold size 14, centred like the first-page title, with the 19-point
        // line advance.
        canvas.drawText(getResources().getString(R.string.RDDE), publicwigth / 2 - fW / 2, y2 - fH / 2, paint);

        y2 = y2 + textsize * 2;
        paint.setTextSize(11);
        textsize = paint.getTextSize() + 5;
        fH = paint.descent() + paint.ascent();
        // The subheading is bold at size 11; the cursor then moves 48 points down before the
        // drawing starts.
        canvas.drawText(getResources().getString(R.string.ADR), 72, y2 - fH / 2, paint);

        threelines = 3 * textsize;
        y2 = y2 + threelines;
        paint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

        // dibujaadiseno chooses between the drawn design and the plain text log of the else
        // branch. Within the drawn design exactly one of the two blocks runs, because they test
        // tipoviga and its negation.
        if (Pprincipal.dibujaadiseno) {
            if (Pprincipal.tipoviga) {
                // Beam: longitudinal layout image followed by the reinforcement of every span
                ADRbmp = BitmapFactory.decodeResource(getResources(), R.drawable.longitudes);
                ADRbmp.setDensity(200);
                Bitmap ADRscaledbmp = Bitmap.createScaledBitmap(ADRbmp, 1258, 472, false);
                // The 1258 by 472 pixel picture is about 453 by 170 points, and x = 298 - 1258 *
                // 72 / 400 = 72, so it fills the text width from the left margin.
                canvas.drawBitmap(ADRscaledbmp, publicwigth / 2 - ADRscaledbmp.getWidth() * 72 / 400, y2, null);
                y2 = y2 + ADRscaledbmp.getHeight() * 72 / 200;
                // Needs room for the two cage-bar rows below; otherwise they start a new page.
                if (textsize * 2 + y2 > publicheight - 72) {
                    document.finishPage(mpage);
                    pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                    p = p + 1;
                    mpage = document.startPage(pageInfo);
                    canvas = mpage.getCanvas();
                    canvas.setDensity(72);
                    paint.setStrokeWidth(2);
                    canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                    paint.setColor(Color.rgb(0, 0, 0));
                    bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                    bmpnewpage.setDensity(200);
                    scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                    canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                    paint.setTextSize(11);
                    canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                    y2 = 95;
                }

                // Cage bars
                paint.setUnderlineText(true);
                fH = paint.descent() + paint.ascent();
                canvas.drawText(getResources().getString(R.string.Bcanastilla), 72, y2 - fH / 2, paint);
                y2 = y2 + textsize;
                paint.setUnderlineText(false);
                fH = paint.descent() + paint.ascent();

                // The two cage-bar texts are joined with " & " only when both are non-empty.
                // Otherwise concatenation gives the one that is non-empty, or an empty string. The
                // same text is printed for the top and bottom rows and later inside every span
                // drawing.
                String AnchoSup;
                if (!Pprincipal.StBCan2.equals("") && !Pprincipal.StBCan1.equals("")) {
                    AnchoSup = Pprincipal.StBCan1 + " & " + Pprincipal.StBCan2;
                } else {
                    AnchoSup = Pprincipal.StBCan1 + Pprincipal.StBCan2;
                }

                canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.ASUP)), 72, y2 - fH / 2, paint);
                canvas.drawText(String.format("%-15s %s", ":", AnchoSup), publicwigth / 2, y2 - fH / 2, paint);
                y2 = y2 + textsize;
                canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.AINF)), 72, y2 - fH / 2, paint);
                canvas.drawText(String.format("%-15s %s", ":", AnchoSup), publicwigth / 2, y2 - fH / 2, paint);
                y2 = y2 + textsize;

                i = 1;
                // One block per span: a fit test, the heading, a stack of overlaid pictures with
                // the bar texts written on them, then the table rows.
                while (i <= Pprincipal.nv) {
                    // We check if the drawing of the span fits on the page
                    Bitmap canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo1);
                    canestillabmp.setDensity(200);
                    // Fit test for the 169-point drawing plus the three lines between heading and
                    // picture. refuerzo1 is decoded here only for its height; every span picture
                    // shares the 1258 by 472 pixel size.
                    if (Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false).getHeight() * 72 / 200 + y2 + threelines > publicheight - 72) {
                        document.finishPage(mpage);
                        pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                        p = p + 1;
                        mpage = document.startPage(pageInfo);
                        canvas = mpage.getCanvas();
                        canvas.setDensity(72);
                        paint.setStrokeWidth(2);
                        canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                        paint.setColor(Color.rgb(0, 0, 0));
                        bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                        bmpnewpage.setDensity(200);
                        scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                        canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                        paint.setTextSize(11);
                        canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                        y2 = 95;
                    }
                    paint.setUnderlineText(true);
                    fH = paint.descent() + paint.ascent();
                    canvas.drawText(getResources().getString(R.string.Tramo) + " " + Integer.toString(i), 72, y2 - fH / 2, paint);
                    // The picture starts three lines (48 points) below the span heading, at the
                    // same x as the layout picture.
                    float imgY = y2 + threelines;
                    paint.setUnderlineText(false);

                    // The drawing of the span is built by overlapping images at the same place
                    Bitmap spanbmp;
                    // The base pictures depend on the span's position: a single span uses
                    // refuerzo11 and refuerzo4; the first of several uses refuerzo2, 4 and 8; the
                    // last uses refuerzo3, 4 and 9; a middle span uses refuerzo1, 4, 8 and 9. All
                    // are drawn at the same spot, so later ones paint over earlier ones, and
                    // spanbmp keeps the last one for size arithmetic.
                    if (i == 1) {
                        if (Pprincipal.nv == 1) {
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo11);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo4);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                        } else {
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo2);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo4);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo8);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                        }
                    } else {
                        if (i == Pprincipal.nv) {
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo3);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo4);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo9);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                        } else {
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo1);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo4);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo8);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo9);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                        }
                    }
                    paint.setTextSize(12);
                    // Bar texts are blue by default. White is used for the bar-count texts written
                    // on the picture and is switched back to blue right after each one.
                    paint.setColor(Color.rgb(0, 102, 204));
                    paint.setStyle(Paint.Style.FILL);

                    // Top reinforcement: either along the whole span or at each end
                    String topWholeAs = "";
                    // These strings carry the chosen texts from the drawing step to the table
                    // rows; the ones left empty decide which rows are printed.
                    String topWholeL = "";
                    String topAs1 = "";
                    String StBtexto1 = "";
                    String topAs2 = "";
                    String StBtexto2 = "";
                    // Top bars count as covering the whole span only when the stored limits equal
                    // exactly the first sample abscissa and the last one plus 0.001. Both are
                    // double equality tests, so any other value, even one that differs only by
                    // rounding, takes the per-support branch.
                    if (Pprincipal.LongTop[i][0] == Pprincipal.Xpdibujo[i][0] && Pprincipal.LongTop[i][1] == Pprincipal.Xpdibujo[i][10] + 0.001) {
                        // In this case the length label is the span length S[i] itself.
                        String StBotextirefuerzosup = Double.toString(Pprincipal.S[i]) + " m";
                        canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo10);
                        canestillabmp.setDensity(200);
                        spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                        canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                        fH = paint.descent() + paint.ascent();
                        // Positions on the picture are fractions of its drawn size. width * 72 /
                        // 400 + 72 is the picture's horizontal centre (226 + 72 = 298), and height
                        // * 72 * 5.28 / 20000 is 5.28 % of its 170-point height, about 9 points
                        // below its top.
                        canvas.drawText(StBotextirefuerzosup, spanbmp.getWidth() * 72 / 400 + 72 - paint.measureText(StBotextirefuerzosup) / 2, (float) (spanbmp.getHeight() * 72 * 5.28 / 20000.0 + imgY - fH / 2), paint);
                        fH = paint.descent() + paint.ascent();

                        // The larger bars of both supports are kept
                        int nTop1 = Pprincipal.StBTop1[i].equals("") ? 0 : Integer.parseInt(Pprincipal.StBTop1[i].substring(0, Pprincipal.StBTop1[i].indexOf('Φ')).trim());
                        // The bar count is the integer before 'Φ' in the StBTop text, or 0 for an
                        // empty text. Of supports i and i + 1, the text with the larger count is
                        // kept, and a tie keeps support i + 1. A non-empty text must start with an
                        // integer followed by 'Φ' for parsing to succeed.
                        String sTopText1Max;
                        if (nTop1 > (Pprincipal.StBTop1[i + 1].equals("") ? 0 : Integer.parseInt(Pprincipal.StBTop1[i + 1].substring(0, Pprincipal.StBTop1[i + 1].indexOf('Φ')).trim()))) {
                            sTopText1Max = Pprincipal.StBTop1[i];
                        } else {
                            sTopText1Max = Pprincipal.StBTop1[i + 1];
                        }
                        int nTop2 = Pprincipal.StBTop2[i].equals("") ? 0 : Integer.parseInt(Pprincipal.StBTop2[i].substring(0, Pprincipal.StBTop2[i].indexOf('Φ')).trim());
                        // Same comparison for the second bar layer, with the counts stored first
                        // and the same rule for ties.
                        int nTop2Next = Pprincipal.StBTop2[i + 1].equals("") ? 0 : Integer.parseInt(Pprincipal.StBTop2[i + 1].substring(0, Pprincipal.StBTop2[i + 1].indexOf('Φ')).trim());
                        String sTopText2Max;
                        if (nTop2 > nTop2Next) {
                            sTopText2Max = Pprincipal.StBTop2[i];
                        } else {
                            sTopText2Max = Pprincipal.StBTop2[i + 1];
                        }

                        // " & " joins the two kept texts only when all four source texts are
                        // non-empty; otherwise they are concatenated, so an empty second layer
                        // leaves just the first.
                        if (!Pprincipal.StBTop1[i].equals("") && !Pprincipal.StBTop2[i].equals("") && !Pprincipal.StBTop1[i + 1].equals("") && !Pprincipal.StBTop2[i + 1].equals("")) {
                            topWholeAs = sTopText1Max + " & " + sTopText2Max;
                        } else {
                            topWholeAs = sTopText1Max + sTopText2Max;
                        }
                        paint.setTextSize(12);
                        paint.setColor(Color.rgb(255, 255, 255));
                        paint.setStyle(Paint.Style.FILL);
                        // White text at 20.5 % of the picture height (about 35 points below its
                        // top), centred horizontally.
                        canvas.drawText(topWholeAs, spanbmp.getWidth() * 72 / 400 + 72 - paint.measureText(topWholeAs) / 2, (float) (spanbmp.getHeight() * 72 * 20.5 / 20000.0 + imgY - fH / 2), paint);
                        paint.setTextSize(12);
                        paint.setColor(Color.rgb(0, 102, 204));
                        paint.setStyle(Paint.Style.FILL);
                        // A non-empty topWholeL later selects the single pair of whole-span top
                        // rows.
                        topWholeL = StBotextirefuerzosup;
                    } else {
                        // sidebmp starts as the current picture, so spanbmp still refers to a
                        // valid bitmap when the first-support block is skipped.
                        Bitmap sidebmp = spanbmp;
                        // Bars over the first support
                        if (Pprincipal.LongTop[i][0] - Pprincipal.ri[i] != 0) {
                            // Bars over the first support exist when LongTop[i][0] differs from
                            // ri[i]. Their length is rounded up to 0.1 m, so 1.23 prints 1.3 m.
                            StBtexto1 = Double.toString(Math.ceil(Pprincipal.LongTop[i][0] * 10.0) / 10.0) + " m";
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo5);
                            canestillabmp.setDensity(200);
                            sidebmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(sidebmp, publicwigth / 2 - sidebmp.getWidth() * 72 / 400, imgY, null);
                            fH = paint.descent() + paint.ascent();
                            // Centred at 13.3 % of the drawn width: 90576 * 13.3 / 20000 ≈ 60.2,
                            // so x ≈ 132.
                            canvas.drawText(StBtexto1, sidebmp.getWidth() * 72 * 13.3F / 20000.0F + 72 - paint.measureText(StBtexto1) / 2, (float) (sidebmp.getHeight() * 72 * 5.28 / 20000.0 + imgY - fH / 2), paint);
                            if (!Pprincipal.StBTop1[i].equals("") && !Pprincipal.StBTop2[i].equals("")) {
                                // The two layers of support i are joined with the same " & " rule
                                // as the cage text.
                                topAs1 = Pprincipal.StBTop1[i] + " & " + Pprincipal.StBTop2[i];
                            } else {
                                topAs1 = Pprincipal.StBTop1[i] + Pprincipal.StBTop2[i];
                            }
                            paint.setTextSize(12);
                            paint.setColor(Color.rgb(255, 255, 255));
                            paint.setStyle(Paint.Style.FILL);
                            canvas.drawText(topAs1, sidebmp.getWidth() * 72 * 13.3F / 20000.0F + 72 - paint.measureText(topAs1) / 2, (float) (imgY + sidebmp.getHeight() * 72 * 20.5 / 20000.0 - fH / 2), paint);
                            paint.setTextSize(12);
                            paint.setColor(Color.rgb(0, 102, 204));
                            paint.setStyle(Paint.Style.FILL);
                        }
                        spanbmp = sidebmp;

                        // Bars over the second support
                        if (Pprincipal.LongTop[i][1] != Pprincipal.Xpdibujo[i][10]) {
                            // The length from the bar end to the span end plus rj[i], rounded up
                            // to 0.1 m. A last abscissa of 5.0, LongTop 4.1 and rj 0.15 give
                            // ceil(50 - 41 + 1.5) / 10 = 1.1 m. These bars are drawn only when
                            // LongTop[i][1] differs from the last sample abscissa.
                            StBtexto2 = Double.toString(Math.ceil(Pprincipal.Xpdibujo[i][10] * 10.0 - Pprincipal.LongTop[i][1] * 10.0 + Pprincipal.rj[i] * 10.0) / 10.0) + " m";
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo6);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                            fH = paint.descent() + paint.ascent();
                            // Centred at 85.6 % of the width, about 388 + 72 = 460.
                            canvas.drawText(StBtexto2, spanbmp.getWidth() * 72 * 85.6F / 20000.0F + 72 - paint.measureText(StBtexto2) / 2, (float) (spanbmp.getHeight() * 72 * 5.28 / 20000.0 + imgY - fH / 2), paint);
                            if (!Pprincipal.StBTop1[i + 1].equals("") && !Pprincipal.StBTop2[i + 1].equals("")) {
                                // Texts of support i + 1, joined like those of the first support.
                                topAs2 = Pprincipal.StBTop1[i + 1] + " & " + Pprincipal.StBTop2[i + 1];
                            } else {
                                topAs2 = Pprincipal.StBTop1[i + 1] + Pprincipal.StBTop2[i + 1];
                            }
                            paint.setTextSize(12);
                            paint.setColor(Color.rgb(255, 255, 255));
                            paint.setStyle(Paint.Style.FILL);
                            canvas.drawText(topAs2, spanbmp.getWidth() * 72 * 85.6F / 20000.0F + 72 - paint.measureText(topAs2) / 2, (float) (imgY + spanbmp.getHeight() * 72 * 20.5 / 20000.0 - fH / 2), paint);
                            paint.setTextSize(12);
                            paint.setColor(Color.rgb(0, 102, 204));
                            paint.setStyle(Paint.Style.FILL);
                        }
                    }

                    // Bottom reinforcement
                    String botAs = "";
                    // Each length defaults to "0.0 m", which is also what is printed when a bottom
                    // bar reaches that end of the span.
                    String botL1 = "0.0 m";
                    String botL2 = "0.0 m";
                    // Bottom bars are drawn only when the two stored limits differ; equal limits
                    // leave botAs empty and skip the bottom rows of the table.
                    if (Pprincipal.LongBot[i][0] - Pprincipal.LongBot[i][1] != 0) {
                        canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo7);
                        canestillabmp.setDensity(200);
                        spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                        canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                        if (!Pprincipal.StBBot1[i].equals("") && !Pprincipal.StBBot2[i].equals("")) {
                            botAs = Pprincipal.StBBot1[i] + " & " + Pprincipal.StBBot2[i];
                        } else {
                            botAs = Pprincipal.StBBot1[i] + Pprincipal.StBBot2[i];
                        }
                        // Integer arithmetic: 472 * 72 * 82 / 20000 = 139, so this text sits 139
                        // points below the picture top.
                        canvas.drawText(botAs, spanbmp.getWidth() * 72 / 400 + 72 - paint.measureText(botAs) / 2, spanbmp.getHeight() * 72 * 82 / 20000 + imgY - fH / 2, paint);

                        if (Pprincipal.LongBot[i][1] != Pprincipal.Xpdibujo[i][10]) {
                            // Distance from the bar end to the span end plus rj[i], rounded down
                            // to 0.1 m, unlike the top lengths, which are rounded up: 1.56 prints
                            // 1.5 m. This label is centred at 9.5 % of the width, about x 115, and
                            // 158 points down.
                            botL2 = Double.toString(Math.floor(Pprincipal.Xpdibujo[i][10] * 10.0 - Pprincipal.LongBot[i][1] * 10.0 + Pprincipal.rj[i] * 10.0) / 10.0) + " m";
                            fH = paint.descent() + paint.ascent();
                            canvas.drawText(botL2, 72 + spanbmp.getWidth() * 72 * 9.5F / 20000.0F - paint.measureText(botL2) / 2, (float) (imgY + spanbmp.getHeight() * 72 * 93.1 / 20000.0 - fH / 2), paint);
                        } else {
                            fH = paint.descent() + paint.ascent();
                            canvas.drawText("0.0 m", spanbmp.getWidth() * 72 * 9.5F / 20000.0F + 72 - paint.measureText("0.0 m") / 2, (float) (imgY + spanbmp.getHeight() * 72 * 93.1 / 20000.0 - fH / 2), paint);
                        }

                        // When the bar starts at ri[i] the label shows 0.0 m; otherwise it shows
                        // LongBot[i][0] rounded down to 0.1 m. This label is centred at 89.6 % of
                        // the width, about x 478.
                        if (Pprincipal.LongBot[i][0] == Pprincipal.ri[i]) {
                            fH = paint.descent() + paint.ascent();
                            canvas.drawText("0.0 m", spanbmp.getWidth() * 72 * 89.6F / 20000.0F + 72 - paint.measureText("0.0 m") / 2, (float) (imgY + spanbmp.getHeight() * 72 * 93.1 / 20000.0 - fH / 2), paint);
                        } else {
                            botL1 = Double.toString(Math.floor(Pprincipal.LongBot[i][0] * 10.0) / 10.0) + " m";
                            fH = paint.descent() + paint.ascent();
                            canvas.drawText(botL1, spanbmp.getWidth() * 72 * 89.6F / 20000.0F + 72 - paint.measureText(botL1) / 2, (float) (imgY + spanbmp.getHeight() * 72 * 93.1 / 20000.0 - fH / 2), paint);
                        }
                    }

                    // Cage bars and stirrups inside the drawing
                    paint.setColor(Color.rgb(255, 255, 255));
                    paint.setStyle(Paint.Style.FILL);
                    // The cage text is written twice in white, at 30.7 % and 60.4 % of the picture
                    // height (about 52 and 103 points down), using the fH last measured.
                    canvas.drawText(AnchoSup, spanbmp.getWidth() * 72 / 400 + 72 - paint.measureText(AnchoSup) / 2, spanbmp.getHeight() * 30.7F * 72.0F / 20000.0F + imgY - fH / 2, paint);
                    canvas.drawText(AnchoSup, spanbmp.getWidth() * 72 / 400 + 72 - paint.measureText(AnchoSup) / 2, imgY + spanbmp.getHeight() * 60.4F * 72.0F / 20000.0F - fH / 2, paint);
                    paint.setColor(Color.rgb(0, 102, 204));
                    paint.setStyle(Paint.Style.FILL);
                    // SCorte[i] is centred near the picture bottom, at 93.2 % of its height, about
                    // 158 points down.
                    canvas.drawText(Pprincipal.SCorte[i], spanbmp.getWidth() * 72 / 400 + 72 - paint.measureText(Pprincipal.SCorte[i]) / 2, imgY + spanbmp.getHeight() * 93.2F * 72.0F / 20000.0F - fH / 2, paint);
                    paint.setColor(Color.rgb(0, 0, 0));

                    // The cursor jumps below the picture plus three lines wherever it was before:
                    // imgY + 169 + 48.
                    y2 = spanbmp.getHeight() * 72 / 200 + imgY + threelines;
                    if (y2 > publicheight - 72) {
                        document.finishPage(mpage);
                        pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                        p = p + 1;
                        mpage = document.startPage(pageInfo);
                        canvas = mpage.getCanvas();
                        canvas.setDensity(72);
                        paint.setStrokeWidth(2);
                        canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                        paint.setColor(Color.rgb(0, 0, 0));
                        bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                        bmpnewpage.setDensity(200);
                        scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                        canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                        paint.setTextSize(11);
                        canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                        y2 = 95;
                    }

                    paint.setTextSize(11);
                    paint.setColor(Color.rgb(0, 0, 0));
                    paint.setStyle(Paint.Style.FILL);

                    // A non-empty topWholeL means the whole-span branch ran, so one pair of top
                    // rows is printed. Otherwise a pair is printed for each support whose text is
                    // non-empty, and none when both are empty.
                    if (!topWholeL.equals("")) {
                        // Top bars along the whole span
                        canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.ASUP) + " (As(-))"), 72, y2 - fH / 2, paint);
                        canvas.drawText(String.format("%-15s %s", ":", topWholeAs), publicwigth / 2, y2 - fH / 2, paint);
                        y2 = y2 + textsize;
                        if (y2 > publicheight - 72) {
                            document.finishPage(mpage);
                            pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                            p = p + 1;
                            mpage = document.startPage(pageInfo);
                            canvas = mpage.getCanvas();
                            canvas.setDensity(72);
                            paint.setStrokeWidth(2);
                            canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                            paint.setColor(Color.rgb(0, 0, 0));
                            bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                            bmpnewpage.setDensity(200);
                            scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                            canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                            paint.setTextSize(11);
                            canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                            y2 = 95;
                        }
                        // The whole-span length row shows S[i] with " m", the same text as on the
                        // drawing.
                        canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.LSUP) + " (L1(-))"), 72, y2 - fH / 2, paint);
                        canvas.drawText(String.format("%-15s %s", ":", topWholeL), publicwigth / 2, y2 - fH / 2, paint);
                        y2 = y2 + textsize;
                        if (y2 > publicheight - 72) {
                            document.finishPage(mpage);
                            paint.setColor(Color.rgb(0, 0, 0));
                            pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                            p = p + 1;
                            mpage = document.startPage(pageInfo);
                            canvas = mpage.getCanvas();
                            canvas.setDensity(72);
                            paint.setStrokeWidth(2);
                            canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                            bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                            bmpnewpage.setDensity(200);
                            scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                            canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                            paint.setTextSize(11);
                            canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                            y2 = 95;
                        }
                    } else {
                        // topAs1 stays empty when the first-support bars were not drawn, so these
                        // rows appear only with that drawing.
                        if (!topAs1.equals("")) {
                            // Top bars over the first support
                            canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.ASUP) + "1 (As1(-))"), 72, y2 - fH / 2, paint);
                            canvas.drawText(String.format("%-15s %s", ":", topAs1), publicwigth / 2, y2 - fH / 2, paint);
                            y2 = y2 + textsize;
                            if (y2 > publicheight - 72) {
                                document.finishPage(mpage);
                                paint.setColor(Color.rgb(0, 0, 0));
                                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                                p = p + 1;
                                mpage = document.startPage(pageInfo);
                                canvas = mpage.getCanvas();
                                canvas.setDensity(72);
                                paint.setStrokeWidth(2);
                                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                                paint.setColor(Color.rgb(0, 0, 0));
                                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                                bmpnewpage.setDensity(200);
                                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                                paint.setTextSize(11);
                                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                                y2 = 95;
                            }
                            canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.LSUP) + "1 (L1(-))"), 72, y2 - fH / 2, paint);
                            canvas.drawText(String.format("%-15s %s", ":", StBtexto1), publicwigth / 2, y2 - fH / 2, paint);
                            y2 = y2 + textsize;
                            if (y2 > publicheight - 72) {
                                document.finishPage(mpage);
                                paint.setColor(Color.rgb(0, 0, 0));
                                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                                p = p + 1;
                                mpage = document.startPage(pageInfo);
                                canvas = mpage.getCanvas();
                                canvas.setDensity(72);
                                paint.setStrokeWidth(2);
                                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                                paint.setColor(Color.rgb(0, 0, 0));
                                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                                bmpnewpage.setDensity(200);
                                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                                paint.setTextSize(11);
                                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                                y2 = 95;
                            }
                        }
                        // topAs2 is set only when the second-support bars were drawn, so these
                        // rows match the drawing.
                        if (!topAs2.equals("")) {
                            // Top bars over the second support
                            canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.ASUP) + "2 (As2(-))"), 72, y2 - fH / 2, paint);
                            canvas.drawText(String.format("%-15s %s", ":", topAs2), publicwigth / 2, y2 - fH / 2, paint);
                            y2 = y2 + textsize;
                            if (y2 > publicheight - 72) {
                                document.finishPage(mpage);
                                paint.setColor(Color.rgb(0, 0, 0));
                                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                                p = p + 1;
                                mpage = document.startPage(pageInfo);
                                canvas = mpage.getCanvas();
                                canvas.setDensity(72);
                                paint.setStrokeWidth(2);
                                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                                paint.setColor(Color.rgb(0, 0, 0));
                                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                                bmpnewpage.setDensity(200);
                                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                                paint.setTextSize(11);
                                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                                y2 = 95;
                            }
                            canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.LSUP) + "2 (L2(-))"), 72, y2 - fH / 2, paint);
                            canvas.drawText(String.format("%-15s %s", ":", StBtexto2), publicwigth / 2, y2 - fH / 2, paint);
                            y2 = y2 + textsize;
                            if (y2 > publicheight - 72) {
                                document.finishPage(mpage);
                                pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                                p = p + 1;
                                mpage = document.startPage(pageInfo);
                                canvas = mpage.getCanvas();
                                canvas.setDensity(72);
                                paint.setStrokeWidth(2);
                                canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                                paint.setColor(Color.rgb(0, 0, 0));
                                bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                                bmpnewpage.setDensity(200);
                                scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                                canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                                paint.setTextSize(11);
                                canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                                y2 = 95;
                            }
                        }
                    }

                    // Bottom rows appear only when the bottom bars were drawn; L1 and L2 use the
                    // same texts as the drawing labels.
                    if (!botAs.equals("")) {
                        // Bottom bars
                        canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.AINF) + " (As(+))"), 72, y2 - fH / 2, paint);
                        canvas.drawText(String.format("%-15s %s", ":", botAs), publicwigth / 2, y2 - fH / 2, paint);
                        y2 = y2 + textsize;
                        if (y2 > publicheight - 72) {
                            document.finishPage(mpage);
                            pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                            p = p + 1;
                            mpage = document.startPage(pageInfo);
                            canvas = mpage.getCanvas();
                            canvas.setDensity(72);
                            paint.setStrokeWidth(2);
                            canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                            paint.setColor(Color.rgb(0, 0, 0));
                            bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                            bmpnewpage.setDensity(200);
                            scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                            canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                            paint.setTextSize(11);
                            canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                            y2 = 95;
                        }
                        canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.LINF) + "1 (L1(+))"), 72, y2 - fH / 2, paint);
                        canvas.drawText(String.format("%-15s %s", ":", botL1), publicwigth / 2, y2 - fH / 2, paint);
                        y2 = y2 + textsize;
                        if (y2 > publicheight - 72) {
                            document.finishPage(mpage);
                            pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                            p = p + 1;
                            mpage = document.startPage(pageInfo);
                            canvas = mpage.getCanvas();
                            canvas.setDensity(72);
                            paint.setStrokeWidth(2);
                            canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                            paint.setColor(Color.rgb(0, 0, 0));
                            bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                            bmpnewpage.setDensity(200);
                            scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                            canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                            paint.setTextSize(11);
                            canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                            y2 = 95;
                        }
                        canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.LINF) + "2 (L2(+))"), 72, y2 - fH / 2, paint);
                        canvas.drawText(String.format("%-15s %s", ":", botL2), publicwigth / 2, y2 - fH / 2, paint);
                        y2 = y2 + textsize;
                        if (y2 > publicheight - 72) {
                            document.finishPage(mpage);
                            pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                            p = p + 1;
                            mpage = document.startPage(pageInfo);
                            canvas = mpage.getCanvas();
                            canvas.setDensity(72);
                            paint.setStrokeWidth(2);
                            canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                            paint.setColor(Color.rgb(0, 0, 0));
                            bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                            bmpnewpage.setDensity(200);
                            scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                            canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                            paint.setTextSize(11);
                            canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                            y2 = 95;
                        }
                    }

                    // Stirrups: one line per comma separated group
                    String estribos = Pprincipal.SCorte[i].substring(0, Pprincipal.SCorte[i].indexOf(',') + 1);
                    // SCorte is split at commas. The first piece keeps its comma and goes on the
                    // stirrup row, each further piece except the last gets its own value row, and
                    // the remainder closes the list: "a,b,c" gives "a,", "b," and "c". Without a
                    // comma, indexOf returns -1, so the first row is empty and the whole text
                    // lands on the closing row.
                    String sTopA = Pprincipal.SCorte[i].substring(Pprincipal.SCorte[i].indexOf(',') + 1, Pprincipal.SCorte[i].length());
                    canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.Estribaje)), 72, y2 - fH / 2, paint);
                    canvas.drawText(String.format("%-15s %s", ":", estribos), publicwigth / 2, y2 - fH / 2, paint);
                    y2 = y2 + textsize;
                    if (y2 > publicheight - 72) {
                        document.finishPage(mpage);
                        pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                        p = p + 1;
                        mpage = document.startPage(pageInfo);
                        canvas = mpage.getCanvas();
                        canvas.setDensity(72);
                        paint.setStrokeWidth(2);
                        canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                        paint.setColor(Color.rgb(0, 0, 0));
                        bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                        bmpnewpage.setDensity(200);
                        scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                        canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                        paint.setTextSize(11);
                        canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                        y2 = 95;
                    }
                    // Each pass removes one piece up to and including its comma, so the loop ends
                    // when no comma is left.
                    while (sTopA.indexOf(',') != -1) {
                        String aux2 = sTopA.substring(0, sTopA.indexOf(',') + 1);
                        sTopA = sTopA.substring(sTopA.indexOf(',') + 1, sTopA.length());
                        canvas.drawText(String.format("%-15s %s", ":", aux2), publicwigth / 2, y2 - fH / 2, paint);
                        y2 = y2 + textsize;
                        if (y2 > publicheight - 72) {
                            document.finishPage(mpage);
                            pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                            p = p + 1;
                            mpage = document.startPage(pageInfo);
                            canvas = mpage.getCanvas();
                            canvas.setDensity(72);
                            paint.setStrokeWidth(2);
                            canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                            paint.setColor(Color.rgb(0, 0, 0));
                            bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                            bmpnewpage.setDensity(200);
                            scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                            canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                            paint.setTextSize(11);
                            canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                            y2 = 95;
                        }
                    }
                    // The remainder after the last comma is always printed, even when it is empty.
                    canvas.drawText(String.format("%-15s %s", ":", sTopA), publicwigth / 2, y2 - fH / 2, paint);
                    y2 = y2 + textsize;
                    if (y2 > publicheight - 72) {
                        document.finishPage(mpage);
                        pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                        p = p + 1;
                        mpage = document.startPage(pageInfo);
                        canvas = mpage.getCanvas();
                        canvas.setDensity(72);
                        paint.setStrokeWidth(2);
                        canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                        paint.setColor(Color.rgb(0, 0, 0));
                        bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                        bmpnewpage.setDensity(200);
                        scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                        canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                        paint.setTextSize(11);
                        canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                        y2 = 95;
                    }

                    i = i + 1;
                }
            }

            // Slab branch, taken when tipoviga is false. It follows the beam branch's heading and
            // fit-test pattern but has no cage rows and no whole-span case for the top bars.
            if (!Pprincipal.tipoviga) {
                // Slab: longitudinal layout image followed by the reinforcement of every span
                Bitmap LOSbmp = BitmapFactory.decodeResource(getResources(), R.drawable.longitudes2);
                LOSbmp.setDensity(200);
                Bitmap LOSscaledbmp = Bitmap.createScaledBitmap(LOSbmp, 1258, 472, false);
                // Slab layout picture with the same 1258 by 472 geometry as the beam one, drawn at
                // the current cursor.
                canvas.drawBitmap(LOSscaledbmp, publicwigth / 2 - LOSscaledbmp.getWidth() * 72 / 400, y2, null);
                y2 = y2 + LOSscaledbmp.getHeight() * 72 / 200;
                // Lengths of the top bars, kept from the previous span when a span has none
                String longL1 = "";
                // Both blocks that print these lengths first reassign them from LongTop[i], so the
                // printed values always belong to the current span.
                String longL2 = "";
                i = 1;
                while (i <= Pprincipal.nv) {
                    Bitmap canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo1);
                    canestillabmp.setDensity(200);
                    // Same fit test as the beam branch: the 169-point drawing plus three lines
                    // must end above y 770.
                    if (Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false).getHeight() * 72 / 200 + y2 + threelines > publicheight - 72) {
                        document.finishPage(mpage);
                        pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                        p = p + 1;
                        mpage = document.startPage(pageInfo);
                        canvas = mpage.getCanvas();
                        canvas.setDensity(72);
                        paint.setStrokeWidth(2);
                        canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                        paint.setColor(Color.rgb(0, 0, 0));
                        bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                        bmpnewpage.setDensity(200);
                        scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                        canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                        paint.setTextSize(11);
                        canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                        y2 = 95;
                    }
                    paint.setUnderlineText(true);
                    fH = paint.descent() + paint.ascent();
                    canvas.drawText(getResources().getString(R.string.Tramo) + " " + Integer.toString(i), 72, y2 - fH / 2, paint);
                    float imgY = y2 + threelines;
                    paint.setUnderlineText(false);

                    Bitmap spanbmp;
                    // Picture choice follows the beam rule, with refuerzo14 in place of refuerzo4.
                    if (i == 1) {
                        if (Pprincipal.nv == 1) {
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo11);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo14);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                        } else {
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo2);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo14);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo8);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                        }
                    } else {
                        if (i == Pprincipal.nv) {
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo3);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo14);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo9);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                        } else {
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo1);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo14);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo8);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                            canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo9);
                            canestillabmp.setDensity(200);
                            spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                            canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                        }
                    }
                    paint.setTextSize(12);
                    paint.setColor(Color.rgb(0, 102, 204));
                    paint.setStyle(Paint.Style.FILL);

                    // Bottom bars
                    String botAs;
                    // Joined with the same " & " rule. Unlike the beam branch, the bottom row is
                    // printed for every span, even when both texts are empty.
                    if (!Pprincipal.StBBot1[i].equals("") && !Pprincipal.StBBot2[i].equals("")) {
                        botAs = Pprincipal.StBBot1[i] + " & " + Pprincipal.StBBot2[i];
                    } else {
                        botAs = Pprincipal.StBBot1[i] + Pprincipal.StBBot2[i];
                    }
                    // Written on the base picture at 139 points down, centred; no separate
                    // bottom-bar picture is drawn for slabs.
                    canvas.drawText(botAs, spanbmp.getWidth() * 72 / 400 + 72 - paint.measureText(botAs) / 2, spanbmp.getHeight() * 72 * 82 / 20000 + imgY - fH / 2, paint);

                    // Top bars over the first support
                    String topAs1;
                    if (!Pprincipal.StBTop1[i].equals("") && !Pprincipal.StBTop2[i].equals("")) {
                        topAs1 = Pprincipal.StBTop1[i] + " & " + Pprincipal.StBTop2[i];
                    } else {
                        topAs1 = Pprincipal.StBTop1[i] + Pprincipal.StBTop2[i];
                    }
                    // The first-support bars use picture refuerzo12. The bar text is at 13.8 % of
                    // the height (about 23 points down), LongTop[i][0] rounded up to 0.1 m at 5.28
                    // %, and LongTop[i][1] likewise in white 74 points down (472 * 72 * 44 / 20000
                    // in integers).
                    if (!topAs1.equals("")) {
                        canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo12);
                        canestillabmp.setDensity(200);
                        spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                        canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                        paint.setColor(Color.rgb(0, 102, 204));
                        canvas.drawText(topAs1, spanbmp.getWidth() * 72 * 13.3F / 20000.0F + 72 - paint.measureText(topAs1) / 2, (float) (spanbmp.getHeight() * 72 * 13.8 / 20000.0 + imgY - fH / 2), paint);
                        longL1 = Double.toString(Math.ceil(Pprincipal.LongTop[i][0] * 10.0) / 10.0) + " m";
                        canvas.drawText(longL1, spanbmp.getWidth() * 72 * 13.3F / 20000.0F + 72 - paint.measureText(longL1) / 2, (float) (imgY + spanbmp.getHeight() * 72 * 5.28 / 20000.0 - fH / 2), paint);
                        paint.setColor(Color.rgb(255, 255, 255));
                        longL2 = Double.toString(Math.ceil(Pprincipal.LongTop[i][1] * 10.0) / 10.0) + " m";
                        canvas.drawText(longL2, spanbmp.getWidth() * 72 * 13.0F / 20000.0F + 72 - paint.measureText(longL2) / 2, spanbmp.getHeight() * 72 * 44 / 20000 + imgY - fH / 2, paint);
                    }

                    // Top bars over the second support
                    String topAs2;
                    if (!Pprincipal.StBTop1[i + 1].equals("") && !Pprincipal.StBTop2[i + 1].equals("")) {
                        topAs2 = Pprincipal.StBTop1[i + 1] + " & " + Pprincipal.StBTop2[i + 1];
                    } else {
                        topAs2 = Pprincipal.StBTop1[i + 1] + Pprincipal.StBTop2[i + 1];
                    }
                    // The second support uses refuerzo13 and the 85.6 % column. It prints the same
                    // LongTop[i] lengths as the first support and places the white one at 86.6 %
                    // of the width, about x 464.
                    if (!topAs2.equals("")) {
                        canestillabmp = BitmapFactory.decodeResource(getResources(), R.drawable.refuerzo13);
                        canestillabmp.setDensity(200);
                        spanbmp = Bitmap.createScaledBitmap(canestillabmp, 1258, 472, false);
                        paint.setColor(Color.rgb(0, 102, 204));
                        canvas.drawBitmap(spanbmp, publicwigth / 2 - spanbmp.getWidth() * 72 / 400, imgY, null);
                        canvas.drawText(topAs2, spanbmp.getWidth() * 72 * 85.6F / 20000.0F + 72 - paint.measureText(topAs2) / 2, (float) (spanbmp.getHeight() * 72 * 13.8 / 20000.0 + imgY - fH / 2), paint);
                        longL1 = Double.toString(Math.ceil(Pprincipal.LongTop[i][0] * 10.0) / 10.0) + " m";
                        canvas.drawText(longL1, 72 + spanbmp.getWidth() * 72 * 85.6F / 20000.0F - paint.measureText(longL1) / 2, (float) (imgY + spanbmp.getHeight() * 72 * 5.28 / 20000.0 - fH / 2), paint);
                        longL2 = Double.toString(Math.ceil(Pprincipal.LongTop[i][1] * 10.0) / 10.0) + " m";
                        paint.setColor(Color.rgb(255, 255, 255));
                        canvas.drawText(longL2, spanbmp.getWidth() * 72 * 86.6F / 20000.0F + 72 - paint.measureText(longL2) / 2, spanbmp.getHeight() * 72 * 44 / 20000 + imgY - fH / 2, paint);
                    }

                    paint.setColor(Color.rgb(0, 102, 204));
                    paint.setStyle(Paint.Style.FILL);
                    // SCorte[i] is drawn in blue near the picture bottom, as in the beam drawing.
                    canvas.drawText(Pprincipal.SCorte[i], spanbmp.getWidth() * 72 / 400 + 72 - paint.measureText(Pprincipal.SCorte[i]) / 2, spanbmp.getHeight() * 93.2F * 72.0F / 20000.0F + imgY - fH / 2, paint);
                    paint.setColor(Color.rgb(0, 0, 0));

                    // The cursor moves below the picture and three more lines, as in the beam
                    // branch.
                    y2 = imgY + spanbmp.getHeight() * 72 / 200 + threelines;
                    if (y2 > publicheight - 72) {
                        document.finishPage(mpage);
                        pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                        p = p + 1;
                        mpage = document.startPage(pageInfo);
                        canvas = mpage.getCanvas();
                        canvas.setDensity(72);
                        paint.setStrokeWidth(2);
                        canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                        paint.setColor(Color.rgb(0, 0, 0));
                        bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                        bmpnewpage.setDensity(200);
                        scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                        canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                        paint.setTextSize(11);
                        canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                        y2 = 95;
                    }

                    paint.setTextSize(11);
                    paint.setColor(Color.rgb(0, 0, 0));
                    paint.setStyle(Paint.Style.FILL);

                    // Rows As1, L1.1 and L1.2, shown only when the first support has top bars.
                    if (!topAs1.equals("")) {
                        canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.ASUP) + " (As1(-))"), 72, y2 - fH / 2, paint);
                        canvas.drawText(String.format("%-15s %s", ":", topAs1), publicwigth / 2, y2 - fH / 2, paint);
                        y2 = y2 + textsize;
                        if (y2 > publicheight - 72) {
                            document.finishPage(mpage);
                            pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                            p = p + 1;
                            mpage = document.startPage(pageInfo);
                            canvas = mpage.getCanvas();
                            canvas.setDensity(72);
                            paint.setStrokeWidth(2);
                            canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                            paint.setColor(Color.rgb(0, 0, 0));
                            bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                            bmpnewpage.setDensity(200);
                            scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                            canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                            paint.setTextSize(11);
                            canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                            y2 = 95;
                        }
                        canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.LSUP) + " 1.1 (L1.1(-))"), 72, y2 - fH / 2, paint);
                        canvas.drawText(String.format("%-15s %s", ":", longL1), publicwigth / 2, y2 - fH / 2, paint);
                        y2 = y2 + textsize;
                        if (y2 > publicheight - 72) {
                            document.finishPage(mpage);
                            pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                            p = p + 1;
                            mpage = document.startPage(pageInfo);
                            canvas = mpage.getCanvas();
                            canvas.setDensity(72);
                            paint.setStrokeWidth(2);
                            canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                            paint.setColor(Color.rgb(0, 0, 0));
                            bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                            bmpnewpage.setDensity(200);
                            scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                            canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                            paint.setTextSize(11);
                            canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                            y2 = 95;
                        }
                        canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.LSUP) + " 1.2 (L1.2(-))"), 72, y2 - fH / 2, paint);
                        canvas.drawText(String.format("%-15s %s", ":", longL2), publicwigth / 2, y2 - fH / 2, paint);
                        y2 = y2 + textsize;
                        if (y2 > publicheight - 72) {
                            document.finishPage(mpage);
                            pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                            p = p + 1;
                            mpage = document.startPage(pageInfo);
                            canvas = mpage.getCanvas();
                            canvas.setDensity(72);
                            paint.setStrokeWidth(2);
                            canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                            paint.setColor(Color.rgb(0, 0, 0));
                            bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                            bmpnewpage.setDensity(200);
                            scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                            canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                            paint.setTextSize(11);
                            canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                            y2 = 95;
                        }
                    }

                    // Rows As2, L2.1 and L2.2. They show the lengths just reassigned by the
                    // second-support block, which equal those of the first support.
                    if (!topAs2.equals("")) {
                        canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.ASUP) + " (As2(-))"), 72, y2 - fH / 2, paint);
                        canvas.drawText(String.format("%-15s %s", ":", topAs2), publicwigth / 2, y2 - fH / 2, paint);
                        y2 = y2 + textsize;
                        if (y2 > publicheight - 72) {
                            document.finishPage(mpage);
                            pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                            p = p + 1;
                            mpage = document.startPage(pageInfo);
                            canvas = mpage.getCanvas();
                            canvas.setDensity(72);
                            paint.setStrokeWidth(2);
                            canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                            paint.setColor(Color.rgb(0, 0, 0));
                            bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                            bmpnewpage.setDensity(200);
                            scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                            canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                            paint.setTextSize(11);
                            canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                            y2 = 95;
                        }
                        canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.LSUP) + " 2.1 (L2.1(-))"), 72, y2 - fH / 2, paint);
                        canvas.drawText(String.format("%-15s %s", ":", longL1), publicwigth / 2, y2 - fH / 2, paint);
                        y2 = y2 + textsize;
                        if (y2 > publicheight - 72) {
                            document.finishPage(mpage);
                            pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                            p = p + 1;
                            mpage = document.startPage(pageInfo);
                            canvas = mpage.getCanvas();
                            canvas.setDensity(72);
                            paint.setStrokeWidth(2);
                            canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                            paint.setColor(Color.rgb(0, 0, 0));
                            bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                            bmpnewpage.setDensity(200);
                            scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                            canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                            paint.setTextSize(11);
                            canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                            y2 = 95;
                        }
                        canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.LSUP) + " 2.2 (L2.2(-))"), 72, y2 - fH / 2, paint);
                        canvas.drawText(String.format("%-15s %s", ":", longL2), publicwigth / 2, y2 - fH / 2, paint);
                        y2 = y2 + textsize;
                        if (y2 > publicheight - 72) {
                            document.finishPage(mpage);
                            pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                            p = p + 1;
                            mpage = document.startPage(pageInfo);
                            canvas = mpage.getCanvas();
                            canvas.setDensity(72);
                            paint.setStrokeWidth(2);
                            canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                            paint.setColor(Color.rgb(0, 0, 0));
                            bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                            bmpnewpage.setDensity(200);
                            scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                            canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                            paint.setTextSize(11);
                            canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                            y2 = 95;
                        }
                    }

                    // Printed for every slab span.
                    canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.AINF) + " (As(+))"), 72, y2 - fH / 2, paint);
                    canvas.drawText(String.format("%-15s %s", ":", botAs), publicwigth / 2, y2 - fH / 2, paint);
                    y2 = y2 + textsize;
                    if (y2 > publicheight - 72) {
                        document.finishPage(mpage);
                        pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                        p = p + 1;
                        mpage = document.startPage(pageInfo);
                        canvas = mpage.getCanvas();
                        canvas.setDensity(72);
                        paint.setStrokeWidth(2);
                        canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                        paint.setColor(Color.rgb(0, 0, 0));
                        bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                        bmpnewpage.setDensity(200);
                        scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                        canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                        paint.setTextSize(11);
                        canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                        y2 = 95;
                    }

                    // Shear reinforcement
                    canvas.drawText(String.format("%-10s %-60s", "", getResources().getString(R.string.VCortante)), 72, y2 - fH / 2, paint);
                    canvas.drawText(String.format("%-15s %s", ":", Pprincipal.SCorte[i]), publicwigth / 2, y2 - fH / 2, paint);
                    y2 = y2 + textsize;
                    if (y2 > publicheight - 72) {
                        document.finishPage(mpage);
                        pageInfo = new PdfDocument.PageInfo.Builder(publicwigth, publicheight, p).create();
                        p = p + 1;
                        mpage = document.startPage(pageInfo);
                        canvas = mpage.getCanvas();
                        canvas.setDensity(72);
                        paint.setStrokeWidth(2);
                        canvas.drawLine(72, 72, publicwigth - 72, 72, paint);
                        paint.setColor(Color.rgb(0, 0, 0));
                        bmpnewpage = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                        bmpnewpage.setDensity(200);
                        scaledbmpnewpage = Bitmap.createScaledBitmap(bmpnewpage, 894, 83, false);
                        canvas.drawBitmap(scaledbmpnewpage, 72, 36, null);
                        paint.setTextSize(11);
                        canvas.drawText(DateText, publicwigth - 72 - paint.measureText(DateText), scaledbmpnewpage.getHeight() * 72 / 400 + 36 - (paint.descent() + paint.ascent()) / 2, paint);
                        y2 = 95;
                    }

                    i = i + 1;
                }
            }
        } else {
            // Without a design drawing only the design log is written
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(12);
            paint.setColor(Color.rgb(0, 25, 51));
            float ylog = y2 - 128 + 30;
            canvas.drawText(Pprincipal.LogFlexion1, 122, ylog, paint);
            paint.setColor(Color.rgb(0, 102, 204));
            canvas.drawText(Pprincipal.LogFlexion2, 122, 12 + ylog, paint);
            canvas.drawText(Pprincipal.LogFlexion3, 122, 24 + ylog, paint);
            paint.setColor(Color.rgb(0, 25, 51));
            canvas.drawText(Pprincipal.LogDFlexion1, 122, 36 + ylog, paint);
            paint.setColor(Color.rgb(0, 102, 204));
            canvas.drawText(Pprincipal.LogDFlexion2, 122, 48 + ylog, paint);
            canvas.drawText(Pprincipal.LogDFlexion3, 122, 60 + ylog, paint);
            paint.setColor(Color.rgb(0, 25, 51));
            canvas.drawText(Pprincipal.LogCorte1, 122, ylog + 72, paint);
            paint.setColor(Color.rgb(0, 102, 204));
            canvas.drawText(Pprincipal.LogCorte2, 122, 84 + ylog, paint);
            canvas.drawText(Pprincipal.LogCorte3, 122, 96 + ylog, paint);
            canvas.drawText(Pprincipal.LogCorte4, 122, 108 + ylog, paint);
            canvas.drawText(Pprincipal.LogCorte5, 122, ylog + 120, paint);
        }

        // Closes the page that is still open; every path above leaves exactly one page open at
        // this point.
        document.finishPage(mpage);

        // The pdf is stored in the documents folder of the app on the external storage
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Without mounted external storage only a toast is shown; the document is still closed
            // and the viewer still started below.
            Toast.makeText(this, "No external, can't create file.", Toast.LENGTH_LONG).show();
        } else {
            // getExternalFilesDir returns the app-specific folder, which needs no storage
            // permission on current Android versions; mkdir creates the "Vigas" subfolder when it
            // is absent.
            File folder = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Vigas/");
            folder.mkdir();
            // The file name is the app name plus ".pdf", so each report replaces the previous one.
            // The path is kept in the static FilePathResultados for code outside this method.
            FilePathResultados = new File(folder, getResources().getString(R.string.app_name) + ".pdf");
            // try-with-resources closes the stream even when writeTo fails; an IOException is only
            // reported through a toast with its text.
            try (FileOutputStream outputStream = new FileOutputStream(FilePathResultados)) {
                document.writeTo(outputStream);
            } catch (IOException exception) {
                Toast.makeText(this, "Something wrong: " + exception.toString(), Toast.LENGTH_LONG).show();
            }
        }
        // close releases the document's resources; no page can be added or written after it.
        document.close();

        // The pdfreader activity is started after the save attempt in every branch.
        Intent intent = new Intent(this, pdfreader.class);
        startActivity(intent);
    }
}
