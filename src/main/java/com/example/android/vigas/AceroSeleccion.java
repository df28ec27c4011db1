/*
 * Lets the user pick two bar sizes and a number of layers from three spinners, or switch size
 * picking off with a yes/no radio pair, and hands the choice back through static fields. The
 * second size list is rebuilt from the first spinner's selection, so it only holds that size and
 * its direct neighbours. Accept writes the labels and layer count into Pprincipal and the spinner
 * positions and radio state into iAc1, iAc2 and iButton, then finishes. onStart reads those same
 * statics back, so reopening the screen restores the last accepted state.
 */
package com.example.android.vigas;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class AceroSeleccion extends AppCompatActivity {

    /**
     * Backing lists are wrapped directly by the adapters below, so clearing and refilling them
     * changes what the spinners show once the adapter is notified.
     */
    private ArrayList<String> ListAcero1 = new ArrayList<>();
    private ArrayList<String> ListAcero2 = new ArrayList<>();
    private ArrayList<String> ListNCapas = new ArrayList<>();
    private ArrayAdapter<String> AdaptAcero1;
    private ArrayAdapter<String> AdaptAcero2;
    private ArrayAdapter<String> AdaptNCapas;
    int selectedPosition;
    int NumCapasInt;
    /**
     * Static so the last accepted positions outlive this activity and onStart can restore them.
     * iAc2 is a position within the reduced second list, not within the full size list.
     */
    static int iAc1;
    static int iAc2;
    /**
     * Radio state at accept time: 1 after "Si", 0 after "No". Its default of 0 makes a first
     * opening restore the "No" branch.
     */
    static int iButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acero_seleccion);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        final Spinner SAc1 = findViewById(R.id.Spin_Acero1);
        Button BAc = findViewById(R.id.Button_Aceptar);
        final Spinner SAc2 = findViewById(R.id.Spin_Acero4);
        final Spinner SNc = findViewById(R.id.Spin_NCapas);

        final RelativeLayout RAc2 = findViewById(R.id.Acero2_Layout);
        final RelativeLayout RAc1 = findViewById(R.id.Acero1_Layout);

        final RadioButton RSi = findViewById(R.id.SiButton);
        final RadioButton RNo = findViewById(R.id.NoButton);


        // Matches spinner enablement to the radio state inflated from the layout. onStart sets the
        // radio again from iButton afterwards.
        if (RSi.isChecked()) {
            SAc2.setEnabled(false);
            RAc2.setBackgroundColor(ContextCompat.getColor(this, R.color.EditTextBGFalse));
            SAc1.setEnabled(false);
            RAc1.setBackgroundColor(ContextCompat.getColor(this, R.color.EditTextBGFalse));
        } else {
            SAc2.setEnabled(true);
            RAc2.setBackgroundColor(ContextCompat.getColor(this, R.color.EdidtextBG));
            SAc1.setEnabled(true);
            RAc1.setBackgroundColor(ContextCompat.getColor(this, R.color.EdidtextBG));
        }

        // The lists must be filled before the adapters are built, or the spinners start empty.
        // ListAcero2 stays empty until List2 runs.
        List3Fill();
        List1Fill();

        AdaptAcero1 = new ArrayAdapter<String>(this, R.layout.spinner_item, ListAcero1);
        AdaptAcero1.setDropDownViewResource(R.layout.spinner_item_droplist);
        SAc1.setAdapter(AdaptAcero1);

        AdaptAcero2 = new ArrayAdapter<String>(this, R.layout.spinner_item, ListAcero2);
        AdaptAcero2.setDropDownViewResource(R.layout.spinner_item_droplist);
        SAc2.setAdapter(AdaptAcero2);

        AdaptNCapas = new ArrayAdapter<String>(this, R.layout.spinner_item, ListNCapas);
        AdaptNCapas.setDropDownViewResource(R.layout.spinner_item_droplist);
        SNc.setAdapter(AdaptNCapas);

        // Each change of the first size rebuilds the second list in place. notifyDataSetChanged is
        // needed because the adapter keeps the same list object and would otherwise show stale
        // rows.
        SAc1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedPosition = i;
                List2(selectedPosition);
                AdaptAcero2.notifyDataSetChanged();
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        BAc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The layer spinner only holds "1" to "3", so this parse gets 1.0, 2.0 or 3.0.
                Pprincipal.NumCapas = Double.parseDouble(SNc.getSelectedItem().toString());

                // With "Si" the sizes are cleared and positions zeroed, so a later "No" restore
                // starts from the first size.
                if (RSi.isChecked()) {
                    Pprincipal.AceroSeleccion1 = "";
                    iAc1 = 0;
                    Pprincipal.AceroSeleccion2 = "";
                    iAc2 = 0;
                    iButton = 1;
                } else {
                    Pprincipal.AceroSeleccion1 = SAc1.getSelectedItem().toString();
                    iAc1 = SAc1.getSelectedItemPosition();
                    Pprincipal.AceroSeleccion2 = SAc2.getSelectedItem().toString();
                    iAc2 = SAc2.getSelectedItemPosition();
                    iButton = 0;
                }

                // Results go back through static fields, not an Intent, so the calling screen must
                // read Pprincipal after this one closes.
                AceroSeleccion.this.finish();
            }
        });

        RSi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SAc2.setEnabled(false);
                RAc2.setBackgroundColor(ContextCompat.getColor(AceroSeleccion.this, R.color.EditTextBGFalse));
                SAc1.setEnabled(false);
                RAc1.setBackgroundColor(ContextCompat.getColor(AceroSeleccion.this, R.color.EditTextBGFalse));
            }
        });

        RNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SAc2.setEnabled(true);
                RAc2.setBackgroundColor(ContextCompat.getColor(AceroSeleccion.this, R.color.EdidtextBG));
                SAc1.setEnabled(true);
                RAc1.setBackgroundColor(ContextCompat.getColor(AceroSeleccion.this, R.color.EdidtextBG));
            }
        });


        // Maps the stored layer count 1 to 3 onto spinner index 0 to 2, e.g. 2.0 selects index 1.
        // A value of 0 means nothing stored yet and picks the first entry.
        if (Pprincipal.NumCapas != 0) {
            NumCapasInt = (int) Pprincipal.NumCapas;
            SNc.setSelection(NumCapasInt - 1);
        } else {
            SNc.setSelection(0);
        }

    }

    private void List1Fill() {
        ListAcero1.clear();
        ListAcero1.add("3/8");
        ListAcero1.add("1/2");
        ListAcero1.add("5/8");
        ListAcero1.add("3/4");
        ListAcero1.add("1");
        ListAcero1.add("1 3/8");
    }

    private void List2Fill() {
        ListAcero2.clear();
        ListAcero2.add("3/8");
        ListAcero2.add("1/2");
        ListAcero2.add("5/8");
        ListAcero2.add("3/4");
        ListAcero2.add("1");
        ListAcero2.add("1 3/8");
    }

    private void List3Fill() {
        ListNCapas.clear();
        ListNCapas.add("1");
        ListNCapas.add("2");
        ListNCapas.add("3");
    }

    private void List1(int SelectedPos) {
        ListAcero1.clear();
        int pos0 = SelectedPos;
        int posA = pos0 - 1;
        int posB = pos0 + 1;

        if (pos0 != 0)
            ListAcero1.add(ListAcero2.get(posA));
        ListAcero1.add(ListAcero2.get(pos0));

        if (pos0 != 5)
            ListAcero1.add(ListAcero2.get(posB));
    }

    /**
     * Fills ListAcero2 with the size at SelectedPos in ListAcero1 plus its neighbours. Position 2
     * ("5/8") gives "1/2", "5/8", "3/4". Position 0 gives only "3/8", "1/2", and position 5 gives
     * "1", "1 3/8". The checks against 0 and 5 keep the neighbour lookups inside the six-entry
     * list.
     */
    private void List2(int SelectedPos) {
        ListAcero2.clear();
        int pos0 = SelectedPos;
        int posA = pos0 - 1;
        int posB = pos0 + 1;

        if (pos0 != 0)
            ListAcero2.add(ListAcero1.get(posA));
        ListAcero2.add(ListAcero1.get(pos0));

        if (pos0 != 5)
            ListAcero2.add(ListAcero1.get(posB));
    }

    /**
     * Runs every time the screen becomes visible and re-applies the saved statics over whatever
     * onCreate set up.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Spinner SAc1 = findViewById(R.id.Spin_Acero1);
        Spinner SAc2 = findViewById(R.id.Spin_Acero4);
        Spinner SNc = findViewById(R.id.Spin_NCapas);
        RelativeLayout RAc2 = findViewById(R.id.Acero2_Layout);
        RelativeLayout RAc1 = findViewById(R.id.Acero1_Layout);

        RadioButton RSi = findViewById(R.id.SiButton);
        RadioButton RNo = findViewById(R.id.NoButton);

        if (Pprincipal.NumCapas != 0) {
            NumCapasInt = (int) Pprincipal.NumCapas;
            SNc.setSelection(NumCapasInt - 1);
        } else {
            SNc.setSelection(0);
        }

        if (iButton == 1) {
            RSi.setChecked(true);
            SAc1.setEnabled(false);
            RAc1.setBackgroundColor(ContextCompat.getColor(this, R.color.EditTextBGFalse));
            SAc2.setEnabled(false);
            RAc2.setBackgroundColor(ContextCompat.getColor(this, R.color.EditTextBGFalse));
        } else {
            RNo.setChecked(true);
            SAc2.setEnabled(true);
            RAc2.setBackgroundColor(ContextCompat.getColor(this, R.color.EdidtextBG));
            SAc1.setEnabled(true);
            RAc1.setBackgroundColor(ContextCompat.getColor(this, R.color.EdidtextBG));
            // Order matters here. iAc2 indexes the reduced second list, so that list must be
            // rebuilt for iAc1 and the adapter notified before iAc2 is selected.
            SAc1.setSelection(iAc1);
            List2(iAc1);
            AdaptAcero2.notifyDataSetChanged();
            SAc2.setSelection(iAc2);
        }

    }

}
