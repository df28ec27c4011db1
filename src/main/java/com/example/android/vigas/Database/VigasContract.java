package com.example.android.vigas.Database;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

import java.lang.reflect.Field;

/**
 * Contract of the APP's Content Provider
 */

public final class VigasContract {
    // Authority as loaded at class initialization
    public static String AUTHORITY;

    /**
     * Declare a Public String CONTENT_AUTHORITY that represents the Authority of the App
     */
    public static final String CONTENT_AUTHORITY = AUTHORITY = initAuthority();

    /**
     * Declare a Public String BASE_CONTENT_URI that represents the content URI of the app
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Define the possible paths for our Data
     */
    public static final String PATH_SECCION = "seccion";
    /**
     * Each path is the last URI segment, appears in both MIME types below and equals the matching
     * table name. The load-combination data uses combdc.
     */
    public static final String PATH_COLUMNAS = "columnas";
    public static final String PATH_CONCRETO = "concreto";
    public static final String PATH_ACERO = "acero";
    public static final String PATH_NORMA = "norma";
    public static final String PATH_CDC = "combdc";

    /**
     * Initializes the authority by reading the name of the authority from the proper location.
     *
     */
    private static String initAuthority() {

        // Used only when the lookup below fails; every URI and MIME type in this class then
        // carries this placeholder instead of the real authority.
        String authority = "something.went.wrong.if.this.is.used";

        try {
            // The class is loaded by name at run time, so this file compiles without it. Renaming
            // or moving that class silently switches to the placeholder above.
            Class<?> authorityItem = VigasContract.class.getClassLoader().loadClass("com.example.android.vigas.data.Authority");
            // getDeclaredField finds only a field declared on that class itself, not an inherited
            // one. A non-public field makes the get below raise IllegalAccessException, which also
            // falls back.
            Field f = authorityItem.getDeclaredField("CONTENT_AUTHORITY");
            // The field must be static, since null is passed as the instance, and it must hold a
            // non-null value. A NullPointerException from either case is not caught here and would
            // abort class initialization.
            Object value = f.get(null);
            // toString lets the field be of any type, not only String.
            authority = value.toString();
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            // The Authority class or its CONTENT_AUTHORITY field is missing:
            // falling through to use the default authority
        }
        return authority;
    }

    // opting for a private constructor will prevent instantiation
    private VigasContract(){
    };

    /**
     * Implementing the BaseColumns interface into our database in order to provide
     * automatically ID number for each row/element
     */
    public static abstract class VigasEntry implements BaseColumns {

        /**
         * The content URI to access the data in the provider
         */
        public static final Uri CONTENT_URI_SECCION = Uri.withAppendedPath(BASE_CONTENT_URI, PATH_SECCION);
        public static final Uri CONTENT_URI_COLUMNAS = Uri.withAppendedPath(BASE_CONTENT_URI, PATH_COLUMNAS);
        public static final Uri CONTENT_URI_CONCRETO = Uri.withAppendedPath(BASE_CONTENT_URI, PATH_CONCRETO);
        public static final Uri CONTENT_URI_ACERO = Uri.withAppendedPath(BASE_CONTENT_URI, PATH_ACERO);
        public static final Uri CONTENT_URI_NORMA = Uri.withAppendedPath(BASE_CONTENT_URI, PATH_NORMA);
        public static final Uri CONTENT_URI_CDC = Uri.withAppendedPath(BASE_CONTENT_URI, PATH_CDC);

        /**
         * ----- The MIME type of the CONTENT_URI for a list of data (seccion) -----
         */
        public static final String CONTENT_LIST_TYPE_SECCION =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SECCION;

        /**
         * ----- The MIME type of the CONTENT_URI for a list of data (columnas) -----
         */
        public static final String CONTENT_LIST_TYPE_COLUMNAS =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_COLUMNAS;

        /**
         * ----- The MIME type of the CONTENT_URI for a list of data (concreto) -----
         */
        public static final String CONTENT_LIST_TYPE_CONCRETO =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_CONCRETO;

        /**
         * ----- The MIME type of the CONTENT_URI for a list of data (acero) -----
         */
        public static final String CONTENT_LIST_TYPE_ACERO =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_ACERO;

        /**
         * ----- The MIME type of the CONTENT_URI for a list of data (norma) -----
         */
        public static final String CONTENT_LIST_TYPE_NORMA =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_NORMA;

        /**
         * ----- The MIME type of the CONTENT_URI for a list of data (combdc) -----
         */
        public static final String CONTENT_LIST_TYPE_CDC =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_CDC;


        /**
         * ----- The MIME type of the CONTENT_URI for a single item (seccion)-----
         */
        public static final String CONTENT_ITEM_TYPE_SECCION =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SECCION;

        /**
         * ----- The MIME type of the CONTENT_URI for a single item (columnas)-----
         */
        public static final String CONTENT_ITEM_TYPE_COLUMNAS =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_COLUMNAS;

        /**
         * ----- The MIME type of the CONTENT_URI for a single item (concreto) -----
         */
        public static final String CONTENT_ITEM_TYPE_CONCRETO =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_CONCRETO;

        /**
         * ----- The MIME type of the CONTENT_URI for a single item (acero) -----
         */
        public static final String CONTENT_ITEM_TYPE_ACERO =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_ACERO;

        /**
         * ----- The MIME type of the CONTENT_URI for a single item (norma)-----
         */
        public static final String CONTENT_ITEM_TYPE_NORMA =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_NORMA;

        /**
         * ----- The MIME type of the CONTENT_URI for a single item (combdc) -----
         */
        public static final String CONTENT_ITEM_TYPE_CDC =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_CDC;


        /**
         * Define the table names.
         */

        public static final String TABLE_NAME_SECCION = "seccion";
        /**
         * Existing databases keep these names, because onUpgrade only rebuilds combdc. Renaming
         * any other table needs its own migration.
         */
        public static final String TABLE_NAME_COLUMNAS = "columnas";
        public static final String TABLE_NAME_CONCRETO = "concreto";
        public static final String TABLE_NAME_ACERO = "acero";
        public static final String TABLE_NAME_NORMA = "norma";
        public static final String TABLE_NAME_CDC = "combdc";

        /**
         * All tables contain a _ID column
         */
        public static final String _ID = BaseColumns._ID;

        /**
         * Declare the database table column names. Only those not contained in the
         * BaseColumns (_ID)
         * For section
         */
        public static final String COLUMN_LABEL = "label";
        /**
         * A column name is shared by every table that has that column; for example, label and h
         * appear in both seccion and columnas.
         */
        public static final String COLUMN_B = "b";
        public static final String COLUMN_H = "h";
        public static final String COLUMN_BW = "bw";
        public static final String COLUMN_T = "t";

        /**
         * Declare the database table column names. Only those not contained in the
         * BaseColumns (_ID)
         * For concrete and acero
         */
        public static final String COLUMN_E = "E";
        /**
         * Used by both concreto and acero, which have the same columns.
         */
        public static final String COLUMN_RESISTENCIA = "resistencia";

        /**
         * Declare the database table column names. Only those not contained in the
         * BaseColumns (_ID)
         * For norma
         */
        public static final String COLUMN_WNORMA = "wnorma";

        /**
         * Declare the database table column names. Only those not contained in the
         * BaseColumns (_ID)
         * For load combinations (cdc)
         */
        public static final String COLUMN_LABEL_CDC = "labelcdc";
        /**
         * Of these, only muerta1, viva1 and sismo1 exist in the combdc table that the helper
         * creates.
         */
        public static final String COLUMN_MUERTA1 = "muerta1";
        public static final String COLUMN_MUERTA2 = "muerta2";
        public static final String COLUMN_MUERTA3 = "muerta3";
        public static final String COLUMN_VIVA1 = "viva1";
        public static final String COLUMN_VIVA2 = "viva2";
        public static final String COLUMN_VIVA3 = "viva3";
        public static final String COLUMN_SISMO1 = "sismo1";
        public static final String COLUMN_SISMO2 = "sismo2";
        public static final String COLUMN_SISMO3 = "sismo3";
    }
}
