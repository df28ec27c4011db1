package com.example.android.vigas;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class Resultados extends AppCompatActivity {

    private Handler mHandler = new Handler();

    /**
     * Static, so the selection is shared by every instance of this activity. onCreate() resets it
     * to 3 each time.
     */
    static int botonseleccionado;

    static File FilePathResultados;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultados);

        botonseleccionado = 3; //se selecciona la opción de acero de refuerzo

        ImageButton momentos = (ImageButton) findViewById(R.id.Momentos_Button);
        ImageButton cortantes = (ImageButton) findViewById(R.id.Cortante_Button);
        ImageButton refuerzo = (ImageButton) findViewById(R.id.Refuerzo_Button);
        ImageButton tablas = (ImageButton) findViewById(R.id.Tablas_Button);
        ImageButton volver = (ImageButton) findViewById(R.id.Volver_Button);

        final GraficaView GView = (GraficaView) findViewById(R.id.GraficaView);

        // Sets the icons for the default selection before any tap.
        cambiarimagen(momentos,cortantes,refuerzo);

        momentos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is set before invalidate(), so the redraw that follows comes after the
                // change.
                botonseleccionado = 1;
                GView.invalidate();
                cambiarimagen(momentos,cortantes,refuerzo);

            }
        });

        cortantes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                botonseleccionado = 2;
                GView.invalidate();
                cambiarimagen(momentos,cortantes,refuerzo);

            }
        });

        refuerzo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                botonseleccionado = 3;
                GView.invalidate();
                cambiarimagen(momentos,cortantes,refuerzo);

            }
        });

        tablas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 4 matches none of the three icons, so cambiarimagen() shows them all
                // unselected.
                botonseleccionado = 4;
                GView.invalidate();
                Toast.makeText(Resultados.this, getResources().getString(R.string.Wait), Toast.LENGTH_LONG).show();
                // The delay lets the toast and the invalidated view show before createPDF() runs
                // on the main thread. Each tap queues another call.
                mHandler.postDelayed(new Runnable() { //method is called in 0.5 seconds
                    @Override
                    public void run() {
                        createPDF();
                    }
                }, 500);
                cambiarimagen(momentos,cortantes,refuerzo);



            }
        });

        volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });



    }

    /**
     * At most one icon is highlighted, the one whose number (1, 2 or 3) matches botonseleccionado.
     * Any other value leaves all three unselected.
     */
    private void cambiarimagen (ImageButton momentos, ImageButton cortantes, ImageButton refuerzo)
    {

        if (botonseleccionado != 1)
        {
            momentos.setImageResource(R.drawable.momento);
        }
        else
        {
            momentos.setImageResource(R.drawable.momentoseleccionado);
        }

        if (botonseleccionado != 2)
        {
            cortantes.setImageResource(R.drawable.corte);
        }
        else
        {
            cortantes.setImageResource(R.drawable.corteseleccionado);
        }

        if (botonseleccionado != 3)
        {
            refuerzo.setImageResource(R.drawable.resultadoacero);
        }
        else
        {
            refuerzo.setImageResource(R.drawable.resultadoaceroseleccionado);
        }

    }


}
