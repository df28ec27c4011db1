/*
 * Builds Fuerzas through its whole start-up and checks that its public fields FuerzaPuntual,
 * Distancia, CargaDist and CNE020 are bound, with Muerta checked and Viva not.
 */
package com.example.android.vigas;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The load screen opens with its load fields.
 */
public class FuerzasTest extends VigasTestBase {

    @Test
    public void opensWithItsLoadFields() {
        Fuerzas screen = Robolectric.buildActivity(Fuerzas.class).setup().get();
        assertNotNull(screen.FuerzaPuntual);
        assertNotNull(screen.Distancia);
        assertNotNull(screen.CargaDist);
        assertNotNull(screen.CNE020);
        assertTrue(screen.Muerta.isChecked());
        assertFalse(screen.Viva.isChecked());
    }
}
