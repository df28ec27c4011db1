/*
 * Maps content URIs onto VigasDbHelper's tables through one UriMatcher built from TABLES. Every
 * operation finds its table as TABLES[match / 2] and tells a list URI from an item URI by match %
 * 2. selection and selectionArgs add the _id filter for item URIs. query registers its cursor for
 * change notices on the URI, and insert, update and delete notify that URI when rows change.
 * onCreate creates mDbHelper, which every operation uses.
 */
package com.example.android.vigas.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.example.android.vigas.Database.VigasContract;
import com.example.android.vigas.Database.VigasContract.VigasEntry;
import com.example.android.vigas.Database.VigasDbHelper;

/**
 * Serves the six tables of VigasDbHelper as content://authority/table (every row) and
 * content://authority/table/# (one row by _id). Match codes are 2·i for the list of table i and
 * 2·i + 1 for one of its rows.
 */
public class VigasProvider extends ContentProvider {

    // Path, table, list type and item type of each table, in match-code order.
    private static final String[][] TABLES = {
            {VigasContract.PATH_SECCION, VigasEntry.TABLE_NAME_SECCION, VigasEntry.CONTENT_LIST_TYPE_SECCION, VigasEntry.CONTENT_ITEM_TYPE_SECCION},
            {VigasContract.PATH_COLUMNAS, VigasEntry.TABLE_NAME_COLUMNAS, VigasEntry.CONTENT_LIST_TYPE_COLUMNAS, VigasEntry.CONTENT_ITEM_TYPE_COLUMNAS},
            {VigasContract.PATH_CONCRETO, VigasEntry.TABLE_NAME_CONCRETO, VigasEntry.CONTENT_LIST_TYPE_CONCRETO, VigasEntry.CONTENT_ITEM_TYPE_CONCRETO},
            {VigasContract.PATH_ACERO, VigasEntry.TABLE_NAME_ACERO, VigasEntry.CONTENT_LIST_TYPE_ACERO, VigasEntry.CONTENT_ITEM_TYPE_ACERO},
            {VigasContract.PATH_NORMA, VigasEntry.TABLE_NAME_NORMA, VigasEntry.CONTENT_LIST_TYPE_NORMA, VigasEntry.CONTENT_ITEM_TYPE_NORMA},
            {VigasContract.PATH_CDC, VigasEntry.TABLE_NAME_CDC, VigasEntry.CONTENT_LIST_TYPE_CDC, VigasEntry.CONTENT_ITEM_TYPE_CDC},
    };

    /**
     * NO_MATCH is the code returned for URIs that no pattern registered below matches.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            // ACERO is row 3 of TABLES, so .../acero matches 6 and .../acero/4 matches 7; both
            // lead to row 7 / 2 = 3.
            sUriMatcher.addURI(VigasContract.CONTENT_AUTHORITY, TABLES[i][0], 2 * i);
            // "#" matches only a numeric path segment, so a non-numeric id gives NO_MATCH.
            sUriMatcher.addURI(VigasContract.CONTENT_AUTHORITY, TABLES[i][0] + "/#", 2 * i + 1);
        }
    }

    private VigasDbHelper mDbHelper;

    @Override
    public boolean onCreate() {
        // Only the helper is made here; SQLiteOpenHelper opens or creates the database on the
        // first get call.
        mDbHelper = new VigasDbHelper(getContext());
        return true;
    }

    /**
     * Returns the match code of the URI, or throws for one that the provider does not serve.
     */
    private static int match(Uri uri) {
        int match = sUriMatcher.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    /**
     * For an item URI the caller's selection is narrowed to the row's _id, passed as a parameter.
     */
    private static String selection(int match, String selection) {
        // Even codes are list URIs, whose selection passes through unchanged, null included.
        if (match % 2 == 0) {
            return selection;
        }
        String byId = VigasEntry._ID + "=?";
        // The caller's clause is parenthesised so that an OR inside it cannot escape the _id
        // filter: "a=? OR b=?" becomes "(a=? OR b=?) AND _id=?".
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    private static String[] selectionArgs(int match, Uri uri, String[] selectionArgs) {
        if (match % 2 == 0) {
            return selectionArgs;
        }
        // The id goes last because _id=? is the last placeholder: caller args {"x"} with URI .../5
        // become {"x", "5"}.
        String id = String.valueOf(ContentUris.parseId(uri));
        if (selectionArgs == null) {
            return new String[]{id};
        }
        String[] args = new String[selectionArgs.length + 1];
        System.arraycopy(selectionArgs, 0, args, 0, selectionArgs.length);
        args[selectionArgs.length] = id;
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = match(uri);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLES[match / 2][1], projection, selection(match, selection),
                selectionArgs(match, uri, selectionArgs), null, null, sortOrder);
        // Lets whoever observes this cursor reload when insert, update or delete call notifyChange
        // on a matching URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        int match = match(uri);
        // Column 2 holds the list type and column 3 the item type, so 2 + match % 2 picks between
        // them; match 7 gives TABLES[3][3].
        return TABLES[match / 2][2 + match % 2];
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        // Rows are only added through a list URI, since the database assigns the new _id.
        if (match % 2 != 0) {
            throw new IllegalArgumentException("Insertion is not supported for " + uri);
        }
        long id = mDbHelper.getWritableDatabase().insert(TABLES[match / 2][1], null, values);
        // SQLiteDatabase.insert returns -1 on failure, so the caller gets null and no notice is
        // sent.
        if (id == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = match(uri);
        int rows = mDbHelper.getWritableDatabase().update(TABLES[match / 2][1], values,
                selection(match, selection), selectionArgs(match, uri, selectionArgs));
        // A notice goes out only when rows actually changed, so observers do not reload for a
        // no-op.
        if (rows != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        int rows = mDbHelper.getWritableDatabase().delete(TABLES[match / 2][1],
                selection(match, selection), selectionArgs(match, uri, selectionArgs));
        if (rows != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }
}
