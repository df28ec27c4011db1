/*
 * Edits the support that the editor places next, kept in static fields of Pprincipal between
 * visits. onCreate loads those fields into the radio group, the width and settlement fields, and
 * two column spinners, and shows the column block only for a column support. The accept button
 * writes the choice back, including the code CODIGOS holds at the chosen index, then finishes, so
 * the editor reads the new values after it returns.
 */
package com.example.android.vigas;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android.vigas.Database.VigasContract.VigasEntry;

import java.util.ArrayList;

/**
 * Support screen: the type, width and settlement of the support that the editor's support tool
 * places next, and for a column support the columns above and below with their heights.
 */
public class apoyos extends AppCompatActivity {

    /**
     * Codes that Codigos and the report read, indexed as Pprincipal.iapoyos: fixed, clamped,
     * hinge, column and none.
     */
    static final String[] CODIGOS = {"F", "E", "R", "Col", ""};
    /**
     * Must follow the order of CODIGOS: the index of the checked button becomes iapoyos and picks
     * CODIGOS at that index, e.g. Apoyo_Rotula at 2 gives "R".
     */
    private static final int[] BOTONES = {R.id.Apoyo_Fijo, R.id.Apoyo_Empotrado, R.id.Apoyo_Rotula,
            R.id.Apoyo_Columna, R.id.Apoyo_Ninguno};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apoyos);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final RadioGroup grupo = findViewById(R.id.Grupo_Apoyos);
        final EditText ancho = findViewById(R.id.Edit_AnchoApoyo);
        final EditText asentamiento = findViewById(R.id.Edit_Asentamiento);
        final LinearLayout columnas = findViewById(R.id.Linear_Columnas);
        final Spinner colSup = columnSpinner(R.id.Spin_ColSup, Pprincipal.Sarr);
        final Spinner colInf = columnSpinner(R.id.Spin_ColInf, Pprincipal.Sabj);
        final EditText hSup = findViewById(R.id.Edit_HSup);
        final EditText hInf = findViewById(R.id.Edit_HInf);

        // The columns only apply to a column support.
        grupo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Registered before the saved button is checked, so every later change of type
                // shows or hides the column block.
                columnas.setVisibility(checkedId == R.id.Apoyo_Columna ? View.VISIBLE : View.GONE);
            }
        });
        ((RadioButton) findViewById(BOTONES[Pprincipal.iapoyos])).setChecked(true);
        // Set directly as well, so the block matches the restored type even when restoring the
        // check fires no change.
        columnas.setVisibility(Pprincipal.iapoyos == 3 ? View.VISIBLE : View.GONE);
        // A zero value shows as an empty field, e.g. width 0 is blank and 0.3 shows "0.3".
        mostrar(ancho, Pprincipal.aapoyo);
        mostrar(asentamiento, Pprincipal.aasentamiento);
        mostrar(hSup, Pprincipal.harr);
        mostrar(hInf, Pprincipal.habj);

        findViewById(R.id.Apoyos_Aceptar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCheckedRadioButtonId gives -1 when nothing is checked; it matches no entry,
                // and iapoyos keeps its previous value.
                for (int i = 0; i < BOTONES.length; i++) {
                    if (BOTONES[i] == grupo.getCheckedRadioButtonId()) {
                        Pprincipal.iapoyos = i;
                    }
                }
                Pprincipal.TipoApoyo = CODIGOS[Pprincipal.iapoyos];
                Pprincipal.aapoyo = valor(ancho);
                Pprincipal.aasentamiento = valor(asentamiento);
                // Only a column support keeps column data. Any other type resets both columns to
                // "none" and both heights to 0, so columns from an earlier choice do not reach a
                // later support.
                if (Pprincipal.iapoyos == 3) {
                    Pprincipal.Sarr = colSup.getSelectedItem().toString();
                    Pprincipal.harr = valor(hSup);
                    Pprincipal.Sabj = colInf.getSelectedItem().toString();
                    Pprincipal.habj = valor(hInf);
                } else {
                    Pprincipal.Sarr = "none";
                    Pprincipal.harr = 0;
                    Pprincipal.Sabj = "none";
                    Pprincipal.habj = 0;
                }
                apoyos.this.finish();
            }
        });
    }

    /**
     * A spinner of "none" and the labels of the columnas table, showing the current choice.
     */
    private Spinner columnSpinner(int id, String actual) {
        ArrayList<String> labels = new ArrayList<>();
        labels.add("none");
        // "none" at index 0 shifts the table labels by one. A saved label missing from the table
        // gives indexOf -1, which Math.max turns into 0, selecting "none".
        labels.addAll(MainActivity.labels(getContentResolver(), VigasEntry.CONTENT_URI_COLUMNAS));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, labels);
        adapter.setDropDownViewResource(R.layout.spinner_item_droplist);
        Spinner spinner = findViewById(id);
        spinner.setAdapter(adapter);
        spinner.setSelection(Math.max(labels.indexOf(actual), 0));
        return spinner;
    }

    /**
     * Zero and an unset value look the same on screen: both are empty, and valor reads an empty
     * field back as 0.
     */
    private static void mostrar(EditText campo, double valor) {
        campo.setText(valor != 0 ? Double.toString(valor) : "");
    }

    // The leading "0" lets an empty field read as 0 and ".3" as 0.3, as in the editor.
    private static double valor(EditText campo) {
        return Double.parseDouble("0" + campo.getText().toString());
    }
}
