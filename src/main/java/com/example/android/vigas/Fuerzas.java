/*
 * Shows the activity_fuerzas layout and stores six of its views in fields: three text fields, two
 * radio buttons and a spinner.
 */
package com.example.android.vigas;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

public class Fuerzas extends AppCompatActivity {

    ImageButton BackFuerzas;
    EditText FuerzaPuntual;
    EditText Distancia;
    Spinner CNE020;
    EditText CargaDist;
    RadioButton Viva;
    RadioButton Muerta;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuerzas);

        // These lookups come after setContentView, as findViewById searches the layout it
        // inflates.
        FuerzaPuntual = findViewById(R.id.fuerzapuntual);
        Distancia = findViewById(R.id.dist);
        CargaDist = findViewById(R.id.Cdist);
        Viva = findViewById(R.id.VivaButton);
        Muerta = findViewById(R.id.MuertaButton);
        CNE020 = findViewById(R.id.Spin_Cargas);

    }
}
