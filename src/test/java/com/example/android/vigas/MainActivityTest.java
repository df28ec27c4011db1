/*
 * Tests MainActivity as the launcher. openEditor fills its fields and opens Pprincipal, and the
 * test then reads back the statics that the launcher handed over. chooseCombination shows that the
 * cases saved in CombdCarga end up in Pprincipal.Combi, three factors per case in save order. The
 * last test covers the messages that keep the editor from starting.
 */
package com.example.android.vigas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * The launcher sets the project data and opens the beam editor; it takes up the code load
 * and the combination chosen on their screens.
 */
public class MainActivityTest extends VigasTestBase {

    @Test
    public void theEnteredDataReachTheEditorWhichDrawsThatManySpans() {
        // Three slab spans with a slab weight of 0.3 and a width of 0.4.
        Pprincipal editor = openEditor("3", false, "Aligerado h=20", "0.3", "0.4");

        assertEquals(3, Pprincipal.nv);
        assertFalse(Pprincipal.tipoviga);
        assertEquals("Aligerado h=20", Pprincipal.L_Secciones);
        // openEditor leaves the concrete and steel choices alone, so these are what the launcher
        // starts with.
        assertEquals("f'c 210", Pprincipal.L_Concreto);
        assertEquals("fy 4200", Pprincipal.L_Acero);
        assertEquals("fy 4200", Pprincipal.L_AEstribo);
        assertEquals(0.3, Pprincipal.wViga, 0);
        // The typed weight is also kept as the text "0.3 T/m2".
        assertEquals("0.3 T/m2", Pprincipal.PesoLosa);
        assertEquals(0.4, Pprincipal.AnchoColaborante, 0);
        assertEquals("E060", Pprincipal.STCombi);
        assertEquals(1, Pprincipal.numcombi);
        // openEditor chose E060 with one case, so Combi holds its three factors, D, L and E.
        assertArrayEquals(new double[]{1.4, 1.7, 0}, Pprincipal.Combi, 0);
        assertEquals("Ninguna/None", Pprincipal.STNorma);

        DrawingView view = drawing(editor);
        assertTrue(drawn(draw(view)));
        // The nodes share nine tenths of the view width, integer-divided before the float
        // division; e.g. a width of 1080 gives 972 / 3 = 324 px between consecutive coordapoyos.
        float step = (view.getWidth() * 9 / 10) / 3f;
        for (int node = 2; node <= 4; node++) {
            assertEquals(step, DrawingView.coordapoyos[node] - DrawingView.coordapoyos[node - 1], 0.01);
        }
        // Each span has its length label and its nodes their defaults.
        assertEquals("", Pprincipal.Code0[4]);
    }

    @Test
    public void theCombinationTakenUpHoldsEveryCaseOfTheChosenName() {
        ActivityController<MainActivity> main = launcher();
        // Two cases under ACI: choosing the name collects both, so numcombi is 2 and Combi holds
        // six factors.
        chooseCombination(main, "ACI", "1.2", "1.6", "0");
        chooseCombination(main, "ACI", "0.9", "0", "1");
        assertEquals("ACI", Pprincipal.STCombi);
        assertEquals(2, Pprincipal.numcombi);
        assertArrayEquals(new double[]{1.2, 1.6, 0, 0.9, 0, 1}, Pprincipal.Combi, 0);

        // A name that differs from the one before it only in case is a combination of its own.
        chooseCombination(main, "VIGA", "1.4", "1.7", "0");
        chooseCombination(main, "Viga", "1", "1", "0");
        assertEquals("Viga", Pprincipal.STCombi);
        // Only Viga's single case is taken, not VIGA's.
        assertArrayEquals(new double[]{1, 1, 0}, Pprincipal.Combi, 0);
    }

    @Test
    public void anEmptyFieldOrNoSavedCombinationShowsAMessageAndStays() {
        // Removes every combination row, defaults included, so none can be chosen.
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .delete(com.example.android.vigas.Database.VigasContract.VigasEntry.CONTENT_URI_CDC, null, null);
        ActivityController<MainActivity> main = launcher();
        MainActivity start = main.get();
        type(start, R.id.EditTramos, "2");
        type(start, R.id.EditPesoLosa, "0.3");
        type(start, R.id.EditAncho, "1");
        click(start, R.id.Button_Editor);
        assertEquals(start.getString(R.string.SinCombi), lastToast());
        // No screen was started.
        assertNull(shadowOf(start).getNextStartedActivity());

        chooseCombination(main, "E060", "1.4", "1.7", "0");
        // With a combination chosen, the empty width is now the reason for the refusal.
        type(start, R.id.EditAncho, "");
        click(start, R.id.Button_Editor);
        assertEquals(start.getString(R.string.CampoVacio), lastToast());

        type(start, R.id.EditAncho, "1");
        // 30 spans is out of range and is refused with ntramosrango.
        type(start, R.id.EditTramos, "30");
        click(start, R.id.Button_Editor);
        assertEquals(start.getString(R.string.ntramosrango), lastToast());
        // getNextStartedActivity takes intents off a queue, and chooseCombination already took
        // CombdCarga's, so null means neither later click started the editor.
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
