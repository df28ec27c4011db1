/*
 * Tests the app's content provider through the application's ContentResolver, and the database
 * helper directly. The tests cover the URI strings, the MIME types per table, insert, query,
 * update and delete with change notification, and the seed rows of a new database. They also cover
 * an upgrade from a hand-made version-1 file, which must rebuild the combination table. Counts
 * such as "2 norma rows" rest on the seed rows plus what the test itself inserted.
 */
package com.example.android.vigas;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;


import com.example.android.vigas.Database.VigasContract;
import com.example.android.vigas.Database.VigasContract.VigasEntry;
import com.example.android.vigas.Database.VigasDbHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The content provider over the six tables, the sample rows of a new database and the
 * upgrade from version 1.
 */
public class DataTest extends VigasTestBase {

    /**
     * The application's resolver, which hands URIs of the app's authority to its provider.
     */
    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Returns the row count of a query and closes the cursor; with no args an empty
     * selection-argument array is passed.
     */
    private static int count(Uri uri, String selection, String... args) {
        try (Cursor cursor = resolver().query(uri, null, selection, args, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void listAndItemUrisQueryInsertUpdateDeleteAndNotify() {
        assertEquals("content://com.example.android.vigas.provider/norma", VigasEntry.CONTENT_URI_NORMA.toString());
        boolean[] changed = {false};
        // notifyForDescendants is true, so the observer also hears changes reported on item URIs
        // below the list URI.
        resolver().registerContentObserver(VigasEntry.CONTENT_URI_NORMA, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changed[0] = true;
            }
        });

        ContentValues values = new ContentValues();
        values.put(VigasEntry.COLUMN_LABEL, "Oficinas");
        values.put(VigasEntry.COLUMN_WNORMA, 0.25);
        Uri item = resolver().insert(VigasEntry.CONTENT_URI_NORMA, values);
        // Runs the main looper so that any notification posted to it has been delivered before the
        // flag is read.
        idle();
        assertTrue(changed[0]);
        // The seeded Ninguna/None row plus the one just inserted.
        assertEquals(2, count(VigasEntry.CONTENT_URI_NORMA, null));

        try (Cursor cursor = resolver().query(item, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Oficinas", cursor.getString(cursor.getColumnIndex(VigasEntry.COLUMN_LABEL)));
        }
        // An item URI narrows the caller's selection to its row.
        assertEquals(0, count(item, "label=?", "Ninguna/None"));

        values.put(VigasEntry.COLUMN_WNORMA, 0.3);
        // An update by selection on the list URI reports how many rows it changed, here the one
        // Oficinas row.
        assertEquals(1, resolver().update(VigasEntry.CONTENT_URI_NORMA, values, "label=?", new String[]{"Oficinas"}));
        // The text argument "0.3" matches the stored 0.3 because SQLite converts it under the
        // column's numeric affinity.
        assertEquals(1, count(VigasEntry.CONTENT_URI_NORMA, "wnorma=?", "0.3"));
        // An id with no row deletes nothing and returns 0 instead of failing.
        assertEquals(0, resolver().delete(ContentUris.withAppendedId(VigasEntry.CONTENT_URI_NORMA, 999), null, null));
        // Deleting through the item URI leaves only the seed row.
        assertEquals(1, resolver().delete(item, null, null));
        assertEquals(1, count(VigasEntry.CONTENT_URI_NORMA, null));

        try {
            // "vigas" is not one of the six tables, so the provider rejects it with
            // IllegalArgumentException, which reaches the caller.
            resolver().query(Uri.parse("content://" + VigasContract.CONTENT_AUTHORITY + "/vigas"), null, null, null, null);
            fail("an unknown table was served");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void typesFollowTheContract() {
        // Three parallel arrays in the same table order; index i pairs a list URI with its list
        // type and, once an id is appended, its item type.
        Uri[] lists = {VigasEntry.CONTENT_URI_SECCION, VigasEntry.CONTENT_URI_COLUMNAS, VigasEntry.CONTENT_URI_CONCRETO,
                VigasEntry.CONTENT_URI_ACERO, VigasEntry.CONTENT_URI_NORMA, VigasEntry.CONTENT_URI_CDC};
        String[] listTypes = {VigasEntry.CONTENT_LIST_TYPE_SECCION, VigasEntry.CONTENT_LIST_TYPE_COLUMNAS,
                VigasEntry.CONTENT_LIST_TYPE_CONCRETO, VigasEntry.CONTENT_LIST_TYPE_ACERO,
                VigasEntry.CONTENT_LIST_TYPE_NORMA, VigasEntry.CONTENT_LIST_TYPE_CDC};
        String[] itemTypes = {VigasEntry.CONTENT_ITEM_TYPE_SECCION, VigasEntry.CONTENT_ITEM_TYPE_COLUMNAS,
                VigasEntry.CONTENT_ITEM_TYPE_CONCRETO, VigasEntry.CONTENT_ITEM_TYPE_ACERO,
                VigasEntry.CONTENT_ITEM_TYPE_NORMA, VigasEntry.CONTENT_ITEM_TYPE_CDC};
        for (int i = 0; i < lists.length; i++) {
            assertEquals(listTypes[i], resolver().getType(lists[i]));
            assertEquals(itemTypes[i], resolver().getType(ContentUris.withAppendedId(lists[i], 1)));
        }
    }

    @Test
    public void aNewDatabaseHoldsTheSampleRowsInTheUnitsTheDesignReads() {
        // Two seed rows each for sections and columns.
        assertEquals(2, count(VigasEntry.CONTENT_URI_SECCION, null));
        assertEquals(2, count(VigasEntry.CONTENT_URI_COLUMNAS, null));
        // The Ninguna/None code load is seeded with wnorma 0.
        assertEquals(1, count(VigasEntry.CONTENT_URI_NORMA, "label=? AND wnorma=0", "Ninguna/None"));
        // The default combinations are there from the start, as after an upgrade.
        assertEquals(8, count(VigasEntry.CONTENT_URI_CDC, null));
        assertEquals(1, count(VigasEntry.CONTENT_URI_CDC, "label=? AND labelcdc=?", "NTE E-060", "1.4D+1.7L+0.0E"));
        // The f'c 210 concrete row: resistencia is checked exactly and E within 1.
        try (Cursor cursor = resolver().query(VigasEntry.CONTENT_URI_CONCRETO, null, "label=?", new String[]{"f'c 210"}, null)) {
            cursor.moveToFirst();
            assertEquals(2100, cursor.getDouble(cursor.getColumnIndex(VigasEntry.COLUMN_RESISTENCIA)), 0);
            assertEquals(2173706, cursor.getDouble(cursor.getColumnIndex(VigasEntry.COLUMN_E)), 1);
        }
    }

    @Test
    public void anUpgradeFromVersionOneRebuildsTheCombinationsWithTheirDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        // Builds a version-1 file under the helper's database name, with combdc in its old
        // one-factor shape and one row, so that opening it through the helper runs the upgrade.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(VigasDbHelper.DATABASE_NAME), null);
        old.execSQL("CREATE TABLE combdc (_id INTEGER PRIMARY KEY AUTOINCREMENT, label TEXT NOT NULL, muerta1 REAL NOT NULL)");
        old.execSQL("INSERT INTO combdc (label, muerta1) VALUES ('Vieja', 1.3)");
        old.setVersion(1);
        old.close();

        // After the upgrade the old 'Vieja' row is gone: the table holds only the 8 defaults in
        // _id order, from Ninguna/None to 0.9D+0.0L+1.0E, and the file is at version 2.
        SQLiteDatabase db = new VigasDbHelper(context).getReadableDatabase();
        try (Cursor cursor = db.query(VigasEntry.TABLE_NAME_CDC, null, null, null, null, null, "_id")) {
            assertEquals(8, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Ninguna/None", cursor.getString(cursor.getColumnIndex(VigasEntry.COLUMN_LABEL)));
            cursor.moveToLast();
            assertEquals("0.9D+0.0L+1.0E", cursor.getString(cursor.getColumnIndex(VigasEntry.COLUMN_LABEL_CDC)));
        }
        assertEquals(2, db.getVersion());
        db.close();
    }
}
