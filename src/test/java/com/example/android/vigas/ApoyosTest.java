/*
 * Drives the support screen from the editor and checks both what the editor stores for the next
 * tapped node and the analysis results that follow. supportScreen pauses and stops the editor
 * while apoyos is open. accept restarts, starts and resumes it, so the editor goes through the
 * same lifecycle as on a real return.
 */
package com.example.android.vigas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import org.junit.Test;

/**
 * The support screen sets what the editor's support tool places next.
 */
public class ApoyosTest extends VigasTestBase {

    /** From the editor: the support tool's second tap opens the support screen. */
    private static apoyos supportScreen(Pprincipal editor) {
        tool(editor, R.id.apoyo, 1);
        click(editor, R.id.apoyo);
        editorController.pause().stop();
        return next(editor, apoyos.class).get();
    }

    /** Back from the support screen to the editor. */
    private static void accept(apoyos screen) {
        click(screen, R.id.Apoyos_Aceptar);
        assertTrue(screen.isFinishing());
        editorController.restart().start().resume();
    }

    @Test
    public void aClampedSupportWithWidthAndSettlementIsPlacedOnTheTappedNode() {
        Pprincipal editor = openEditor("2", true, "Viga 25x50", "0", "1");
        apoyos screen = supportScreen(editor);
        // The starting type is not a column, so the column block is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.Linear_Columnas).getVisibility());
        ((RadioButton) screen.findViewById(R.id.Apoyo_Empotrado)).setChecked(true);
        type(screen, R.id.Edit_AnchoApoyo, "0.3");
        type(screen, R.id.Edit_Asentamiento, "0.01");
        accept(screen);
        // Empotrado is entry 1 of the support buttons, and the editor's tool icon switches to the
        // selected clamped drawing.
        assertEquals(1, Pprincipal.iapoyos);
        ImageButton icon = (ImageButton) editor.findViewById(R.id.apoyo);
        assertEquals(R.drawable.apoyoempotradoseleccionado, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Only the tapped node 2 takes code "E", width 0.3 and settlement 0.01; node 1 keeps its
        // own code.
        tapNode(editor, 2);
        assertEquals("E", Pprincipal.Code0[2]);
        assertEquals(0.3, Pprincipal.bApoyo[2], 0);
        assertEquals(0.01, Pprincipal.AsNud[2], 0);
        assertNotEquals("E", Pprincipal.Code0[1]);
    }

    @Test
    public void aColumnSupportCarriesItsColumnIntoTheAnalysis() {
        Pprincipal editor = calculatedSingleSpan();
        // Before any column is added, the moment at the start of span 1 is zero.
        assertEquals(0, Pprincipal.Mpdibujomin[1][0], 1e-9);

        apoyos screen = supportScreen(editor);
        ((RadioButton) screen.findViewById(R.id.Apoyo_Columna)).setChecked(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Linear_Columnas).getVisibility());
        // Only the lower column is set, so LabelI gets C30x30, LabelS stays "none" and Hinf is 3.
        select(screen, R.id.Spin_ColInf, "C30x30");
        type(screen, R.id.Edit_HInf, "3");
        accept(screen);
        tapNode(editor, 1);
        assertEquals("Col", Pprincipal.Code0[1]);
        assertEquals("C30x30", Pprincipal.LabelI[1]);
        assertEquals("none", Pprincipal.LabelS[1]);
        assertEquals(3, Pprincipal.Hinf[1], 0);

        click(editor, R.id.Resultados_Button);
        next(editor, Resultados.class);
        // The column restrains the end, which now takes a negative moment.
        double below = Pprincipal.Mpdibujomin[1][0];
        assertTrue(below < -0.1);

        // The same column above, where its shear deformation is not counted, restrains more.
        screen = supportScreen(editor);
        // The column moves from below to above with the same height, so any difference in moment
        // comes from its position alone.
        select(screen, R.id.Spin_ColInf, "none");
        select(screen, R.id.Spin_ColSup, "C30x30");
        type(screen, R.id.Edit_HSup, "3");
        accept(screen);
        tapNode(editor, 1);
        click(editor, R.id.Resultados_Button);
        next(editor, Resultados.class);
        // A smaller, more negative end moment than with the column below means a stronger
        // restraint.
        assertTrue(Pprincipal.Mpdibujomin[1][0] < below);
    }
}
