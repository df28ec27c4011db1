/*
 * Manages stored load combinations through the content provider at VigasEntry.CONTENT_URI_CDC,
 * where each row pairs a combination label with one labelcdc term and its Muerta, Viva and Sismo
 * factors. CDC_LOADER reads every row sorted by label, and onLoadFinished folds rows with the same
 * label into one entry of the first list. Tapping an entry stores its label in SMLabel and
 * restarts CDC_ITEM_LOADER, which fills ListComb with that label's labelcdc strings for the second
 * list. Tapping one of those stores it in SelectedLabel and restarts BC_ITEM_LOADER, which copies
 * the row's values into the edit fields. The add buttons insert or update a row built from the
 * fields, the delete button removes the matching row, and a second tap on the same first-list
 * entry hands its position to MainActivity and closes the screen.
 */
package com.example.android.vigas;

import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android.vigas.Database.VigasContract.VigasEntry;
import com.example.android.vigas.Database.VigasDbHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class CombdCarga extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader ids: onCreateLoader builds a query for each id it handles, and onLoadFinished routes
     * each result by the same id.
     */
    private static final int CDC_LOADER = 0;
    private static final int CDC_ITEM_LOADER=1;
    private static final int CDC_DUPLICATE_LOADER=2;
    private static final int BC_LOADER = 3;
    private static final int BC_ITEM_LOADER=4;
    private static final int BC_DUPLICATE_LOADER=5;

    private VigasDbHelper mDbHelper;
    VigasCursorAdapter mCursorAdapter;
    VigasCursorAdapter mCursorAdapter1;
    private ArrayList<String> ListCDC = new ArrayList<>();
    /**
     * Holds the labelcdc strings of the combination picked in the first list, one per provider row
     * of that label.
     */
    private ArrayList<String> ListComb = new ArrayList<>();

    private EditText EditViva;
    private EditText EditMuerta;
    private EditText EditSismo;
    private EditText EditLabel;


    /**
     * Holds a labelcdc value picked in the second list, not a combination label; BC_ITEM_LOADER
     * reads it as its first selection argument.
     */
    private String SelectedLabel;
    private String SelectedCombination;
    private PrincipalAdapter CDComb;

    /**
     * Label of the combination picked in the first list; both item loaders read it, so it is set
     * before either of them is started.
     */
    private String SMLabel;
    private int cursorcount;
    /**
     * List position of the picked combination, -1 when none; a tap on the position already held
     * confirms the choice.
     */
    private int selectedIndex;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdc);

        // Keeps the soft keyboard hidden when the screen opens, although the screen holds several
        // edit fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);



        ListComb.clear();
        selectedIndex=-1;

        // CDComb wraps ListComb itself, so changes to ListComb show once notifyDataSetChanged is
        // called.
        CDComb=new PrincipalAdapter(this,ListComb,R.color.TextoHint);



        EditViva = findViewById(R.id.EditViva);
        EditMuerta = findViewById(R.id.EditMuerta);
        EditSismo = findViewById(R.id.EditSismo);
        EditLabel = findViewById(R.id.Edit_CDCLabel);
        Button anadirButton = findViewById(R.id.Boton_anadir);
        FloatingActionButton addButton = findViewById(R.id.addcdc);
        FloatingActionButton deleteButton = findViewById(R.id.deletecdc);

        ListView bcDatosList = findViewById(R.id.list_bcdatos);
        ListView cdcList = findViewById(R.id.list_cdc);



        // Starts with no cursor; CDC_LOADER supplies one in onLoadFinished.
        mCursorAdapter = new VigasCursorAdapter(this, null);

        bcDatosList.setAdapter(CDComb);
        cdcList.setAdapter(mCursorAdapter);


        cdcList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int icombi, long l) {

                // A second tap on the same combination confirms it and closes the screen
                if (selectedIndex==icombi)
                {
                    // The position refers to the folded first list, where each label appears once
                    // in ascending order, not to a provider row.
                    MainActivity.icombi=icombi;
                    CombdCarga.this.finish();
                }
                else
                {
                    selectedIndex = icombi;
                    ListComb.clear();

                    // This is the MatrixCursor built in onLoadFinished, so its positions match the
                    // list rows one to one.
                    Cursor c = mCursorAdapter.getCursor();
                    c.moveToPosition(icombi);
                    SMLabel = c.getString(c.getColumnIndex("label"));
                    Log.v("Selected", SMLabel);
                    // initLoader alone would reuse a running loader for this id with its old
                    // query; destroying it first makes onCreateLoader build a new one with the
                    // current SMLabel.
                    getLoaderManager().destroyLoader(CDC_ITEM_LOADER);
                    getLoaderManager().initLoader(CDC_ITEM_LOADER, null, CombdCarga.this);
                }
            }

        });

        bcDatosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int i, long l) {

                // Stores the labelcdc string shown on the tapped row.
                SelectedLabel=ListComb.get(i);

                // Restarted in the same way as CDC_ITEM_LOADER, so the new query uses the
                // SelectedLabel just stored.
                getLoaderManager().destroyLoader(BC_ITEM_LOADER);
                getLoaderManager().initLoader(BC_ITEM_LOADER, null, CombdCarga.this);

            }
        });


        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Once the loader that filled the fields is destroyed, no later result of the
                // previous pick can reach the edit fields that are about to be saved.
                getLoaderManager().destroyLoader(BC_ITEM_LOADER);

                // Only length is checked here; text made of spaces passes and is rejected by
                // insertCDC after trimming.
                if(EditViva.getText().length() != 0 && EditLabel.getText().length() != 0 && EditMuerta.getText().length() != 0
                        && EditSismo.getText().length() != 0) {
                    insertCDC();
                }
                else
                {
                    Toast.makeText(CombdCarga.this, getResources().getString(R.string.ItCombi), Toast.LENGTH_SHORT).show();
                }
            }
        });


        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoaderManager().destroyLoader(BC_ITEM_LOADER);
                if (EditLabel.getText().length() != 0) {
                    // The combination named Ninguna/None cannot be deleted; the trimmed text must
                    // match that name exactly, letter case included.
                    if (EditLabel.getText().toString().trim().equals("Ninguna/None")) {
                        Toast.makeText(CombdCarga.this, getResources().getString(R.string.ElCombi), Toast.LENGTH_SHORT).show();
                    } else {
                        deleteCDC();
                        // Clearing the fields and the selection after a delete means the next
                        // first-list tap selects instead of confirming.
                        EditLabel.setText("");
                        EditMuerta.setText("");
                        EditSismo.setText("");
                        EditViva.setText("");
                        selectedIndex = -1;
                     }
                }
                else{
                    Toast.makeText(CombdCarga.this, getResources().getString(R.string.SECombi), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Same checks and the same insertCDC path as addButton.
        anadirButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getLoaderManager().destroyLoader(BC_ITEM_LOADER);

                if(EditViva.getText().length() != 0 && EditLabel.getText().length() != 0 && EditMuerta.getText().length() != 0
                        && EditSismo.getText().length() != 0) {
                    insertCDC();
                }
                else
                {
                    Toast.makeText(CombdCarga.this, getResources().getString(R.string.ItCombi), Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Only the first list loads at start; the item loaders start on taps.
        getLoaderManager().initLoader(CDC_LOADER, null, this);


    }


    /**
     * Deletes the rows whose label equals the trimmed label field and whose labelcdc equals the
     * text rebuilt from the three factor fields. The match uses the parsed values, so typing 1.20
     * for a stored 1.2 still finds the row, as both become 1.2 in the rebuilt text. A toast
     * reports whether any row was removed.
     */
    private void deleteCDC() {


        String label = EditLabel.getText().toString().trim();
        String M1 = EditMuerta.getText().toString().trim();
        String V1 = EditViva.getText().toString().trim();
        String S1 = EditSismo.getText().toString().trim();

        double Muerta = 0;
        double Viva = 0;
        double Sismo = 0;

        // A leading 0 lets a lone "." parse: "." becomes "0.", which is 0.0, while "1.5" becomes
        // "01.5", which is 1.5.
        if (!TextUtils.isEmpty(M1)) {
            Muerta = Double.parseDouble("0" + M1);
        }
        if (!TextUtils.isEmpty(V1)) {
            Viva = Double.parseDouble("0" + V1);
        }
        if (!TextUtils.isEmpty(S1)) {

            Sismo = Double.parseDouble("0" + S1);
        }

        // Built exactly as in insertCDC so that it matches stored rows; factors 1.2, 1.6 and 0
        // give 1.2D+1.6L+0.0E.
        String CDCLabel = Double.toString(Muerta) + "D+" + Double.toString(Viva) + "L+" + Double.toString(Sismo) + "E";


        String selection="label=? AND labelcdc=?";
        String[] selectionArgs = new String[] {label,CDCLabel};

        int deletedCDC=getContentResolver().delete(VigasEntry.CONTENT_URI_CDC, selection, selectionArgs);

        if (deletedCDC ==0) {
            Toast.makeText(this, "Delete failed" , Toast.LENGTH_SHORT).show();
        }else
        {
            Toast.makeText(this, getResources().getString(R.string.EcCombi) , Toast.LENGTH_SHORT).show();
        }




    }



    /**
     * Saves the fields as one row keyed by the trimmed label and the labelcdc text built from the
     * three parsed factors. A first save of that pair inserts a row, and a later save updates the
     * rows holding that pair, so repeated saves do not add duplicates. Each outcome is reported
     * with a toast.
     */
    private void insertCDC() {


        String label=EditLabel.getText().toString().trim();
        String M1=EditMuerta.getText().toString().trim();
        String V1=EditViva.getText().toString().trim();
        String S1=EditSismo.getText().toString().trim();
        double Muerta=0;
        double Viva=0;
        double Sismo=0;


        if(!TextUtils.isEmpty(M1)) {
            Muerta = Double.parseDouble("0" + M1);
        }
        if(!TextUtils.isEmpty(V1)) {
            Viva = Double.parseDouble("0" + V1);
        }
        if(!TextUtils.isEmpty(S1)){

            Sismo=Double.parseDouble("0"+S1);
        }

        // Repeats the button check after trimming, so fields holding only spaces are rejected
        // here.
        if(TextUtils.isEmpty(label)||TextUtils.isEmpty(M1)||TextUtils.isEmpty(V1)|| TextUtils.isEmpty(S1)){

            Toast.makeText(this,getResources().getString(R.string.ItCombi), Toast.LENGTH_SHORT).show();
        }
        else {
            String CDCLabel = Double.toString(Muerta) + "D+" + Double.toString(Viva) + "L+" + Double.toString(Sismo) + "E";

            ContentValues values = new ContentValues();
            values.put("label", label);
            values.put("labelcdc", CDCLabel);
            values.put("muerta1", Muerta);
            values.put("viva1", Viva);
            values.put("sismo1", Sismo);


            String[] projection = {
                    BaseColumns._ID,
                    "label"};


            String selection = "label=? AND labelcdc=?";
            String[] selectionArgs = new String[]{label,CDCLabel};

            // Insert a new combination or update the existing one with the same labels
            Cursor cursor = getContentResolver().query(VigasEntry.CONTENT_URI_CDC, projection, selection,
                    selectionArgs, null);

            // Counts the rows already holding this label and labelcdc pair; the cursor is closed
            // at once, as only the count is needed.
            int cursorcount = cursor.getCount();
            cursor.close();

            if (cursorcount == 0) {


                Uri newUri = getContentResolver().insert(VigasEntry.CONTENT_URI_CDC, values);



                if (newUri == null) {
                    Toast.makeText(this, "Error saving Comb. Load", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Comb. Load saved ", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The values carry the same label and labelcdc as the selection, so the updated
                // rows keep their key.
                int updatedCDC = getContentResolver().update(VigasEntry.CONTENT_URI_CDC, values, selection, selectionArgs);

                // Show a toast message depending on whether or not the update was successful
                if (updatedCDC == 0) {
                    Toast.makeText(this, "Update Failed", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Updated Successfully", Toast.LENGTH_SHORT).show();
                }


            }
        }
    }






    /**
     * Each return to the screen drops the picked combination, so the next first-list tap selects
     * instead of confirming.
     */
    @Override
    protected void onStart() {
        ListComb.clear();
        selectedIndex=-1;
        super.onStart();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Any id other than the three handled below yields null.
        switch (i) {
            case CDC_LOADER:

                String[] projection1 = {
                        BaseColumns._ID,
                        "label"};


                return new CursorLoader(this,   // Parent activity context
                        VigasEntry.CONTENT_URI_CDC,   // Provider content URI to query
                        projection1,             // Columns to include in the resulting Cursor
                        null,                   // No selection clause
                        null,                   // No selection arguments
                        "label ASC");                  // Sorted by label

            // Returns every row of the picked combination, one per labelcdc term.
            case CDC_ITEM_LOADER:

                String[] projection2 = {
                        BaseColumns._ID,
                        "label",
                        "labelcdc",
                        "muerta1",
                        "viva1",
                        "sismo1",
                       };

                return new CursorLoader(this,   // Parent activity context
                        VigasEntry.CONTENT_URI_CDC,   // Provider content URI to query
                        projection2,             // Columns to include in the resulting Cursor
                        "label=?",                   // Rows of the selected combination
                        new String[]{SMLabel},
                        null);

            // Argument order follows the selection text: SelectedLabel for labelcdc, then SMLabel
            // for label.
            case BC_ITEM_LOADER:

                String[] projection4 = {
                        BaseColumns._ID,
                        "label",
                        "labelcdc",
                        "muerta1",
                        "viva1",
                        "sismo1",
                        };

                return new CursorLoader(this,   // Parent activity context
                        VigasEntry.CONTENT_URI_CDC,   // Provider content URI to query
                        projection4,             // Columns to include in the resulting Cursor
                        "labelcdc=? AND label=?",                   // Selected load case of the selected combination
                        new String[]{SelectedLabel,SMLabel},
                        null);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {


        switch (loader.getId())
        {

            case CDC_LOADER:
                // Keep only one row per combination label
                MatrixCursor mc = new MatrixCursor(new String[] {BaseColumns._ID, "label"});
                // Rows arrive sorted by label, so equal labels are adjacent and comparing each
                // with the previous one keeps the first of each run; labels A, A, B give two rows,
                // A and B.
                String NewLabel = "";
                String OldLabel = "";
                if (cursor.moveToFirst()) {
                    do {

                        NewLabel = cursor.getString(cursor.getColumnIndex("label"));
                        // Names that differ only in letter case are different combinations, as the
                        // queries by label match case exactly.
                        if (!NewLabel.equals(OldLabel)) {
                            // Columns 0 and 1 are _ID and label, in the order given by
                            // projection1.
                            mc.addRow(new Object[] {cursor.getString(0), cursor.getString(1) });
                            OldLabel = cursor.getString(cursor.getColumnIndex("label"));
                        }
                    } while (cursor.moveToNext());
                }

                mCursorAdapter.changeCursor(mc);
                Log.v("Loader", "1");

                break;
            case CDC_ITEM_LOADER:


                Log.v("Loader", "ITEM LAODER");
                // Cleared first so the list holds only the terms of the combination just loaded.
                ListComb.clear();
                if (cursor.moveToFirst()) {
                    do {
                        ListComb.add(cursor.getString(cursor.getColumnIndex("labelcdc")));
                    } while (cursor.moveToNext());
                }
                CDComb.notifyDataSetChanged();

                break;

            case BC_ITEM_LOADER:


                // Only the first matching row fills the fields; with no match the fields keep
                // their current text.
                if (cursor.moveToFirst()) {


                    double Muerta = cursor.getDouble(cursor.getColumnIndex("muerta1"));
                    double Viva = cursor.getDouble(cursor.getColumnIndex("viva1"));
                    double Sismo = cursor.getDouble(cursor.getColumnIndex("sismo1"));
                    String CDCLabel = cursor.getString(cursor.getColumnIndex("label"));

                    // The label field gets the combination label, the same value as SMLabel.
                    EditLabel.setText(CDCLabel);
                    EditMuerta.setText(Double.toString(Muerta));
                    EditViva.setText(Double.toString(Viva));
                    EditSismo
                            .setText(Double.toString(Sismo));

                }

                Log.v("Item", "2");
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        // Only the first list holds a cursor; the other loaders feed a plain string list or the
        // edit fields.
        if (loader.getId() == CDC_LOADER) {
            mCursorAdapter.changeCursor(null);

        }
    }
}
