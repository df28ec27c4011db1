/*
 * Opens vigas.db and defines six tables whose names and columns come from VigasContract. When the
 * file is first made, onCreate builds every table, calls onUpgrade to fill the load-combination
 * table, then seeds sample sections, materials, columns and a norma row through insertSample. When
 * DATABASE_VERSION is raised on an existing install, only onUpgrade runs: it drops and rebuilds
 * combdc with its eight factor rows and leaves the other five tables and their rows as they are.
 * combdc must exist before onUpgrade runs, because it drops that table first.
 */
package com.example.android.vigas.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database for VIGAS application
 */

public class VigasDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME ="vigas.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; raising it makes the
     * next open run onUpgrade, which resets combdc to its default rows and discards any rows added
     * there.
     */
    public static final int DATABASE_VERSION = 2;

    public VigasDbHelper(Context context) {
        // The null factory makes queries return the default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creation of the database via SQL executble Strings
     */
    public static final String SQL_CREATE_SECCION_TABLE = "CREATE TABLE " +
            VigasContract.VigasEntry.TABLE_NAME_SECCION + "(" +
            VigasContract.VigasEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            VigasContract.VigasEntry.COLUMN_LABEL + " TEXT NOT NULL, " +
            VigasContract.VigasEntry.COLUMN_B + " REAL NOT NULL, " +
            VigasContract.VigasEntry.COLUMN_H + " REAL NOT NULL, " +
            VigasContract.VigasEntry.COLUMN_BW + " REAL NOT NULL, " +
            VigasContract.VigasEntry.COLUMN_T + " REAL NOT NULL)";

    /**
     * Holds only bw and h, not b or t, so inserts here need just those two numbers besides the
     * label.
     */
    public static final String SQL_CREATE_COLUMNA_TABLE = "CREATE TABLE " +
            VigasContract.VigasEntry.TABLE_NAME_COLUMNAS + "(" +
            VigasContract.VigasEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            VigasContract.VigasEntry.COLUMN_LABEL + " TEXT NOT NULL, " +
            VigasContract.VigasEntry.COLUMN_BW + " REAL NOT NULL, " +
            VigasContract.VigasEntry.COLUMN_H + " REAL NOT NULL)";

    /**
     * Concreto and acero have the same three columns, which lets onCreate seed both with one
     * column list.
     */
    public static final String SQL_CREATE_CONCRETO_TABLE = "CREATE TABLE " +
            VigasContract.VigasEntry.TABLE_NAME_CONCRETO + "(" +
            VigasContract.VigasEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            VigasContract.VigasEntry.COLUMN_LABEL + " TEXT NOT NULL, " +
            VigasContract.VigasEntry.COLUMN_E + " REAL NOT NULL, " +
            VigasContract.VigasEntry.COLUMN_RESISTENCIA + " REAL NOT NULL)";

    public static final String SQL_CREATE_ACERO_TABLE = "CREATE TABLE " +
                VigasContract.VigasEntry.TABLE_NAME_ACERO + "(" +
                VigasContract.VigasEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                VigasContract.VigasEntry.COLUMN_LABEL + " TEXT NOT NULL, " +
                VigasContract.VigasEntry.COLUMN_E + " REAL NOT NULL, " +
                VigasContract.VigasEntry.COLUMN_RESISTENCIA + " REAL NOT NULL)";

    public static final String SQL_CREATE_NORMA_TABLE = "CREATE TABLE " +
            VigasContract.VigasEntry.TABLE_NAME_NORMA + "(" +
            VigasContract.VigasEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            VigasContract.VigasEntry.COLUMN_LABEL + " TEXT NOT NULL, " +
            VigasContract.VigasEntry.COLUMN_WNORMA + " REAL NOT NULL)";

    /**
     * Only the 1-suffixed dead, live and seismic factors are columns here. label names the code a
     * row belongs to and may repeat across rows, while labelcdc holds the combination written out
     * as text.
     */
    public static final String SQL_CREATE_CDC_TABLE = "CREATE TABLE " +
            VigasContract.VigasEntry.TABLE_NAME_CDC + "(" +
            VigasContract.VigasEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            VigasContract.VigasEntry.COLUMN_LABEL + " TEXT NOT NULL, " +
            VigasContract.VigasEntry.COLUMN_LABEL_CDC + " TEXT NOT NULL, " +
            VigasContract.VigasEntry.COLUMN_MUERTA1 + " REAL NOT NULL, " +
            VigasContract.VigasEntry.COLUMN_VIVA1 + " REAL NOT NULL, " +
            VigasContract.VigasEntry.COLUMN_SISMO1 + " REAL NOT NULL " +
            ")";

    /**
     * Has no IF EXISTS, so executing it fails when combdc is absent.
     */
    public static final String DROP = "DROP TABLE " + VigasContract.VigasEntry.TABLE_NAME_CDC;


    @Override
    public void onCreate(SQLiteDatabase db) {
        // No table refers to another, so this order carries no meaning. combdc gets its default
        // rows from onUpgrade, which rebuilds it, so a new install starts with them too.
        db.execSQL(SQL_CREATE_ACERO_TABLE);
        db.execSQL(SQL_CREATE_CONCRETO_TABLE);
        db.execSQL(SQL_CREATE_SECCION_TABLE);
        db.execSQL(SQL_CREATE_COLUMNA_TABLE);
        db.execSQL(SQL_CREATE_NORMA_TABLE);
        db.execSQL(SQL_CREATE_CDC_TABLE);
        onUpgrade(db, 0, DATABASE_VERSION);

        // Sample rows in the units the design reads: lengths in m, E and resistencia in T/m²
        // (refuerzo divides resistencia by 10 to reach kg/cm²). b = 0 is a rectangle and t = 0 a
        // section without flange.
        String[] seccion = {VigasContract.VigasEntry.COLUMN_B, VigasContract.VigasEntry.COLUMN_H,
                VigasContract.VigasEntry.COLUMN_BW, VigasContract.VigasEntry.COLUMN_T};
        insertSample(db, VigasContract.VigasEntry.TABLE_NAME_SECCION, "Viga 25x50", seccion, 0, 0.50, 0.25, 0);
        insertSample(db, VigasContract.VigasEntry.TABLE_NAME_SECCION, "Aligerado h=20", seccion, 0.40, 0.20, 0.10, 0.05);

        // E = 15000·√f'c kg/cm², times 10 for T/m²
        String[] material = {VigasContract.VigasEntry.COLUMN_E, VigasContract.VigasEntry.COLUMN_RESISTENCIA};
        // f'c 210 gives E = 150000·√210 ≈ 2,173,706 T/m², and 2100 T/m² is 210 kg/cm² times 10.
        insertSample(db, VigasContract.VigasEntry.TABLE_NAME_CONCRETO, "f'c 210", material, 15000 * Math.sqrt(210) * 10, 2100);
        insertSample(db, VigasContract.VigasEntry.TABLE_NAME_CONCRETO, "f'c 280", material, 15000 * Math.sqrt(280) * 10, 2800);
        // fy 4200 kg/cm² is stored as 42000 T/m²; E of 2.0e7 T/m² matches 2,000,000 kg/cm² times
        // 10.
        insertSample(db, VigasContract.VigasEntry.TABLE_NAME_ACERO, "fy 4200", material, 2.0e7, 42000);

        String[] columna = {VigasContract.VigasEntry.COLUMN_BW, VigasContract.VigasEntry.COLUMN_H};
        insertSample(db, VigasContract.VigasEntry.TABLE_NAME_COLUMNAS, "C30x30", columna, 0.30, 0.30);
        insertSample(db, VigasContract.VigasEntry.TABLE_NAME_COLUMNAS, "C25x40", columna, 0.25, 0.40);

        // wnorma is 0 for this single row.
        insertSample(db, VigasContract.VigasEntry.TABLE_NAME_NORMA, "Ninguna/None",
                new String[]{VigasContract.VigasEntry.COLUMN_WNORMA}, 0);
    }

    /**
     * Inserts one row with the given label and the values of the named columns, in order.
     */
    private static void insertSample(SQLiteDatabase db, String table, String label, String[] columns, double... values) {
        ContentValues row = new ContentValues();
        row.put(VigasContract.VigasEntry.COLUMN_LABEL, label);
        for (int i = 0; i < columns.length; i++) {
            row.put(columns[i], values[i]);
        }
        db.insert(table, null, row);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and rebuilding combdc, rather than deleting its rows, also brings its columns
        // in line with SQL_CREATE_CDC_TABLE.
        db.execSQL(DROP);
        db.execSQL(SQL_CREATE_CDC_TABLE);

        ContentValues values = new ContentValues();
        values.put(VigasContract.VigasEntry.COLUMN_LABEL, "Ninguna/None");
        values.put(VigasContract.VigasEntry.COLUMN_MUERTA1, 1);
        values.put(VigasContract.VigasEntry.COLUMN_VIVA1, 1);
        values.put(VigasContract.VigasEntry.COLUMN_SISMO1, 1);
        // Double.toString(1.0) yields "1.0", so this labelcdc reads "1.0D+1.0L+1.0E"; each later
        // row spells out its own three factors the same way.
        values.put(VigasContract.VigasEntry.COLUMN_LABEL_CDC, Double.toString(1.0)+"D+"+Double.toString(1.0)+"L+"+Double.toString(1.0)+"E" );
        db.insert(VigasContract.VigasEntry.TABLE_NAME_CDC,null,values);

        ContentValues values1 = new ContentValues();
        // Four rows share this label and three share "NTE E-060"; label has no unique constraint,
        // so only _ID tells rows of one code apart.
        values1.put(VigasContract.VigasEntry.COLUMN_LABEL, "ACI 318 (14)");
        values1.put(VigasContract.VigasEntry.COLUMN_MUERTA1, 1.4);
        values1.put(VigasContract.VigasEntry.COLUMN_VIVA1, 0);
        values1.put(VigasContract.VigasEntry.COLUMN_SISMO1, 0);
        // The zero factors are still written into the text, giving "1.4D+0.0L+0.0E".
        values1.put(VigasContract.VigasEntry.COLUMN_LABEL_CDC, Double.toString(1.4)+"D+"+Double.toString(0.0)+"L+"+Double.toString(0.0)+"E" );
        db.insert(VigasContract.VigasEntry.TABLE_NAME_CDC,null,values1);

        ContentValues values2 = new ContentValues();
        values2.put(VigasContract.VigasEntry.COLUMN_LABEL, "ACI 318 (14)");
        values2.put(VigasContract.VigasEntry.COLUMN_MUERTA1, 1.2);
        values2.put(VigasContract.VigasEntry.COLUMN_VIVA1, 1.6);
        values2.put(VigasContract.VigasEntry.COLUMN_SISMO1, 0);
        values2.put(VigasContract.VigasEntry.COLUMN_LABEL_CDC, Double.toString(1.2)+"D+"+Double.toString(1.6)+"L+"+Double.toString(0.0)+"E" );
        db.insert(VigasContract.VigasEntry.TABLE_NAME_CDC,null,values2);

        ContentValues values3 = new ContentValues();
        values3.put(VigasContract.VigasEntry.COLUMN_LABEL, "ACI 318 (14)");
        values3.put(VigasContract.VigasEntry.COLUMN_MUERTA1, 1.2);
        values3.put(VigasContract.VigasEntry.COLUMN_VIVA1, 1);
        values3.put(VigasContract.VigasEntry.COLUMN_SISMO1, 1);
        values3.put(VigasContract.VigasEntry.COLUMN_LABEL_CDC, Double.toString(1.2)+"D+"+Double.toString(1.0)+"L+"+Double.toString(1.0)+"E" );
        db.insert(VigasContract.VigasEntry.TABLE_NAME_CDC,null,values3);

        ContentValues values4 = new ContentValues();
        values4.put(VigasContract.VigasEntry.COLUMN_LABEL, "ACI 318 (14)");
        values4.put(VigasContract.VigasEntry.COLUMN_MUERTA1, 0.9);
        values4.put(VigasContract.VigasEntry.COLUMN_VIVA1, 0);
        values4.put(VigasContract.VigasEntry.COLUMN_SISMO1, 1);
        values4.put(VigasContract.VigasEntry.COLUMN_LABEL_CDC, Double.toString(0.9)+"D+"+Double.toString(0.0)+"L+"+Double.toString(1.0)+"E" );
        db.insert(VigasContract.VigasEntry.TABLE_NAME_CDC,null,values4);


        ContentValues values5 = new ContentValues();
        values5.put(VigasContract.VigasEntry.COLUMN_LABEL, "NTE E-060");
        values5.put(VigasContract.VigasEntry.COLUMN_MUERTA1, 1.4);
        values5.put(VigasContract.VigasEntry.COLUMN_VIVA1, 1.7);
        values5.put(VigasContract.VigasEntry.COLUMN_SISMO1, 0);
        values5.put(VigasContract.VigasEntry.COLUMN_LABEL_CDC, Double.toString(1.4)+"D+"+Double.toString(1.7)+"L+"+Double.toString(0.0)+"E" );
        db.insert(VigasContract.VigasEntry.TABLE_NAME_CDC,null,values5);

        ContentValues values6 = new ContentValues();
        values6.put(VigasContract.VigasEntry.COLUMN_LABEL, "NTE E-060");
        // 1.25 prints as "1.25", so this label reads "1.25D+1.25L+1.0E".
        values6.put(VigasContract.VigasEntry.COLUMN_MUERTA1, 1.25);
        values6.put(VigasContract.VigasEntry.COLUMN_VIVA1, 1.25);
        values6.put(VigasContract.VigasEntry.COLUMN_SISMO1, 1);
        values6.put(VigasContract.VigasEntry.COLUMN_LABEL_CDC, Double.toString(1.25)+"D+"+Double.toString(1.25)+"L+"+Double.toString(1.0)+"E" );
        db.insert(VigasContract.VigasEntry.TABLE_NAME_CDC,null,values6);

        ContentValues values7 = new ContentValues();
        values7.put(VigasContract.VigasEntry.COLUMN_LABEL, "NTE E-060");
        values7.put(VigasContract.VigasEntry.COLUMN_MUERTA1, 0.9);
        values7.put(VigasContract.VigasEntry.COLUMN_VIVA1, 0);
        values7.put(VigasContract.VigasEntry.COLUMN_SISMO1, 1);
        values7.put(VigasContract.VigasEntry.COLUMN_LABEL_CDC, Double.toString(0.9)+"D+"+Double.toString(0.0)+"L+"+Double.toString(1.0)+"E" );
        // This is the last of the eight combdc rows: one "Ninguna/None" row with all factors 1,
        // four ACI rows and three E-060 rows.
        db.insert(VigasContract.VigasEntry.TABLE_NAME_CDC,null,values7);

    }
}
