/*
 * Collects the beam project settings on the start screen and hands them to the editor through
 * static fields of Pprincipal. onCreate fills four spinners from provider tables through
 * labelSpinner and labels, and wires three buttons. onResume runs each time the screen comes back
 * from CargaNorma or CombdCarga. It turns the positions those screens left in inorma and icombi
 * into a label and, for the combination, a flat array of factors. abrirEditor checks the fields
 * and the numcombi that onResume set, then copies the inputs and starts Pprincipal.
 */
package com.example.android.vigas;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android.vigas.Database.VigasContract.VigasEntry;

import java.util.ArrayList;

/**
 * Start screen: sets the project data that Pprincipal, DrawingView and the report read, opens the
 * code load and load combination screens, and opens the beam editor.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Positions chosen in CargaNorma (label ASC) and CombdCarga (one row per label, label ASC).
     */
    static int inorma, icombi;

    private EditText EditTramos, EditPesoLosa, EditAncho;
    private RadioButton VigaButton;
    private Spinner SSeccion, SConcreto, SAcero, SEstribo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Keeps the soft keyboard closed when the screen gains focus, so the number fields do not
        // open it on arrival.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        EditTramos = findViewById(R.id.EditTramos);
        EditPesoLosa = findViewById(R.id.EditPesoLosa);
        EditAncho = findViewById(R.id.EditAncho);
        VigaButton = findViewById(R.id.VigaButton);
        SSeccion = labelSpinner(R.id.Spin_Seccion, VigasEntry.CONTENT_URI_SECCION);
        SConcreto = labelSpinner(R.id.Spin_Concreto, VigasEntry.CONTENT_URI_CONCRETO);
        SAcero = labelSpinner(R.id.Spin_Acero, VigasEntry.CONTENT_URI_ACERO);
        // The stirrup spinner reads the same acero table as the bar spinner, so both offer the
        // same labels.
        SEstribo = labelSpinner(R.id.Spin_Estribo, VigasEntry.CONTENT_URI_ACERO);

        findViewById(R.id.Button_Norma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CargaNorma.class));
            }
        });

        findViewById(R.id.Button_Combi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CombdCarga.class));
            }
        });

        findViewById(R.id.Button_Editor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrirEditor();
            }
        });
    }

    /**
     * Fills the spinner with the labels of the table, in label ASC order.
     */
    private Spinner labelSpinner(int id, Uri uri) {
        Spinner spinner = findViewById(id);
        // The list is read once here, so labels added to a table later only appear when the
        // activity is created again.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, labels(getContentResolver(), uri));
        adapter.setDropDownViewResource(R.layout.spinner_item_droplist);
        spinner.setAdapter(adapter);
        return spinner;
    }

    /**
     * The labels of a table, in label ASC order.
     */
    static ArrayList<String> labels(ContentResolver resolver, Uri uri) {
        ArrayList<String> labels = new ArrayList<>();
        // Only the label column is projected, so it sits at index 0. The ASC order must match the
        // order CargaNorma and CombdCarga list, because onResume resolves their stored positions
        // against it.
        Cursor cursor = resolver.query(uri, new String[]{VigasEntry.COLUMN_LABEL}, null, null,
                VigasEntry.COLUMN_LABEL + " ASC");
        try {
            while (cursor.moveToNext()) {
                labels.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return labels;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The code load chosen in CargaNorma, which has already set Pprincipal.wNorma.
        ArrayList<String> normas = labels(getContentResolver(), VigasEntry.CONTENT_URI_NORMA);
        // A stale position fails this check and leaves STNorma as it was. For example, inorma 3
        // after a delete has left three labels (positions 0 to 2).
        if (inorma >= 0 && inorma < normas.size()) {
            Pprincipal.STNorma = normas.get(inorma);
        }

        // The combination at position icombi of CombdCarga's list, where each label counts once.
        ArrayList<String> combinaciones = new ArrayList<>();
        // A combination is stored as several cdc rows sharing one label. Because the query sorts
        // by label, equal labels are adjacent, and comparing with the last kept label is enough:
        // A, A, B gives [A, B], so icombi 1 picks B.
        for (String label : labels(getContentResolver(), VigasEntry.CONTENT_URI_CDC)) {
            if (combinaciones.isEmpty() || !label.equals(combinaciones.get(combinaciones.size() - 1))) {
                combinaciones.add(label);
            }
        }
        // The reset comes before the lookup, so an out-of-range icombi leaves numcombi at 0, which
        // abrirEditor then refuses with SinCombi.
        Pprincipal.numcombi = 0;
        if (icombi >= 0 && icombi < combinaciones.size()) {
            Pprincipal.STCombi = combinaciones.get(icombi);
            // The rows of the chosen label, in _id order, are its load cases. COLUMN_MUERTA1,
            // COLUMN_VIVA1 and COLUMN_SISMO1 come back at indexes 0, 1 and 2.
            Cursor cursor = getContentResolver().query(VigasEntry.CONTENT_URI_CDC,
                    new String[]{VigasEntry.COLUMN_MUERTA1, VigasEntry.COLUMN_VIVA1, VigasEntry.COLUMN_SISMO1},
                    VigasEntry.COLUMN_LABEL + "=?", new String[]{Pprincipal.STCombi}, VigasEntry._ID + " ASC");
            try {
                // Three slots per row: row r fills Combi[3r], Combi[3r+1] and Combi[3r+2], so two
                // rows make a length-6 array with the second row at 3 to 5. numcombi is the row
                // counter and ends as the row count.
                Pprincipal.Combi = new double[3 * cursor.getCount()];
                while (cursor.moveToNext()) {
                    for (int j = 0; j <= 2; j++) {
                        Pprincipal.Combi[3 * Pprincipal.numcombi + j] = cursor.getDouble(j);
                    }
                    Pprincipal.numcombi++;
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Stores the project data in Pprincipal and opens the editor. An empty field, a number of spans
     * outside 1..29 (the editor's arrays hold no more) or no saved combination shows a message.
     */
    private void abrirEditor() {
        // A spinner has no selected item when its table is empty, so the null checks also protect
        // the toString calls below. Every check returns before any Pprincipal field is written,
        // which leaves the previous settings intact on refusal.
        if (EditTramos.getText().length() == 0 || EditPesoLosa.getText().length() == 0 || EditAncho.getText().length() == 0
                || SSeccion.getSelectedItem() == null || SConcreto.getSelectedItem() == null
                || SAcero.getSelectedItem() == null || SEstribo.getSelectedItem() == null) {
            Toast.makeText(this, getResources().getString(R.string.CampoVacio), Toast.LENGTH_SHORT).show();
            return;
        }
        int tramos = Integer.parseInt(EditTramos.getText().toString());
        if (tramos < 1 || tramos > 29) {
            Toast.makeText(this, getResources().getString(R.string.ntramosrango), Toast.LENGTH_SHORT).show();
            return;
        }
        // numcombi comes from the last onResume, so a combination must have been chosen in
        // CombdCarga before the editor opens.
        if (Pprincipal.numcombi == 0) {
            Toast.makeText(this, getResources().getString(R.string.SinCombi), Toast.LENGTH_SHORT).show();
            return;
        }

        Pprincipal.nv = tramos;
        Pprincipal.tipoviga = VigaButton.isChecked();
        Pprincipal.L_Secciones = SSeccion.getSelectedItem().toString();
        Pprincipal.L_Concreto = SConcreto.getSelectedItem().toString();
        Pprincipal.L_Acero = SAcero.getSelectedItem().toString();
        Pprincipal.L_AEstribo = SEstribo.getSelectedItem().toString();
        // The leading "0" lets ".5" parse as 0.5; the field is already known to be non-empty here.
        Pprincipal.wViga = Double.parseDouble("0" + EditPesoLosa.getText().toString());
        // Besides the number, the raw text is kept with the unit T/m2 appended.
        Pprincipal.PesoLosa = EditPesoLosa.getText().toString() + " T/m2";
        Pprincipal.AnchoColaborante = Double.parseDouble("0" + EditAncho.getText().toString());

        startActivity(new Intent(this, Pprincipal.class));
    }
}
