package com.example.android.vigas;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job 7: the seismic end moments of each span.
 */
public class MomentoSismoTest extends VigasTestBase {

    @Test
    public void acceptStoresTheMomentsOfTheTappedSpanWhichShowsThemAgain() {
        Pprincipal.nv = 3;
        MomentoSismo screen = Robolectric.buildActivity(MomentoSismo.class).setup().get();
        tapRow(screen, R.id.list_nudos, 1);
        type(screen, R.id.M1, "-2.5");
        type(screen, R.id.M2, ".5");
        click(screen, R.id.Nudos_Aceptar);
        assertEquals(-2.5, Pprincipal.Ms1[2], 0);
        assertEquals(0.5, Pprincipal.Ms2[2], 0);
        assertEquals(screen.getString(R.string.InMomento) + " 2", lastToast());

        type(screen, R.id.M1, "-.");
        type(screen, R.id.M2, "");
        tapRow(screen, R.id.list_nudos, 2);
        click(screen, R.id.Nudos_Aceptar);
        assertEquals(0, Pprincipal.Ms1[3], 0);

        tapRow(screen, R.id.list_nudos, 1);
        assertEquals("-2.5", text(screen, R.id.M1));
        assertEquals("0.5", text(screen, R.id.M2));
        type(screen, R.id.M1, "-.");
        click(screen, R.id.Nudos_Aceptar);
        assertEquals(0, Pprincipal.Ms1[2], 0);
    }
}
