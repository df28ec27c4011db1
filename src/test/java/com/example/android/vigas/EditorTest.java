/*
 * Drives Pprincipal, the beam editor, with VigasTestBase's tool helpers and reads back what each
 * tap left in Pprincipal's static arrays, which are indexed from 1 by span or node. A tool button
 * shows its own panel and hides Linear_Botones, and the same button tapped again sets
 * iapoyosseleccionado back to 0. Point loads are held per span in parallel slots of FuPuntual and
 * DistanciaPuntual, four to a span. The tests check that a recreated editor keeps counting the
 * loads already placed.
 */
package com.example.android.vigas;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.Test;

/**
 * The beam editor's tools place supports, point loads, distributed loads and span lengths
 * on the drawing.
 */
public class EditorTest extends VigasTestBase {

    @Test
    public void eachToolShowsItsPanelAndPlacesWhatItHoldsOnTheDrawing() {
        // Two beam spans, slab weight 0 and a width of 0.5, which scales the distributed loads
        // below.
        Pprincipal editor = openEditor("2", true, "Viga 25x50", "0", "0.5");
        View botones = editor.findViewById(R.id.Linear_Botones);
        assertEquals(View.VISIBLE, botones.getVisibility());

        fixedSupports(editor);
        assertEquals("F", Pprincipal.Code0[1]);
        assertEquals("F", Pprincipal.Code0[3]);
        assertEquals("none", Pprincipal.LabelS[2]);

        // Only span 2 gets a length; span 1 keeps 0.
        spanLength(editor, 2, "4.5");
        assertEquals(View.VISIBLE, editor.findViewById(R.id.Linear_Longitud).getVisibility());
        assertEquals(4.5, Pprincipal.S[2], 0);
        assertEquals(0, Pprincipal.S[1], 0);

        // 2 T/m² on the 0.5 width stores 1.0 in wViva[1], and the panel replaces the tool buttons.
        distributedLoad(editor, 1, "2", true);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.Linear_CargaDist).getVisibility());
        assertEquals(View.GONE, botones.getVisibility());
        // Loads are per m² of the tributary width.
        assertEquals(1.0, Pprincipal.wViva[1], 0);
        // The dead load goes to its own array, 3 × 0.5 = 1.5, and leaves the live value untouched.
        distributedLoad(editor, 1, "3", false);
        assertEquals(1.5, Pprincipal.wMuerta[1], 0);
        assertEquals(1.0, Pprincipal.wViva[1], 0);

        // Force 4 at distance 1 fills the first slot of span 2.
        pointLoad(editor, 2, "4", "1");
        assertEquals(View.VISIBLE, editor.findViewById(R.id.Linear_FuerzaPuntual).getVisibility());
        assertEquals(4, Pprincipal.FuPuntual[2][1], 0);
        assertEquals(1, Pprincipal.DistanciaPuntual[2][1], 0);
        // A force at a distance that already holds one replaces it.
        pointLoad(editor, 2, "6", "1");
        assertEquals(6, Pprincipal.FuPuntual[2][1], 0);
        // The force was replaced in place, so slot 2 stays empty.
        assertEquals(0, Pprincipal.FuPuntual[2][2], 0);

        // A second tap on a tool puts it down.
        click(editor, R.id.puntual);
        assertEquals(0, Pprincipal.iapoyosseleccionado);
        assertEquals(View.VISIBLE, botones.getVisibility());

        // The main-menu button finishes the editor.
        click(editor, R.id.menu_principal);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void pointLoadsStayInsideASetSpanAndAtFourASpan() {
        Pprincipal editor = openEditor("1", true, "Viga 25x50", "0", "1");
        // Span 1 has no length yet, so the load is refused with dmt and nothing is stored.
        pointLoad(editor, 1, "2", "1");
        assertEquals(editor.getString(R.string.dmt), lastToast());
        assertEquals(0, Pprincipal.FuPuntual[1][1], 0);

        spanLength(editor, 1, "6");
        // Distance 7 lies past the 6 m span and is not stored.
        pointLoad(editor, 1, "2", "7");
        assertEquals(0, Pprincipal.FuPuntual[1][1], 0);
        // Fills slots 1 to 3 at distances 1, 2 and 3.
        for (int i = 1; i <= 3; i++) {
            pointLoad(editor, 1, "2", Integer.toString(i));
        }
        // A recreated editor, as on a rotation, keeps counting the forces already placed.
        editor = editorController.recreate().get();
        pointLoad(editor, 1, "2", "4");
        // Slot 1 still holds distance 1 and the new force took slot 4, so the static arrays
        // outlived the recreation.
        assertEquals(1, Pprincipal.DistanciaPuntual[1][1], 0);
        assertEquals(4, Pprincipal.DistanciaPuntual[1][4], 0);
        // A fifth force on the span is refused with pafp.
        pointLoad(editor, 1, "2", "5");
        assertEquals(editor.getString(R.string.pafp), lastToast());
    }

    @Test
    public void theMoveToolDragsTheDrawing() {
        Pprincipal editor = openEditor("1", true, "Viga 25x50", "0", "1");
        DrawingView view = drawing(editor);
        android.graphics.Bitmap before = draw(view);
        // The move tool is number 4.
        click(editor, R.id.Mover_Button);
        assertEquals(4, Pprincipal.iapoyosseleccionado);
        long now = android.os.SystemClock.uptimeMillis();
        // A down at (100, 100) and a move to (140, 130) drag the drawing by 40 and 30 px, so the
        // next drawing differs from the first.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_MOVE, 140, 130, 0));
        assertFalse(before.sameAs(draw(view)));
    }
}
