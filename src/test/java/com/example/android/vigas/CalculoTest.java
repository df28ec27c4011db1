/*
 * Runs the editor's analysis on small beams and checks the results against hand values. It covers
 * the simple-span moment and shears, continuity over a middle support, symmetry of the diagram
 * with wide supports, and the messages that stop a run without opening Resultados.
 */
package com.example.android.vigas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

/**
 * The Resultados button of the editor runs the stiffness analysis, the envelopes and the
 * flexure and shear design, then opens the results.
 */
public class CalculoTest extends VigasTestBase {

    @Test
    public void singleSpanUnderDeadLoadGivesTheSimplySupportedMomentAndShears() {
        calculatedSingleSpan();
        // Self weight of the 25x50 section: 0.25·0.5·2.4 T/m
        assertEquals(0.3, Pprincipal.Pmuerto, 1e-9);
        // Factored load: 1.4·(1 + 0.3) = 1.82 T/m. Over the 6 m span, wL²/8 = 1.82·36/8 = 8.19 and
        // the end shears are ±wL/2 = ±5.46.
        double w = 1.4 * (1 + Pprincipal.Pmuerto);
        assertEquals(w * 36 / 8, Pprincipal.Mu_max[2], 1e-6);
        // The diagram holds points 0 to 10 along each span, so index 5 is midspan and index 10 the
        // right end.
        assertEquals(w * 36 / 8, Pprincipal.Mpdibujomax[1][5], 1e-6);
        assertEquals(w * 3, Pprincipal.Vu_max[2], 1e-6);
        assertEquals(-w * 3, Pprincipal.Vu_min[2], 1e-6);
    }

    @Test
    public void twoSpansWithAPointLoadGiveANegativeMomentOverTheMiddleSupportAndADesignPerSpan() {
        Pprincipal editor = openEditor("2", true, "Viga 25x50", "0.1", "1");
        fixedSupports(editor);
        spanLength(editor, 1, "5");
        spanLength(editor, 2, "5");
        pointLoad(editor, 1, "5", "2.5");
        click(editor, R.id.Resultados_Button);

        next(editor, Resultados.class);
        // Index 10 of span 1 and index 0 of span 2 are both at the middle support, and both must
        // carry a negative moment.
        assertTrue(Pprincipal.Mpdibujomin[1][10] < 0);
        assertTrue(Pprincipal.Mpdibujomin[2][0] < 0);
        // The load makes span 1 bend more than span 2.
        assertTrue(Pprincipal.Mmax[1] > Pprincipal.Mmax[2]);
        assertTrue(Pprincipal.dibujaadiseno);
        for (int span = 1; span <= 2; span++) {
            assertFalse(Pprincipal.StBCan1.isEmpty() && Pprincipal.StBCan2.isEmpty());
            assertNotNull(Pprincipal.StBTop1[span]);
            assertNotNull(Pprincipal.StBBot1[span]);
            assertFalse(Pprincipal.SCorte[span].isEmpty());
        }
    }

    @Test
    public void aPointLoadPastASupportWidthIsInTheDiagramBetweenTheFaceAndTheLoad() {
        Pprincipal editor = openEditor("1", true, "Viga 25x50", "0", "1");
        click(editor, R.id.apoyo);
        click(editor, R.id.apoyo);
        apoyos screen = next(editor, apoyos.class).get();
        type(screen, R.id.Edit_AnchoApoyo, "0.5");
        click(screen, R.id.Apoyos_Aceptar);
        tapNode(editor, 1);
        tapNode(editor, 2);
        spanLength(editor, 1, "6");
        pointLoad(editor, 1, "10", "3");
        click(editor, R.id.Resultados_Button);

        next(editor, Resultados.class);
        // Clear span 5 m between faces, load at its middle: the shear changes sign there and the
        // diagram is symmetric.
        assertEquals(Pprincipal.Vpdibujomax[1][4], -Pprincipal.Vpdibujomin[1][6], 1e-6);
        assertEquals(Pprincipal.Mpdibujomax[1][4], Pprincipal.Mpdibujomax[1][6], 1e-6);
    }

    @Test
    public void aSpanOfLengthZeroOrTooFewRestraintsGiveTheirMessageAndNoResults() {
        Pprincipal editor = openEditor("1", true, "Viga 25x50", "0", "1");
        fixedSupports(editor);
        // No span length has been entered yet, so the run stops with the Longs message and opens
        // nothing.
        click(editor, R.id.Resultados_Button);
        assertEquals(editor.getString(R.string.Longs), lastToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        spanLength(editor, 1, "6");
        click(editor, R.id.apoyo);
        click(editor, R.id.apoyo);
        apoyos screen = next(editor, apoyos.class).get();
        ((android.widget.RadioButton) screen.findViewById(R.id.Apoyo_Rotula)).setChecked(true);
        click(screen, R.id.Apoyos_Aceptar);
        tapNode(editor, 2);
        click(editor, R.id.Resultados_Button);
        assertEquals(editor.getString(R.string.Estin), lastToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
