/*
 * Maintains a list of named load values, stored as "label" and "wnorma" rows behind a content
 * provider, and lets the user pick one for the main calculation. A CursorLoader feeds the whole
 * table, sorted by label, into the list. A first tap on a row starts a per-row loader that copies
 * the row into the two edit fields. A second tap on the same row copies the edited value into
 * Pprincipal.wNorma and MainActivity.inorma and closes the screen. The add button counts rows
 * already holding the typed label, then inserts or updates. The delete button removes rows by
 * label, except "Ninguna/None".
 */
package com.example.android.vigas;

import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android.vigas.Database.VigasContract;
import com.example.android.vigas.Database.VigasContract.VigasEntry;
import com.example.android.vigas.Database.VigasDbHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CargaNorma extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader ids that pick the branch in onCreateLoader, onLoadFinished and onLoaderReset.
     */
    private static final int NORMA_LOADER = 0;
    private static final int NORMA_ITEM_LOADER = 1;
    private static final int NORMA_DUPLICATE_LOADER = 2;

    //URI to current Norma
    private Uri mCurrentNormaURI;
    /**
     * Row last tapped, or -1 for none. A tap equal to it confirms the choice, and any other tap
     * loads that row instead.
     */
    private int selectedPosition;
    /**
     * Number of rows already holding the typed label. It is set right before insertWNorma runs,
     * where 0 means insert and anything else means update.
     */
    private int cursorcount;

    private VigasDbHelper mDbHelper;
    VigasCursorAdapter mCursorAdapter;

    // Widgets
    private EditText EditCNV;
    private EditText EditLabel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wnorma);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        selectedPosition = -1;
        EditCNV = findViewById(R.id.EditCNV);
        EditLabel = findViewById(R.id.EditLabel);
        FloatingActionButton AddCNV = findViewById(R.id.addCNV);
        FloatingActionButton DeleteCNV = findViewById(R.id.deleteCNV);
        ListView mNA = findViewById(R.id.list_CNV);
        // Starts with no cursor. The list fills when NORMA_LOADER delivers its first cursor.
        mCursorAdapter = new VigasCursorAdapter(this, null);
        mNA.setAdapter(mCursorAdapter);

        //Onclick/LoadManager to list of Norma
        mNA.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (selectedPosition == i) {
                    // Prefixing "0" lets an empty field parse as 0.0 and a leading-dot entry ".5"
                    // as 0.5. "12.5" becomes "012.5", which is still 12.5.
                    Pprincipal.wNorma = Double.parseDouble("0" + EditCNV.getText().toString());
                    MainActivity.inorma = i;
                    CargaNorma.this.finish();
                } else {
                    selectedPosition = i;
                    mCurrentNormaURI = ContentUris.withAppendedId(VigasContract.VigasEntry.CONTENT_URI_NORMA, l);
                    // initLoader reuses an existing loader with the same id, so the old item
                    // loader is destroyed first. Otherwise it would keep querying the previously
                    // tapped row's URI.
                    getLoaderManager().destroyLoader(NORMA_ITEM_LOADER);
                    getLoaderManager().initLoader(NORMA_ITEM_LOADER, null, CargaNorma.this);
                }
            }
        });

        //onclick to save new Norma
        AddCNV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the per-row loader so it no longer writes row values into the edit fields
                // while the user saves.
                getLoaderManager().destroyLoader(NORMA_ITEM_LOADER);
                Cursor cursor;
                if (EditCNV.getText().length() == 0 || EditLabel.getText().length() == 0) {
                    Toast.makeText(CargaNorma.this, getResources().getString(R.string.ItCarga), Toast.LENGTH_SHORT).show();
                } else {
                    String[] projection = {"_id", "label"};
                    String selection = "label=?";
                    String[] selectionArgs = {EditLabel.getText().toString().trim()};
                    // Runs synchronously so cursorcount is known before insertWNorma decides
                    // between insert and update.
                    cursor = getContentResolver().query(VigasContract.VigasEntry.CONTENT_URI_NORMA, projection, selection, selectionArgs, null);
                    cursorcount = cursor.getCount();
                    cursor.close();
                    insertWNorma();
                }
            }
        });


        //onclick to delete Norma
        DeleteCNV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLoaderManager().destroyLoader(NORMA_ITEM_LOADER);
                if (EditCNV.getText().length() == 0 || EditLabel.getText().length() == 0) {
                    Toast.makeText(CargaNorma.this, getResources().getString(R.string.SECarga), Toast.LENGTH_SHORT).show();
                } else {
                    // The "Ninguna/None" entry is kept from deletion.
                    if (EditLabel.getText().toString().trim().equals("Ninguna/None")) {
                        Toast.makeText(CargaNorma.this, getResources().getString(R.string.ElCarga), Toast.LENGTH_SHORT).show();
                    } else {
                        deleteWNorma();
                        EditCNV.setText("");
                        EditLabel.setText("");
                        // Clears the selection so the next tap on any row loads it instead of
                        // confirming a row that may be gone.
                        selectedPosition = -1;
                    }
                }
            }
        });

        //Loader for List of Norma
        getLoaderManager().initLoader(NORMA_LOADER, null, this);

    }

    //Save new Norma or update the one with the same label
    private void insertWNorma() {
        String stringlabel = EditLabel.getText().toString().trim();
        double value;

        String stringCNV = EditCNV.getText().toString().trim();
        if (!TextUtils.isEmpty(stringCNV)) {
            value = Double.parseDouble("0" + stringCNV);
        } else value = 0;

        // Repeats the emptiness check on the trimmed text, so input made only of spaces is
        // rejected here even though the caller's length check passed.
        if (TextUtils.isEmpty(stringlabel) || TextUtils.isEmpty(stringCNV)) {
            Toast.makeText(CargaNorma.this, getResources().getString(R.string.ItCarga), Toast.LENGTH_SHORT).show();
        } else {

            ContentValues values = new ContentValues();
            values.put("label", stringlabel);
            values.put("wnorma", value);
            Log.v("Insert", Integer.toString(cursorcount));

            if (cursorcount == 0) {
                Uri newUri = getContentResolver().insert(VigasEntry.CONTENT_URI_NORMA, values);
                if (newUri == null) {
                    Toast.makeText(this, "Error saving Code Load", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Code Load saved ", Toast.LENGTH_SHORT).show();
                }
            } else {
                String selection = "label=?";
                String[] selectionArgs = {EditLabel.getText().toString().trim()};
                // Updates every row whose label equals the typed one. 0 affected rows means
                // nothing was written.
                int rowsAffected = getContentResolver().update(VigasEntry.CONTENT_URI_NORMA, values, selection, selectionArgs);
                if (rowsAffected == 0) {
// If no rows were affected, then there was an error with the update.
                    Toast.makeText(this, "Update Failed", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Updated Successfully", Toast.LENGTH_SHORT).show();
                }

            }


        }
    }

    private void deleteWNorma() {
        String selection = "label=?";
        String[] selectionArgs = {EditLabel.getText().toString().trim()};
        // Deletes every row with the typed label, and 0 deleted rows shows the failure message.
        int rowsDeleted = getContentResolver().delete(VigasEntry.CONTENT_URI_NORMA, selection, selectionArgs);
        if (rowsDeleted == 0) {
            Toast.makeText(this, "Delete failed", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.EcCarga), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        // Reset on each return to the screen, so a confirming second tap always follows a fresh
        // loading tap.
        selectedPosition = -1;

        super.onStart();

    }

    //on create Loader/load Norma list
    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {

        switch (loaderId) {
            case NORMA_LOADER:
                String[] projection = {
                        "_id",
                        "label",
                        "wnorma"};
                return new CursorLoader(this,
                        VigasEntry.CONTENT_URI_NORMA,
                        projection,
                        null,
                        null,
                        "label ASC");

            case NORMA_ITEM_LOADER:
                // Define a projection that specifies the columns from the table we care about.
                projection = new String[]{
                        "_id",
                        "label",
                        "wnorma"};
                // mCurrentNormaURI must already be set, which the row-click handler does before
                // starting this loader.
                Log.v("Loader Item", mCurrentNormaURI.toString());
                return new CursorLoader(this,  // Parent activity context
                        mCurrentNormaURI,         // Query the content URI for the current NormaURI
                        projection,             // Columns to include in the resulting Cursor
                        null,                   // No selection clause
                        null,                   // No selection arguments
                        null);                  // Default sort order

            // Builds the same label-count query as the add button, but runs it asynchronously. Its
            // result lands in cursorcount in onLoadFinished.
            case NORMA_DUPLICATE_LOADER:
                projection = new String[]{
                        "_id",
                        "label"};
                String selection = "label=?";
                String[] selectionArgs = {EditLabel.getText().toString().trim()};
                return new CursorLoader(this,  // Parent activity context
                        VigasEntry.CONTENT_URI_NORMA,           // Table to query
                        projection,             // Columns to return
                        selection,              // Columns for the "where" clause
                        selectionArgs,          // Values for the "where" clause
                        null);                  // Sort order

            default:
                return null;
        }
    }

    //On finished on load norma list
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        int id = loader.getId();
        switch (id) {
            case NORMA_LOADER:
                // changeCursor closes the previous cursor as it swaps in the new one.
                mCursorAdapter.changeCursor(cursor);
                Log.v("Loader", "1");
                break;
            case NORMA_ITEM_LOADER:
                // An empty cursor, for example when the row was deleted, leaves the edit fields as
                // they were.
                if (cursor.moveToFirst()) {
                    int CNVColumnIndex = cursor.getColumnIndex("wnorma");
                    int CargaColumnIndex = cursor.getColumnIndex("label");

                    double wnorma = cursor.getDouble(CNVColumnIndex);
                    String label = cursor.getString(CargaColumnIndex);

                    // Double.toString shows a stored 25 as "25.0".
                    EditCNV.setText(Double.toString(wnorma));
                    EditLabel.setText(label);

                }
                Log.v("Item", "2");
                break;
            case NORMA_DUPLICATE_LOADER:
                cursorcount = cursor.getCount();
                Log.v("Loader", Integer.toString(cursorcount));
                Log.v("Duplica", "3");
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        int id = loader.getId();
        // Drops the list's cursor when the table loader resets, so the adapter stops reading a
        // cursor the loader is releasing.
        if (id == NORMA_LOADER)
            mCursorAdapter.changeCursor(null);
    }
}
