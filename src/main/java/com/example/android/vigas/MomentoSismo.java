/*
 * Shows one row per bar, from 1 to Pprincipal.nv, and edits two values per bar kept in the static
 * arrays Pprincipal.Ms1 and Pprincipal.Ms2. Tapping a row sets posicion to that bar and copies its
 * two stored values into the fields; the button parses the fields and writes them back at the same
 * index. The arrays are indexed from 1, so each needs an element at index nv.
 */
package com.example.android.vigas;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class MomentoSismo extends AppCompatActivity {

    /**
     * Number of the bar being edited, counted from 1; list position 0 is bar 1.
     */
    private int posicion;

    private PrincipalAdapter Nudos;
    private ArrayList<String> ListNudos = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_momento_sismo);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        createList();
        // Until a row is tapped, the button writes to bar 1.
        posicion=1;
        Nudos=new PrincipalAdapter(this,ListNudos,R.color.Button1);

        ListView nudosList = findViewById(R.id.list_nudos);
        final EditText EditM1 = findViewById(R.id.M1);
        final EditText EditM2 = findViewById(R.id.M2);


        Button button = findViewById(R.id.Nudos_Aceptar);

        nudosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int i, long l) {

                // Bars are numbered from 1
                posicion = i + 1;

                // A stored 0 shows as an empty field, and an empty field saves as 0, so the two
                // forms round-trip.
                if(Pprincipal.Ms1[posicion]!=0) {

                    EditM1.setText(Double.toString(Pprincipal.Ms1[posicion]));
                }else
                {
                    EditM1.setText("");
                }
                if(Pprincipal.Ms2[posicion]!=0) {
                    EditM2.setText(Double.toString(Pprincipal.Ms2[posicion]));
                }else{
                    EditM2.setText("");}

                Nudos.notifyDataSetChanged();

            }

        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                if(EditM1.getText().length() != 0) {
                    // "-" and "-." are what a user can type on the way to a negative number; they
                    // cannot be parsed, so they are stored as 0.
                    if (EditM1.getText().toString().equals("-.") || EditM1.getText().toString().equals("-"))
                        Pprincipal.Ms1[posicion]=0;
                    else
                    {
                        // Text with a minus sign is parsed as typed, since a leading 0 would turn
                        // "-2.5" into the unparseable "0-2.5"; other text gets a leading 0, so a
                        // lone "." becomes "0.", which is 0.0, and ".75" gives 0.75.
                        if(EditM1.getText().toString().contains("-")){
                            Pprincipal.Ms1[posicion]=Double.parseDouble(EditM1.getText().toString());
                        }
                        else {
                            Pprincipal.Ms1[posicion] = Double.parseDouble("0" + EditM1.getText().toString());
                        }
                    }
                }
                else
                {
                    // An empty field resets the stored value to 0.
                    Pprincipal.Ms1[posicion]=0;
                }

                // Same rules as for the first field.
                if(EditM2.getText().length() != 0) {
                    if (EditM2.getText().toString().equals("-.") || EditM2.getText().toString().equals("-"))
                        Pprincipal.Ms2[posicion]=0;
                    else
                    {
                        if(EditM2.getText().toString().contains("-")){
                            Pprincipal.Ms2[posicion]=Double.parseDouble(EditM2.getText().toString());
                        }
                        else {
                            Pprincipal.Ms2[posicion] = Double.parseDouble("0" + EditM2.getText().toString());
                        }
                    }
                }
                else
                {
                    Pprincipal.Ms2[posicion]=0;
                }


                // The toast names the bar just saved, such as bar 3 after a tap on the third row.
                Toast.makeText(MomentoSismo.this,getResources().getString(R.string.InMomento)+" "+
                        Integer.toString(posicion), Toast.LENGTH_SHORT).show();


            }
        });



        nudosList.setAdapter(Nudos);
    }

    /**
     * Rebuilds the labels as the Barra string followed by the bar number, from 1 to Pprincipal.nv;
     * with nv at 0 or below the list stays empty.
     */
    private void createList() {
        ListNudos.clear();

        String in = getResources().getString(R.string.Barra);

        for (int i=1;i<=Pprincipal.nv; i++) {
            ListNudos.add(in + " " + Integer.toString(i));
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilding here makes the rows follow the current Pprincipal.nv each time the screen is
        // shown again.
        createList();
        posicion=1;
        // Bar 1 is selected again, so the fields show its moments, as a tap on its row does; the
        // tap also tells the list of the rebuilt rows.
        ListView nudosList = findViewById(R.id.list_nudos);
        nudosList.getOnItemClickListener().onItemClick(nudosList, null, 0, 0);
    }

}
