/*
 * Robolectric tests that drive the CombdCarga screen through its fields and buttons and then read
 * its two lists. list_cdc holds one row per combination name, and list_bcdatos holds the cases of
 * the name last tapped. The lists are filled after each save or tap returns, so every row count is
 * checked through waitFor. Tapping a case loads it into the fields, delete removes that case, and
 * a second tap on the same name finishes the screen with the choice stored in MainActivity.icombi.
 */
package com.example.android.vigas;

import static org.junit.Assert.*;

import android.database.DataSetObserver;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Load combinations, listed once per name, with their load cases, edited through the fields
 * and chosen with a second tap.
 */
public class CombdCargaTest extends VigasTestBase {

    /**
     * Row count of the list's adapter; callers poll it through waitFor because the adapter is
     * refilled after the action returns.
     */
    private static int rows(CombdCarga screen, int list) {
        return ((ListView) screen.findViewById(list)).getAdapter().getCount();
    }

    /**
     * Types the name and the three factors and presses Boton_anadir, so each call saves or updates
     * one case; an empty factor is refused with ItCombi, as the second test shows.
     */
    private static void save(CombdCarga screen, String label, String muerta, String viva, String sismo) {
        type(screen, R.id.Edit_CDCLabel, label);
        type(screen, R.id.EditMuerta, muerta);
        type(screen, R.id.EditViva, viva);
        type(screen, R.id.EditSismo, sismo);
        click(screen, R.id.Boton_anadir);
    }

    @Test
    public void namesAreListedOnceWithTheirCasesWhichAreLoadedUpdatedAndDeleted() {
        CombdCarga screen = Robolectric.buildActivity(CombdCarga.class).setup().get();
        save(screen, "VIGA", "1.4", "1.7", "0");
        save(screen, "VIGA", "1.25", "1.25", "1");
        save(screen, "Viga", "0.9", "0", "1");
        save(screen, "ACI", "1.2", "1.6", "0");
        // The same case again is updated, not added.
        save(screen, "ACI", "1.2", "1.6", "0");
        assertEquals("Updated Successfully", lastToast());
        // Beside the three defaults; "Viga" is a name of its own.
        waitFor(() -> rows(screen, R.id.list_cdc) == 6);
        ListView names = (ListView) screen.findViewById(R.id.list_cdc);
        // The later taps rely on row 4 being VIGA and row 5 Viga, so the two names differ only in
        // case and still get rows of their own.
        assertEquals(5, row(names, "Viga"));

        // The first tap on VIGA lists its two cases.
        tapRow(screen, R.id.list_cdc, 4);
        waitFor(() -> rows(screen, R.id.list_bcdatos) == 2);
        ListView cases = (ListView) screen.findViewById(R.id.list_bcdatos);
        // Cases are labelled factorD+factorL+factorE with one decimal, e.g. 1.25, 1.25, 1 gives
        // "1.25D+1.25L+1.0E".
        assertEquals("1.4D+1.7L+0.0E", cases.getAdapter().getItem(0));
        assertEquals("1.25D+1.25L+1.0E", cases.getAdapter().getItem(1));

        tapRow(screen, R.id.list_bcdatos, 1);
        // The fields come back as doubles, which is why the "1" typed for Sismo reads "1.0".
        waitFor(() -> text(screen, R.id.EditMuerta).equals("1.25"));
        assertEquals("VIGA", text(screen, R.id.Edit_CDCLabel));
        assertEquals("1.0", text(screen, R.id.EditSismo));

        // Deleting the case selected above shows EcCombi and clears the fields, and VIGA keeps
        // only its first case.
        click(screen, R.id.deletecdc);
        assertEquals(screen.getString(R.string.EcCombi), lastToast());
        assertEquals("", text(screen, R.id.EditMuerta));
        tapRow(screen, R.id.list_cdc, 4);
        waitFor(() -> rows(screen, R.id.list_bcdatos) == 1);

        // Deleting the last case of the combination empties the list of its cases, and the list
        // is told so.
        tapRow(screen, R.id.list_bcdatos, 0);
        waitFor(() -> text(screen, R.id.EditMuerta).equals("1.4"));
        // A one-element array, so the anonymous observer can set it; it turns true only on a
        // change that leaves no case rows.
        boolean[] told = {false};
        cases.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = rows(screen, R.id.list_bcdatos) == 0;
            }
        });
        click(screen, R.id.deletecdc);
        waitFor(() -> told[0]);

        // With VIGA's last case gone the name leaves the list, so row 4 is now Viga and its one
        // case is shown.
        tapRow(screen, R.id.list_cdc, 4);
        waitFor(() -> rows(screen, R.id.list_bcdatos) == 1);
        assertEquals("0.9D+0.0L+1.0E", cases.getAdapter().getItem(0));
        // The same name tapped again chooses it, the screen finishes and its position, 4, is left
        // in MainActivity.icombi.
        tapRow(screen, R.id.list_cdc, 4);
        assertTrue(screen.isFinishing());
        assertEquals(4, MainActivity.icombi);
    }

    @Test
    public void emptyFieldsAndTheNoneCombinationAreRefused() {
        CombdCarga screen = Robolectric.buildActivity(CombdCarga.class).setup().get();
        // An empty Viva field is refused, and addcdc refuses it the same way.
        save(screen, "VIGA", "1.4", "", "0");
        assertEquals(screen.getString(R.string.ItCombi), lastToast());
        click(screen, R.id.addcdc);
        assertEquals(screen.getString(R.string.ItCombi), lastToast());
        type(screen, R.id.Edit_CDCLabel, "");
        // Delete with no name typed shows SECombi.
        click(screen, R.id.deletecdc);
        assertEquals(screen.getString(R.string.SECombi), lastToast());

        save(screen, "Ninguna/None", "1", "1", "1");
        // Ninguna/None can't be deleted (ElCombi), and the list ends with only the three default
        // names.
        click(screen, R.id.deletecdc);
        assertEquals(screen.getString(R.string.ElCombi), lastToast());
        waitFor(() -> rows(screen, R.id.list_cdc) == 3);
    }
}
