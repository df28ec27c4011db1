/*
 * Binds any cursor that has a label column into listprincipal rows: newView inflates the row
 * layout, and bindView writes the label of the current record into list_Textview.
 */
package com.example.android.vigas;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.example.android.vigas.Database.VigasContract.VigasEntry;

/**
 * Lists the label column of a cursor, one listprincipal row per record.
 */
public class VigasCursorAdapter extends CursorAdapter {

    public VigasCursorAdapter(Context context, Cursor c) {
        // Flags 0 turns off the adapter's own requery and content observer, so new data arrives
        // only through the cursor its owner supplies.
        super(context, c, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.listprincipal, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView label = view.findViewById(R.id.list_Textview);
        // getColumnIndexOrThrow throws when the cursor lacks the label column.
        label.setText(cursor.getString(cursor.getColumnIndexOrThrow(VigasEntry.COLUMN_LABEL)));
    }
}
