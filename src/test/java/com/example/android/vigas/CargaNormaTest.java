/*
 * Walks CargaNorma from the start screen through adding, updating, loading, deleting and choosing
 * rows. It also checks the refusals for empty fields and for the built-in none row. waitFor waits
 * until the list count or a field text reaches the expected value after each action.
 */
package com.example.android.vigas;

import static org.junit.Assert.*;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * The code live loads, listed by label, edited through the two fields and chosen with a
 * second tap.
 */
public class CargaNormaTest extends VigasTestBase {

    private static int rows(CargaNorma screen) {
        return ((ListView) screen.findViewById(R.id.list_CNV)).getAdapter().getCount();
    }

    @Test
    public void loadsAreAddedUpdatedLoadedDeletedAndChosen() {
        ActivityController<MainActivity> main = launcher();
        click(main.get(), R.id.Button_Norma);
        CargaNorma screen = next(main.get(), CargaNorma.class).get();
        // The table starts with a single row, the none load listed as Ninguna/None.
        waitFor(() -> rows(screen) == 1);

        type(screen, R.id.EditLabel, "Vivienda");
        type(screen, R.id.EditCNV, "0.2");
        click(screen, R.id.addCNV);
        waitFor(() -> rows(screen) == 2);
        type(screen, R.id.EditLabel, "Oficinas");
        type(screen, R.id.EditCNV, "0.25");
        click(screen, R.id.addCNV);
        waitFor(() -> rows(screen) == 3);
        // The same label again updates its row.
        type(screen, R.id.EditCNV, "0.3");
        click(screen, R.id.addCNV);
        assertEquals("Updated Successfully", lastToast());

        // Label order: Ninguna/None, Oficinas, Vivienda. A tap loads the row into the fields.
        type(screen, R.id.EditLabel, "");
        type(screen, R.id.EditCNV, "");
        // Positions follow label order, so row 1 is Oficinas.
        tapRow(screen, R.id.list_CNV, 1);
        waitFor(() -> text(screen, R.id.EditLabel).equals("Oficinas"));
        assertEquals("0.3", text(screen, R.id.EditCNV));

        tapRow(screen, R.id.list_CNV, 2);
        waitFor(() -> text(screen, R.id.EditLabel).equals("Vivienda"));
        click(screen, R.id.deleteCNV);
        waitFor(() -> rows(screen) == 2);
        assertEquals(screen.getString(R.string.EcCarga), lastToast());
        assertEquals("", text(screen, R.id.EditLabel));

        tapRow(screen, R.id.list_CNV, 1);
        waitFor(() -> text(screen, R.id.EditLabel).equals("Oficinas"));
        // A second tap on the already loaded row chooses it: the screen finishes, with wNorma at
        // 0.3 and inorma at 1.
        tapRow(screen, R.id.list_CNV, 1);
        assertTrue(screen.isFinishing());
        assertEquals(0.3, Pprincipal.wNorma, 0);
        assertEquals(1, MainActivity.inorma);
        // Pausing and resuming runs onResume, which resolves position 1 against the label order to
        // Oficinas.
        main.pause().resume();
        assertEquals("Oficinas", Pprincipal.STNorma);
    }

    @Test
    public void emptyFieldsAndTheNoneLoadAreRefused() {
        CargaNorma screen = org.robolectric.Robolectric.buildActivity(CargaNorma.class).setup().get();
        waitFor(() -> rows(screen) == 1);
        type(screen, R.id.EditLabel, "Vivienda");
        click(screen, R.id.addCNV);
        // A label without a value is refused with ItCarga. Deleting before any row is loaded gives
        // SECarga.
        assertEquals(screen.getString(R.string.ItCarga), lastToast());
        click(screen, R.id.deleteCNV);
        assertEquals(screen.getString(R.string.SECarga), lastToast());

        tapRow(screen, R.id.list_CNV, 0);
        waitFor(() -> text(screen, R.id.EditLabel).equals("Ninguna/None"));
        click(screen, R.id.deleteCNV);
        // The none row is refused with ElCarga, and after idling the list still holds its single
        // row.
        assertEquals(screen.getString(R.string.ElCarga), lastToast());
        idle();
        assertEquals(1, rows(screen));
    }
}
