/*
 * Exercises AceroSeleccion under Robolectric and checks three things. First, the sizes the second
 * spinner offers depending on the first. Second, that choices persist in Pprincipal across new
 * launches of the screen. Third, that an analysis run from the editor designs only with the chosen
 * sizes. Helpers such as select, click, next and openEditor come from VigasTestBase.
 */
package com.example.android.vigas;

import static org.junit.Assert.*;

import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The bar sizes that the design uses.
 */
public class AceroSeleccionTest extends VigasTestBase {

    /**
     * Reads every item in the spinner's adapter as a string, in display order.
     */
    private static String[] offered(AceroSeleccion screen, int id) {
        Spinner spinner = (Spinner) screen.findViewById(id);
        String[] items = new String[spinner.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = spinner.getItemAtPosition(i).toString();
        }
        return items;
    }

    @Test
    public void theSecondSizeIsANeighbourOfTheFirstAndTheChoiceIsKept() {
        AceroSeleccion screen = Robolectric.buildActivity(AceroSeleccion.class).setup().get();
        // With the default first choice, the second spinner offers only 3/8 and 1/2. After 5/8 it
        // offers the size below, the same size and the size above. After 1 3/8, the list ends with
        // it and only 1 comes before.
        assertArrayEquals(new String[]{"3/8", "1/2"}, offered(screen, R.id.Spin_Acero4));
        select(screen, R.id.Spin_Acero1, "5/8");
        assertArrayEquals(new String[]{"1/2", "5/8", "3/4"}, offered(screen, R.id.Spin_Acero4));
        select(screen, R.id.Spin_Acero1, "1 3/8");
        assertArrayEquals(new String[]{"1", "1 3/8"}, offered(screen, R.id.Spin_Acero4));
        select(screen, R.id.Spin_Acero1, "3/4");
        select(screen, R.id.Spin_Acero4, "1");
        select(screen, R.id.Spin_NCapas, "2");
        click(screen, R.id.Button_Aceptar);

        assertTrue(screen.isFinishing());
        assertEquals(2, Pprincipal.NumCapas, 0);
        assertEquals("3/4", Pprincipal.AceroSeleccion1);
        assertEquals("1", Pprincipal.AceroSeleccion2);

        // A fresh instance has no saved state, so the restored sizes and layer count can only come
        // from Pprincipal.
        AceroSeleccion again = Robolectric.buildActivity(AceroSeleccion.class).setup().get();
        assertEquals("3/4", ((Spinner) again.findViewById(R.id.Spin_Acero1)).getSelectedItem());
        assertEquals("1", ((Spinner) again.findViewById(R.id.Spin_Acero4)).getSelectedItem());
        assertEquals("2", ((Spinner) again.findViewById(R.id.Spin_NCapas)).getSelectedItem());
    }

    @Test
    public void automaticBarsClearTheChoiceAndDisableTheSizes() {
        Pprincipal.AceroSeleccion1 = "1/2";
        Pprincipal.AceroSeleccion2 = "5/8";
        AceroSeleccion screen = Robolectric.buildActivity(AceroSeleccion.class).setup().get();
        // Choosing automatic bars must disable the size spinners at once, before accepting.
        screen.findViewById(R.id.SiButton).performClick();
        assertFalse(screen.findViewById(R.id.Spin_Acero1).isEnabled());
        click(screen, R.id.Button_Aceptar);
        // Accepting with automatic bars clears both sizes to empty strings, even though both held
        // values before.
        assertEquals("", Pprincipal.AceroSeleccion1);
        assertEquals("", Pprincipal.AceroSeleccion2);

        AceroSeleccion again = Robolectric.buildActivity(AceroSeleccion.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.SiButton)).isChecked());
        assertFalse(again.findViewById(R.id.Spin_Acero4).isEnabled());
    }

    @Test
    public void theChosenSizesAreTheOnlyBarsOfTheDesign() {
        Pprincipal editor = openEditor("1", true, "Viga 25x50", "0", "1");
        click(editor, R.id.Acero_Button);
        AceroSeleccion screen = next(editor, AceroSeleccion.class).get();
        select(screen, R.id.Spin_Acero1, "1/2");
        select(screen, R.id.Spin_Acero4, "5/8");
        click(screen, R.id.Button_Aceptar);
        fixedSupports(editor);
        spanLength(editor, 1, "5");
        distributedLoad(editor, 1, "1", false);
        click(editor, R.id.Resultados_Button);

        next(editor, Resultados.class);
        // All bar strings of the design are joined. They must contain a Φ, and once every "Φ 1/2"
        // and "Φ 5/8" is removed none may remain, so no other diameter was used.
        String bars = Pprincipal.StBCan1 + Pprincipal.StBCan2 + Pprincipal.StBBot1[1] + Pprincipal.StBBot2[1];
        assertTrue(bars, bars.contains("Φ"));
        assertFalse(bars, bars.replace("Φ 1/2", "").replace("Φ 5/8", "").contains("Φ"));
    }
}
