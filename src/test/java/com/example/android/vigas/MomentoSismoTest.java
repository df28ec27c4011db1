/*
 * Sets Pprincipal.nv and opens MomentoSismo, whose list_nudos has one row per span. Tapping row i
 * selects span i+1, and Nudos_Aceptar stores M1 and M2 in Pprincipal.Ms1 and Ms2 at that span and
 * toasts InMomento with the span number. Tapping a span again shows the values stored for it, and
 * text that isn't a number, such as "-" or "-.", is stored as 0.
 */
package com.example.android.vigas;

import static org.junit.Assert.*;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The seismic end moments of each span.
 */
public class MomentoSismoTest extends VigasTestBase {

    @Test
    public void acceptStoresTheMomentsOfTheTappedSpanWhichShowsThemAgain() {
        Pprincipal.nv = 3;
        MomentoSismo screen = Robolectric.buildActivity(MomentoSismo.class).setup().get();
        // Row 1 is span 2.
        tapRow(screen, R.id.list_nudos, 1);
        type(screen, R.id.M1, "-2.5");
        // ".5" is read as 0.5 and shown again below as "0.5".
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
        // "-." over the stored -2.5 resets span 2 to 0.
        type(screen, R.id.M1, "-.");
        click(screen, R.id.Nudos_Aceptar);
        assertEquals(0, Pprincipal.Ms1[2], 0);
    }

    @Test
    public void aLoneMinusIsZeroAndAReturnShowsTheBarsAgainFromBarOne() {
        Pprincipal.nv = 3;
        ActivityController<MomentoSismo> controller = Robolectric.buildActivity(MomentoSismo.class).setup();
        MomentoSismo screen = controller.get();
        // Span 1 gets an M1 of 4, which the return below shows again.
        tapRow(screen, R.id.list_nudos, 0);
        type(screen, R.id.M1, "4");
        click(screen, R.id.Nudos_Aceptar);
        tapRow(screen, R.id.list_nudos, 2);
        type(screen, R.id.M1, "-");
        type(screen, R.id.M2, "-");
        click(screen, R.id.Nudos_Aceptar);
        assertEquals(0, Pprincipal.Ms1[3], 0);
        assertEquals(0, Pprincipal.Ms2[3], 0);

        // Left with bar 3 being typed; the number of bars changes before the return.
        type(screen, R.id.M1, "7");
        // The screen stops with span 3 selected and "7" typed, and nv drops to 2 before it comes
        // back.
        controller.pause().stop();
        Pprincipal.nv = 2;
        controller.restart().start().resume();
        // On return the list is rebuilt for 2 spans and the selection is back on span 1, showing
        // its stored 4.0; the typed 7 is dropped, so accept keeps Ms1[1] at 4.
        assertEquals(2, ((ListView) screen.findViewById(R.id.list_nudos)).getCount());
        assertEquals("4.0", text(screen, R.id.M1));
        click(screen, R.id.Nudos_Aceptar);
        assertEquals(4, Pprincipal.Ms1[1], 0);
    }
}
