/*
 * Shared base for the app's Robolectric tests. Low-level helpers type into EditTexts, click, pick
 * spinner entries, tap list rows, follow the intent a screen started, and draw or touch views;
 * each action then runs the main looper, so posted work is done before the next check.
 * Higher-level helpers chain these into app flows: launcher, chooseCombination, openEditor, then
 * the editor's tools tapped on the drawing. The screens share state through static fields, so
 * freshApp resets them before each test, and editorController keeps the last editor for lifecycle
 * steps.
 */
package com.example.android.vigas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user would: screens are started from the intents that the app sends, fields
 * are typed, buttons and list rows tapped, and the editor's drawing is touched and redrawn. The
 * statics that the screens share are cleared before each test, as on a fresh start of the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class VigasTestBase {

    /**
     * JUnit runs this before every test of each subclass, so no test depends on what another left
     * in the shared statics.
     */
    @Before
    public void freshApp() {
        Pprincipal.nv = 0;
        Pprincipal.iapoyos = 0;
        Pprincipal.iapoyosseleccionado = 0;
        Pprincipal.aapoyo = 0;
        Pprincipal.aasentamiento = 0;
        Pprincipal.TipoApoyo = null;
        Pprincipal.Sarr = null;
        Pprincipal.Sabj = null;
        Pprincipal.harr = 0;
        Pprincipal.habj = 0;
        Pprincipal.wNorma = 0;
        Pprincipal.STNorma = null;
        Pprincipal.STCombi = null;
        Pprincipal.Combi = null;
        Pprincipal.numcombi = 0;
        Pprincipal.NumCapas = 0;
        Pprincipal.AceroSeleccion1 = "";
        Pprincipal.AceroSeleccion2 = "";
        Pprincipal.parametrofuerza = 0;
        Pprincipal.parametroW = 0;
        Pprincipal.parametroLong = 0;
        // The arrays are cleared in place, keeping their lengths.
        Arrays.fill(Pprincipal.Code0, null);
        Arrays.fill(Pprincipal.S, 0);
        Arrays.fill(Pprincipal.AsNud, 0);
        Arrays.fill(Pprincipal.bApoyo, 0);
        Arrays.fill(Pprincipal.wViva, 0);
        Arrays.fill(Pprincipal.wMuerta, 0);
        Arrays.fill(Pprincipal.Ms1, 0);
        Arrays.fill(Pprincipal.Ms2, 0);
        // DistanciaPuntual is indexed by FuPuntual's length, so both must have as many rows.
        for (int i = 0; i < Pprincipal.FuPuntual.length; i++) {
            Arrays.fill(Pprincipal.FuPuntual[i], 0);
            Arrays.fill(Pprincipal.DistanciaPuntual[i], 0);
        }
        for (int[] span : DrawingView.fuerzapuntualdibujada) {
            Arrays.fill(span, 0);
        }
        Arrays.fill(DrawingView.itramo, 0);
        MainActivity.inorma = 0;
        MainActivity.icombi = 0;
        AceroSeleccion.iAc1 = 0;
        AceroSeleccion.iAc2 = 0;
        AceroSeleccion.iButton = 0;
        // A null path is what pdfreader treats as having no report.
        Resultados.FilePathResultados = null;
        // Clears the toast record, so lastToast only sees this test's toasts.
        ShadowToast.reset();
        // A device's shared storage is mounted; Robolectric's starts unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static void idle() {
        // Runs the tasks already due on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for the loaders' background queries. */
    static void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds of idling and 5 ms sleeps, roughly 2.5 s of real time, which lets
        // background threads deliver results to the looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // One last check, so a condition met during the final round still passes.
        assertEquals("condition never held", true, condition.getAsBoolean());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        // performClick runs the listener at once, and idle then runs what it posted, such as
        // toasts or loader callbacks.
        activity.findViewById(id).performClick();
        idle();
    }

    static void select(Activity activity, int id, String item) {
        Spinner spinner = (Spinner) activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Entries are matched by toString.
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                // The idle after setSelection lets a posted selection callback run.
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        // An absent entry fails the test rather than leaving the old choice.
        throw new AssertionError(item + " is not offered");
    }

    /** Taps the row of the list at the given position, once its adapter holds it. */
    static void tapRow(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // Waits until the adapter exists and holds at least position + 1 rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // The listener gets a null view, the position and the adapter's id for that row.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        idle();
    }

    static String lastToast() {
        // Null when no toast was shown since freshApp.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen that the activity started last, created and shown. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        // Takes the intent off the shadow's queue, so each started screen is followed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The screen is built from that intent, so its extras reach it.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Draws the view at its laid-out size, as the screen would after an invalidate. */
    static Bitmap draw(View view) {
        // Sized to the laid-out view; a view of width or height 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Touches the view at (x, y) and lets it redraw. */
    static Bitmap touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, and the event is recycled after dispatch.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
        return draw(view);
    }

    /** Whether the bitmap holds any pixel that is neither white nor transparent. */
    static boolean drawn(Bitmap bitmap) {
        // Every second pixel in each direction, a quarter of them; 0xFFFFFFFF is opaque white and
        // 0 transparent black.
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                int pixel = bitmap.getPixel(x, y);
                if (pixel != 0xFFFFFFFF && pixel != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The launcher screen, as the app starts. */
    static ActivityController<MainActivity> launcher() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** From the launcher: saves one load case of a combination in CombdCarga and chooses it. */
    static void chooseCombination(ActivityController<MainActivity> main, String label, String muerta, String viva, String sismo) {
        // Button_Combi starts CombdCarga, and here the case is saved with addcdc.
        click(main.get(), R.id.Button_Combi);
        CombdCarga cdc = next(main.get(), CombdCarga.class).get();
        type(cdc, R.id.Edit_CDCLabel, label);
        type(cdc, R.id.EditMuerta, muerta);
        type(cdc, R.id.EditViva, viva);
        type(cdc, R.id.EditSismo, sismo);
        click(cdc, R.id.addcdc);
        ListView names = (ListView) cdc.findViewById(R.id.list_cdc);
        // Waits for the saved name to reach the list of names.
        waitFor(() -> row(names, label) >= 0);
        // The first tap shows the name's cases and the second chooses it, which finishes
        // CombdCarga.
        tapRow(cdc, R.id.list_cdc, row(names, label));
        tapRow(cdc, R.id.list_cdc, row(names, label));
        assertEquals(true, cdc.isFinishing());
        // Pausing and resuming the launcher lets it take up the choice as it comes back.
        main.pause().resume();
    }

    /** The position of the label in CombdCarga's list of names, or -1. */
    static int row(ListView names, String label) {
        for (int i = 0; i < names.getAdapter().getCount(); i++) {
            // Each item is the adapter's cursor at row i, read by its label column.
            android.database.Cursor name = (android.database.Cursor) names.getAdapter().getItem(i);
            if (label.equals(name.getString(name.getColumnIndex("label")))) {
                return i;
            }
        }
        return -1;
    }

    /** The editor that openEditor opened, to take it through the lifecycle. */
    static ActivityController<Pprincipal> editorController;

    /** Fills the launcher's fields and opens the editor; the combination 1.4D+1.7L is chosen first. */
    static Pprincipal openEditor(String tramos, boolean viga, String seccion, String pesoLosa, String ancho) {
        ActivityController<MainActivity> main = launcher();
        // E060 is chosen first, since without a saved combination the editor is refused with
        // SinCombi.
        chooseCombination(main, "E060", "1.4", "1.7", "0");
        MainActivity start = main.get();
        type(start, R.id.EditTramos, tramos);
        ((android.widget.RadioButton) start.findViewById(viga ? R.id.VigaButton : R.id.LosaButton)).setChecked(true);
        select(start, R.id.Spin_Seccion, seccion);
        type(start, R.id.EditPesoLosa, pesoLosa);
        type(start, R.id.EditAncho, ancho);
        click(start, R.id.Button_Editor);
        // Kept for tests that recreate the editor.
        editorController = next(start, Pprincipal.class);
        return editorController.get();
    }

    static DrawingView drawing(Pprincipal editor) {
        return (DrawingView) editor.findViewById(R.id.ImageView_dibuja);
    }

    /** x of a node of the drawing, as DrawingView spaces them. */
    static float nodeX(Pprincipal editor, int node) {
        int bc = drawing(editor).getWidth();
        // A margin of width/20, then nine tenths of the width (integer arithmetic) shared by nv
        // spans; e.g. width 1000 and nv 2 put nodes 1, 2 and 3 at x 50, 500 and 950.
        return bc / 20 + (node - 1) * (float) (bc * 9 / 10) / Pprincipal.nv;
    }

    static Bitmap tapNode(Pprincipal editor, int node) {
        DrawingView view = drawing(editor);
        // Touches the node at the view's vertical middle.
        return touch(view, nodeX(editor, node), view.getHeight() / 2f);
    }

    static Bitmap tapSpan(Pprincipal editor, int span) {
        DrawingView view = drawing(editor);
        // The midpoint between nodes span and span + 1 lies inside that span.
        return touch(view, (nodeX(editor, span) + nodeX(editor, span + 1)) / 2, view.getHeight() / 2f);
    }

    /** Selects a tool of the editor unless it is already the one held. */
    static void tool(Pprincipal editor, int buttonId, int toolNumber) {
        // Clicking the held tool again would put it down, so the click is made only when another
        // tool is held; tools are 1 support, 2 point load, 3 distributed load, 4 move, 5 length.
        if (Pprincipal.iapoyosseleccionado != toolNumber) {
            click(editor, buttonId);
        }
    }

    /** Fixed supports (the support tool's first-tap default) on every node. */
    static void fixedSupports(Pprincipal editor) {
        tool(editor, R.id.apoyo, 1);
        // nv spans have nv + 1 nodes.
        for (int node = 1; node <= Pprincipal.nv + 1; node++) {
            tapNode(editor, node);
        }
    }

    /**
     * The single 6 m span on fixed supports under 1 T/m of dead load, calculated: its editor, with
     * the results screen started.
     */
    static Pprincipal calculatedSingleSpan() {
        // One beam span with slab weight 0 and width 1, so the dead load stays 1.
        Pprincipal editor = openEditor("1", true, "Viga 25x50", "0", "1");
        fixedSupports(editor);
        spanLength(editor, 1, "6");
        distributedLoad(editor, 1, "1", false);
        click(editor, R.id.Resultados_Button);
        // Consumes the intent to Resultados and builds it; only the editor is returned.
        next(editor, Resultados.class);
        return editor;
    }

    static void spanLength(Pprincipal editor, int span, String length) {
        tool(editor, R.id.Longitud_Button, 5);
        // The length is typed first because the tap on the span applies the field's value.
        type(editor, R.id.LongitudTramo, length);
        tapSpan(editor, span);
    }

    static void distributedLoad(Pprincipal editor, int span, String load, boolean viva) {
        tool(editor, R.id.distribuida, 3);
        type(editor, R.id.Cdist, load);
        ((android.widget.RadioButton) editor.findViewById(viva ? R.id.VivaButton : R.id.MuertaButton)).setChecked(true);
        tapSpan(editor, span);
    }

    static Bitmap pointLoad(Pprincipal editor, int span, String force, String distance) {
        tool(editor, R.id.puntual, 2);
        type(editor, R.id.fuerzapuntual, force);
        type(editor, R.id.dist, distance);
        // Returns the drawing as redrawn after the tap.
        return tapSpan(editor, span);
    }
}
