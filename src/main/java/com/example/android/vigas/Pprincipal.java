/*
 * Activity where the user lays out a continuous beam or slab on a drawing view and then has it
 * analysed and designed. The model and every result live in static fields. Tool buttons set
 * iapoyosseleccionado. The touch listener copies the matching input fields into static values
 * before the drawing view handles the same touch. The results button runs main_program, which
 * checks the supports, numbers the degrees of freedom and assembles a banded stiffness matrix with
 * one dead-load column and one live-load column per span, solves it, builds moment and shear
 * envelopes at eleven stations per span, then sizes bars and stirrups and starts Resultados. EI
 * and GA are shared between beam and column routines, so beam properties are reloaded from the
 * database before each beam step.
 */
package com.example.android.vigas;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android.vigas.Database.VigasContract;

/*Esta es la clase principal:
 * 1) Activa la zona de dibujo
 * 2) Cuenta con el listener de todos los botones
 * 3) Permite dibujar apoyos, fuerzas puntuales, carga distribuida y modificar longitud de los tramos
 * 4) Cuenta con el metrado del peso propio
 * 5) Lee las propiedades de los materiales y secciones, y los codigos de los apoyos y columnas
 * 6) Una vez definidos los tipos de apoyos, longitudes, fuerzas puntuales, distribuidas, metrado, etc., el programa principal
 *     se ejecuta al tocar el boton de resultados
 *     -cuantifica el acero requerido segun el area requerida y las barras seleccionadas
 *     -revisa si hay alternativas entre los aceros seleccionados
 *     -revisa si es viga o losa
 *     -disena el refuerzo por corte
 *
 *     PRINCIPALES VARIABLES:
 *     Propiedades de los materiales:
 *     -------------------------
 *     fc: resistencia del concreto
 *     fy: Fluencia del acero longitudinal
 *     fy1: Fluencia del acero transversal
 *     E: Modulo de elasticidad del concreto
 *     Eacero: Modulo de elasticidad del acero
 *     L: Luz del tramo
 *     h: Peralte de la viga
 *     b: ancho ala de la viga
 *     bw: Ancho alma de la viga
 *     t: espesor de la losa
 *     EI: Rigidez de la viga
 *     GA: Rigidez por cortante de la viga
 *     --------------------------
 *     nv: numero de tramos
 *     nx: numero de grados de libertad
 *     C: Coeficientes de la combinacion de cargas
 *     code1, code2, code3: codigos para poder ensamblar la matriz de rigideces
 *     K: Matriz de rigideces
 *     ri, rj: Longitudes rigidas en los extremos de cada tramo
 *     -----------------------------
 *     f:  Vector fuerza
 *     M,V: Fuerzas internas de un tramo
 *     Mpdibujomax, Mpdibujomin, Vpdibujomin, Vpdibujomax: Fuerzas internas finales de todos los tramos
 *     Mmax,Mmin,Vmax,Vmin: Fuerzas criticas de cada tramo
 *     Mu_max, Mu_min, Vu_max, Vu_min: Maximos momentos y fuerzas cortantes de todos los tramos.
 *     AreaAceroBot,AreaAceroTop: areas de acero requeridas inferior y superior
 *     AreaMinimaAcero: area minima de acero
 *     AreaBarras, AceroBarras: Tipos de barras y area que se usaran en las solicitudes indicadas por las areas de acero top y bot de todos los tramos
 *     Md,Vd,Ml,Vl: fuerzas muertas y vivas de todos los tramos
 *
 */

public class Pprincipal extends AppCompatActivity {

    /**
     * RigidezViga, fuerzas and diagrama each overwrite this with S[i] minus both rigid lengths, so
     * it holds the clear span of whichever span was processed last.
     */
    static double L;   // Luz libre
    /**
     * Filled by propiedades from the section table. flexion multiplies them by 100 to work in
     * centimetres. When the table gives b as 0, propiedades copies bw into b, so the section is
     * handled as rectangular.
     */
    static double b, bw, h, t; //b:ancho ala de la viga, bw:Ancho alma de la viga, h:Peralte de la viga, t:espesor de la losa
    static int nv; // nv: numero de tramos

    /**
     * propmat reloads these from the database inside Rigideces on each analysis, and refuerzo then
     * divides fc, fy and fy1 by 10 in place. The stiffness step therefore sees table values, while
     * flexion and corte see the scaled ones.
     */
    static double E, Eacero, fc, fy, fy1; // fc: resistencia del concreto, fy: Fluencia del acero, fy1: Fluencia del acero transversal, E: Modulo de elasticidad del concreto, Eacero: Modulo de elasticidad del acero
    /**
     * flexion raises AreaMaximaAcero to the largest top or bottom area over all stations and
     * overwrites AreaMinimaAcero with its minimum area on every call. AreaCanastilla is the area
     * of the continuous cage bars, which is subtracted before extra bars are sized.
     */
    double AreaMaximaAcero, AreaMinimaAcero, AreaCanastilla; // Areas de acero maxima, minima y de la canastilla
    /**
     * true sends refuerzo and corte down the beam path (cage search, width checks, stirrup
     * layout); false sends them down the slab path.
     */
    static boolean tipoviga; //Decide si es viga o losa

    /**
     * Ms1 and Ms2 give an extra moment at the left and right end of each span. diagrama
     * interpolates their absolute values along the span and passes the result to Combina as the
     * term d. For shear it uses (|Ms1|+|Ms2|)/L instead.
     */
    static double[] Ms1 = new double[32], Vs1 = new double[32], Ms2 = new double[32], Vs2 = new double[32];
    /**
     * Index 1 holds the combined maximum or minimum at the station Combina has just processed.
     * Index 2 holds the envelope over all spans, written by verMaxMinTramo.
     */
    static double[] Mu_max = new double[3], Vu_max = new double[3], Vu_min = new double[3], Mu_min = new double[3];
    /**
     * Per-span extremes of the station envelopes, filled by verMaxMinTramo. Station 0 is the
     * starting value and stations 1 to 10 are compared against it.
     */
    static double[] Mmax = new double[32], Vmax = new double[32], Mmin = new double[32], Vmin = new double[32];
    /**
     * Resisting moments of the bars finally chosen. Mr1[y] comes from the top area with web width
     * and has nv+1 entries in use. Mr2[y] comes from the bottom area with flange width. corte
     * turns their difference into a shear.
     */
    static double[] Mr1 = new double[32], Mr2 = new double[32];
    /**
     * Station index from 0 to 10 where Mmax of the span occurs. It is left at 0 when station 0
     * already holds the largest value.
     */
    static int[] Xmumax = new int[32];
    /**
     * Start coordinate of each span as the sum of the earlier spans' lengths. verMaxMinTramo
     * replaces the array with one of length nv+1, so Sacum[1] stays 0.
     */
    static double[] Sacum = new double[32];
    static String LogFlexion1, LogFlexion2, LogFlexion3, LogDFlexion1, LogDFlexion2, LogDFlexion3, LogCorte1, LogCorte2, LogCorte3, LogCorte4, LogCorte5;
    /**
     * Second index 0..10 marks eleven stations at tenths of the clear span. Xpdibujo is measured
     * from the span's left node, so station 0 sits at ri. The max arrays are clipped to be no less
     * than 0 and the min arrays no more than 0.
     */
    static double[][] Xpdibujo = new double[32][12], Mpdibujomax = new double[32][12], Mpdibujomin = new double[32][12], Vpdibujomax = new double[32][12], Vpdibujomin = new double[32][12];
    /**
     * Distributed loads per span, indices 1..nv. fuerzas adds self-weight and the wViga/wNorma
     * terms times AnchoColaborante before computing fixed-end actions.
     */
    static double[] wViva = new double[30], wMuerta = new double[30];
    /**
     * iapoyosseleccionado is the active tool: 0 none, 1 supports, 2 point force, 3 distributed
     * load, 4 move, 5 span length. iapoyos picks which of five support icons cambiarApoyo shows.
     */
    static int iapoyos = 0, iapoyosseleccionado = 0;

    /**
     * Width at each node, indices 1..nv+1. rirj copies the full width into the rigid length of
     * both spans that meet at the node.
     */
    static double[] bApoyo = new double[32];
    /**
     * Imposed vertical displacement per node. fuerzas turns the difference between the two nodes
     * of a span into a settlement load.
     */
    static double[] AsNud = new double[32];
    /**
     * Column heights below and above each node. Rigideces uses them only when the matching LabelI
     * or LabelS is not "none".
     */
    static double[] Hinf = new double[32], Hsup = new double[32];
    static double[] S = new double[32];
    /**
     * Code0 holds one support code per node. Codigos, main_program and refuerzo compare it with
     * "Col", "E", "F", "A", "R" and "".
     */
    static String[] Code0 = new String[32], LabelI = new String[32], LabelS = new String[32], Label = new String[32];
    static int[] indexS = new int[32], indexI = new int[32], indexV = new int[32];
    /**
     * code1[1][i] is the rotation code of the beam end arriving at node i, code1[2][i] the
     * vertical code, and code1[3][i] the rotation of the beam end leaving node i.
     * code2[1..4][span] lists a span's left vertical, left rotation, right vertical and right
     * rotation codes. A code of 0 marks a restrained direction.
     */
    static int[][] code1 = new int[32][32], code2 = new int[32][32];
    /**
     * Rotation code where columns attach at each node. It is 0 for "R", "E" and "A" nodes, and
     * Rigideces then adds the column term to K[0].
     */
    static int[] code3 = new int[32];
    static double[] ri = new double[32], rj = new double[32];
    static int nx;
    /**
     * Upper band of the symmetric stiffness matrix, stored by diagonals: entry (k, k+d) sits at
     * d*nx + k, so K[1..nx] is the main diagonal. nx*Mb slots are used, and they must fit in 300;
     * for example nx=20 with Mb=4 uses 80. The solver reads only indices from 1.
     */
    static double[] K = new double[300];
    static double[] C = {0, 1.4, 1.7, 0, 1.25, 1.25, 1, 0.9, 0, 1};
    /**
     * Read in triples by Combina: entries 3o, 3o+1 and 3o+2 multiply the dead effect, the live
     * envelope and the extra term d of combination o, for o from 0 to numcombi-1.
     */
    static double[] Combi;
    /**
     * Largest count of nonzero codes among the spans' four ends. The solvers use Mb-1 as the
     * number of off-diagonals they visit.
     */
    static int Mb; // Numero de variables en extremos
    /**
     * Up to four point loads per span at indices 1..4, each with its distance from the span's left
     * node. PLoad compares that distance with the rigid lengths.
     */
    static double[][] FuPuntual = new double[32][5], DistanciaPuntual = new double[32][5];
    /**
     * Row k is a degree of freedom. Column 0 is the dead-load case and column i is live load on
     * span i alone. paso1 to paso3 solve all columns at once, leaving displacements in place.
     */
    static double[][] f = new double[70][32];// fuerzas
    /**
     * Fixed-end moments and shears at stations 0..10 for dead (Md, Vd) and live (Ml, Vl) loads of
     * each span. diagrama adds them to the moments caused by the joint displacements.
     */
    static double[][] Md = new double[32][32], Vd = new double[32][32], Ml = new double[32][32], Vl = new double[32][32];
    /**
     * Scratch accumulators: the load helpers add station values here, and diagrama reuses them as
     * the per-load-case vector handed to Combina.
     */
    static double[] M = new double[32], V = new double[32];
    static int indexC; // index para combinar cargas
    /**
     * inestable is set by paso1 on a negative pivot and cleared at the start of main_program.
     * dibujaadiseno is true only when all four design checks pass.
     */
    static boolean inestable = false, dibujaadiseno;
    static String TipoApoyo, STCombi, L_Concreto, L_Acero, L_AEstribo, L_Secciones, Sabj, Sarr, STNorma, PesoLosa;
    /**
     * peralted is the effective depth in centimetres that flexion computes. refuerzo reuses it for
     * resisting moments and divides it by 100 when shifting bar cut points.
     */
    static double VoMdrawing, Ldrawing, Fdrawing, Ddrawing, Wdrawing, habj, harr, wNorma, peralted, aapoyo, aasentamiento;
    /**
     * Set to 1 by the touch listener when the matching field holds a value, otherwise 0.
     */
    static int parametroLong, parametrofuerza, parametroW;
    static String StBCan1, StBCan2;
    static String[] StBTop1 = new String[32], StBBot1 = new String[32], StBTop2 = new String[32], StBBot2 = new String[32];
    /**
     * Bar counts of the chosen cage. barrasacero adds them to the extra bars when it checks
     * whether a layer fits the web.
     */
    int ncan1, ncan2;
    /**
     * AreaTopViga and AreaBotViga are the areas barrasacero picked plus the cage area. Dbarramin
     * is the diameter of the smaller selected bar and feeds the stirrup spacing limits in corte.
     */
    static double AreaTopViga, AreaBotViga, Dbarramin;
    /**
     * User-chosen bar names. When either is non-empty, BarrasSeleccionadas fills the bar tables
     * with these two alternating.
     */
    static String AceroSeleccion1 = "", AceroSeleccion2 = "";
    static double wViga, AnchoColaborante;
    /**
     * EI and GA are overwritten by propiedades for the beam and by propiedadesCol for a column, so
     * whichever ran last decides their value. Pmuerto is self-weight per length from
     * MetradoPesoMuerto.
     */
    static double EI, GA, Pmuerto;
    boolean error_flag;
    /**
     * Number of bar layers. It divides bar counts in the width checks and enters the cover depth.
     * main_program turns 0 into 1 before any design step.
     */
    static double NumCapas;
    /**
     * Per-span stirrup text, or a message resource, written by corte.
     */
    static String[] SCorte = new String[32];

    /**
     * Two coordinates per span that bound where extra top or bottom bars stop, filled by refuerzo.
     */
    static double[][] LongTop = new double[32][2], LongBot = new double[32][2];

    /**
     * Bar areas paired index by index with AceroBarras. BarrasSeleccionadas rewrites both arrays
     * before each design, so the search loops see either these defaults or the user's two bars
     * alternating.
     */
    double[] AreaBarras = {0.71, 0.71, 1.29, 1.99, 2.84, 5.1, 10.06, 10.06};
    String Barra1, Barra2, AceroBarras[] = {"3/8", "3/8", "1/2", "5/8", "3/4", "1", "1 3/8", "1 3/8"};
    double[][] AreaAceroTop = new double[32][12];  // top bars required area (cm2)
    double[][] AreaAceroBot = new double[32][12];  // bottom bars required area (cm2)
    double[] AreaMaximaPosi = new double[32];   // Max. positive moment area required (cm2)
    /**
     * Each flag is set true at the start of main_program and only switched to false by the checks
     * in flexion, refuerzo, barrasacero and corte.
     */
    boolean parametroflexion, parametroseccion, parametrodisenoflexion1, parametrodisenoflexion2, parametrocorte;   // Verificaciones del diseno
    /**
     * Ssuma is the total length of all spans. Vultimomaximo is the largest absolute shear over
     * stations 1 to 10 of every span, used by corte for the section limit.
     */
    static double Ssuma, Vultimomaximo;
    /**
     * Number of load combinations Combina scans in Combi.
     */
    static int numcombi;

    /**
     * Builds the screen, computes self-weight and wires every tool button. The active tool lives
     * in the static iapoyosseleccionado, and cambiarApoyo redraws icons and input panels after
     * each change.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pprincipal);

        // Keeps the soft keyboard hidden until a field is touched.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Called before any view setup. If a section or material label is still null it shows a
        // message and finishes the activity.
        MetradoPesoMuerto();

        final ImageButton BApoyos = findViewById(R.id.apoyo);
        final ImageButton Bpuntual = findViewById(R.id.puntual);
        final ImageButton Bdistribuida = findViewById(R.id.distribuida);
        final ImageButton BMover = findViewById(R.id.Mover_Button);
        final ImageButton BLongitud = findViewById(R.id.Longitud_Button);
        final ImageButton bresultados = findViewById(R.id.Resultados_Button);
        final ImageButton bmenu = findViewById(R.id.menu_principal);
        final ImageButton bacero = findViewById(R.id.Acero_Button);
        final ImageButton bsismo = findViewById(R.id.Sismo_Button);

        final DrawingView vista = findViewById(R.id.ImageView_dibuja);

        // Draws the initial icons and panels for whatever tool the static state already holds.
        cambiarApoyo(BApoyos, Bpuntual, Bdistribuida, BLongitud, BMover);


        BApoyos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first tap selects the support tool and resets the pending support to its
                // defaults (type "F", no columns, iapoyos 0). A tap while it is already selected
                // opens the apoyos screen instead.
                if (iapoyosseleccionado != 1) {
                    iapoyosseleccionado = 1; //Default
                    aapoyo = 0;
                    TipoApoyo = "F";
                    habj = 0;
                    harr = 0;
                    Sabj = "none";
                    Sarr = "none";
                    iapoyos = 0;
                    cambiarApoyo(BApoyos, Bpuntual, Bdistribuida, BLongitud, BMover);
                } else { //Pantalla apoyos
                    Intent intent_apoyo = new Intent(Pprincipal.this, apoyos.class);
                    startActivity(intent_apoyo);
                }
            }
        });

        Bpuntual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: selecting makes point forces the active tool, and a second tap returns
                // to tool 0 so no input panel shows.
                if (iapoyosseleccionado != 2) {
                    iapoyosseleccionado = 2;
                    cambiarApoyo(BApoyos, Bpuntual, Bdistribuida, BLongitud, BMover);
                } else { // Deselecciona
                    iapoyosseleccionado = 0;
                    cambiarApoyo(BApoyos, Bpuntual, Bdistribuida, BLongitud, BMover);
                }
            }
        });

        Bdistribuida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for distributed load (tool 3), which shows the load field and the
                // live/dead choice.
                if (iapoyosseleccionado != 3) {
                    iapoyosseleccionado = 3;
                    cambiarApoyo(BApoyos, Bpuntual, Bdistribuida, BLongitud, BMover);
                } else { // Deselecciona
                    iapoyosseleccionado = 0;
                    cambiarApoyo(BApoyos, Bpuntual, Bdistribuida, BLongitud, BMover);
                }
            }
        });

        BLongitud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the span-length tool (tool 5).
                if (iapoyosseleccionado != 5) {
                    iapoyosseleccionado = 5;
                    cambiarApoyo(BApoyos, Bpuntual, Bdistribuida, BLongitud, BMover);
                } else { // Deselecciona
                    iapoyosseleccionado = 0;
                    cambiarApoyo(BApoyos, Bpuntual, Bdistribuida, BLongitud, BMover);
                }
            }
        });

        BMover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the move tool (tool 4), which shows no input panel.
                if (iapoyosseleccionado != 4) {
                    iapoyosseleccionado = 4;
                    cambiarApoyo(BApoyos, Bpuntual, Bdistribuida, BLongitud, BMover);
                } else { // Deselecciona
                    iapoyosseleccionado = 0;
                    cambiarApoyo(BApoyos, Bpuntual, Bdistribuida, BLongitud, BMover);
                }
            }
        });

        bacero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_momento = new Intent(Pprincipal.this, AceroSeleccion.class);
                startActivity(intent_momento);
            }
        });

        bsismo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_momento = new Intent(Pprincipal.this, MomentoSismo.class);
                startActivity(intent_momento);
            }
        });

        bresultados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the whole analysis and design on the current static model. It starts
                // Resultados only if every check passes and the structure is stable.
                main_program();
            }
        });

        bmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this activity. The static model stays in memory.
                Pprincipal.this.finish();
            }
        });

        // Each touch first copies the current field values into static fields for the active tool.
        // It then returns false, so the event is not consumed and the view's own touch handling
        // still runs.
        vista.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lee los datos de la herramienta seleccionada
                if (iapoyosseleccionado == 2) {
                    EditText fpuntual = findViewById(R.id.fuerzapuntual);
                    EditText dpuntual = findViewById(R.id.dist);
                    // Prefixing "0" lets an entry such as ".5" parse as 0.5. An empty force field
                    // sets parametrofuerza to 0, and an empty distance is read as 0.
                    if (fpuntual.getText().length() != 0) { // Hay alguna fuerza
                        Fdrawing = Double.parseDouble("0" + fpuntual.getText().toString());
                        if (dpuntual.getText().length() != 0) { // Si se puede obtener una distancia
                            Ddrawing = Double.parseDouble("0" + dpuntual.getText().toString());
                        } else {
                            Ddrawing = 0;
                        }
                        parametrofuerza = 1;
                    } else {
                        parametrofuerza = 0;
                    }
                }

                if (iapoyosseleccionado == 3) {
                    EditText Cdist = findViewById(R.id.Cdist);
                    RadioButton VivaButton = findViewById(R.id.VivaButton);
                    if (Cdist.getText().length() != 0) { // Hay alguna carga
                        Wdrawing = Double.parseDouble("0" + Cdist.getText().toString());
                        // VoMdrawing is 1 for live load and 0 for dead load, taken from the radio
                        // button at the moment of the touch.
                        if (VivaButton.isChecked()) {
                            VoMdrawing = 1; // Viva
                        } else {
                            VoMdrawing = 0; // Muerta
                        }
                        parametroW = 1;
                    } else {
                        parametroW = 0;
                    }
                }

                if (iapoyosseleccionado == 5) {
                    EditText Cdist = findViewById(R.id.LongitudTramo);
                    // parametroLong is 1 only when a length was typed. Ldrawing keeps its old
                    // value otherwise.
                    if (Cdist.getText().length() != 0) { // Hay alguna longitud
                        Ldrawing = Double.parseDouble("0" + Cdist.getText().toString());
                        parametroLong = 1;
                    } else {
                        parametroLong = 0;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Numbers the unknowns node by node from left to right. It then builds each span's four codes,
     * the band width Mb and the column codes. Rigideces, fuerzas and diagrama all index through
     * these codes, so Codigos must run after Code0 is filled and before them.
     */
    private void Codigos() {          // Assembling code

        nx = 0; // Numero de grados de libertad
        for (int i = 1; i <= nv + 1; i++) {
            code1[1][i] = 0; // Codigo por momento

            if (i > 1) {
                // Every node except the first gets a rotation for the beam arriving from the left,
                // unless its code is "E".
                if (!Code0[i].equals("E")) {
                    nx = nx + 1;
                    code1[1][i] = nx;
                }
            }
            code1[2][i] = 0; // Codigo por fuerza vertical

            // Only nodes whose code is not "Col", "E", "F" or "A" are free to move vertically, for
            // example "R" and "".
            if (!Code0[i].equals("Col") && !Code0[i].equals("E") && !Code0[i].equals("F") && !Code0[i].equals("A")) {
                nx = nx + 1;
                code1[2][i] = nx;
            }

            code1[3][i] = 0;
            if (i <= nv) {
                // By default the beam leaving node i shares the rotation of the beam arriving
                // there, so both spans turn together.
                code1[3][i] = code1[1][i];
            }

            // Las articulaciones tienen un grado de libertad propio
            if (i <= nv && (Code0[i].equals("A") || Code0[i].equals("R")) || i == 1 && !Code0[i].equals("E")) {
                nx = nx + 1;
                code1[3][i] = nx;
            }
        }

        // Worked case, nodes "F", "", "F": node 1 gets rotation 1; node 2 gets rotations 2 and
        // vertical 3; node 3 gets rotation 4. nx is 4, span 1 codes are {0,1,3,2} and span 2 codes
        // are {3,2,0,4}, so Mb is 3.
        Mb = 0;
        for (int i = 1; i <= nv; i++) {
            int indexmb = 0;
            code2[1][i] = code1[2][i]; // Para la matriz de rigideces
            code2[2][i] = code1[3][i];
            code2[3][i] = code1[2][i + 1];
            code2[4][i] = code1[1][i + 1];
            Log.v("CodigoViga", Double.toString(code2[1][i]) + " " + Double.toString(code2[2][i]) + " " + Double.toString(code2[3][i]) + " " + Double.toString(code2[4][i]) + " ");

            // Counts the free ends of this span. The largest count over all spans becomes Mb.
            for (int j = 1; j <= 4; j++) {// ancho de banda necesario para la matriz de rigideces
                if (code2[j][i] > 0) {
                    indexmb++;
                }
            }
            if (indexmb > Mb) {
                Mb = indexmb;
            }
        }

        for (int i = 1; i <= nv; i++) {
            // Columns at a node share the rotation of the beam leaving it. The last node has no
            // leaving beam, so it takes the arriving rotation.
            code3[i] = code1[3][i];
        }

        code3[nv + 1] = code1[1][nv + 1];

        for (int j = 1; j <= nv + 1; j++) {
            // Nodes coded "R", "E" or "A" get 0, so a column there has no rotation to stiffen.
            if (Code0[j].equals("R") || Code0[j].equals("E") || Code0[j].equals("A")) {
                code3[j] = 0;
            }
            Log.v("CodigoColumna", Double.toString(code3[j]));
        }

    }

    /**
     * Assembles the global banded stiffness K from every span and every column. It reloads
     * materials and section first, and leaves EI and GA holding the last column's values, which is
     * why fuerzas and diagrama reload beam properties.
     */
    private void Rigideces() {
        double[] RigColumna = new double[2];
        double[] RigViga = new double[11];
        int i, j;

        // Clears only the nx*Mb band slots this model uses.
        for (i = 1; i <= nx * Mb; i++) {
            K[i] = 0; // inicializa la matriz de rigideces
        }

        // propmat must come first because propiedades multiplies by E to get EI and GA.
        propmat(L_Concreto, L_Acero, L_AEstribo);
        propiedades(L_Secciones);
        Log.v("EI", Double.toString(EI));
        Log.v("GA", Double.toString(GA));

        for (i = 1; i <= nv; i++) {
            // Negative rigid lengths are treated as 0, so the span is analysed with its full
            // length.
            double r1 = ri[i] < 0 ? 0 : ri[i];
            double r2 = rj[i] < 0 ? 0 : rj[i];
            RigidezViga(S[i], r1, r2, EI, GA, RigViga);

            for (j = 1; j <= 10; j++) {
                Log.v("RigViga", Double.toString(RigViga[j]));
            }

            // o is the start of row j in the packed triangle: RigViga[j(j-1)/2 + l] is entry
            // (j,l). o still advances by j when a row is skipped, so later rows stay aligned.
            int o = 0;
            // Como es simetrica la matriz basta con un triangulo
            for (j = 1; j <= 4; j++) {
                int k = code2[j][i];

                if (k <= 0) {
                    o = o + j;
                    continue;
                }

                for (int l = 1; l <= j; l++) {
                    int m = code2[l][i];

                    if (m <= 0) {
                        continue;
                    }
                    // Maps the pair of codes to band storage. For example, with nx=4, k=3 and m=1
                    // this gives 1 + 2*4 = 9, the entry on diagonal 2 of row 1.
                    if (m > k) {
                        m = (m - k) * nx + k;
                    } else {
                        m = m + (k - m) * nx;
                    }
                    K[m] = K[m] + RigViga[o + l];
                }
                o = o + j;
            }
        }
        for (i = 1; i <= nv + 1; i++) {
            // RIGIDEZ DE UNA COLUMNA SUPERIOR
            if (!LabelS[i].equals("none")) {
                // Overwrites the shared EI and GA with column values.
                propiedadesCol(LabelS[i]);

                // The upper column passes GA as 0, so Lambda is 0 and its stiffness is 4EI/H. The
                // lower column below includes shear deformation.
                RigidezColumna(Hsup[i], EI, 0, RigColumna);

                int k = code3[i];
                Log.v("RigColumnSup", Double.toString(RigColumna[1]));
                K[k] = K[k] + RigColumna[1];// agrega la rigidez de la columna
            }
            //RIGIDEZ DE UNA COLUMNA INFERIOR
            if (!LabelI[i].equals("none")) {

                propiedadesCol(LabelI[i]);

                RigidezColumna(Hinf[i], EI, GA, RigColumna);

                int k = code3[i];
                K[k] = K[k] + RigColumna[1]; // agrega la rigidez de la columna
                Log.v("RigColumnSup", Double.toString(RigColumna[1]));
            }
        }

        for (i = 1; i <= nx * Mb; i++) {
            Log.v("Rigideces", Double.toString(K[i]));
        }
    }

    /**
     * Fills RigViga with the packed lower triangle of a 4x4 span stiffness in the order left
     * vertical, left rotation, right vertical, right rotation. It includes shear deformation
     * through Lambda and rigid end lengths r1, r2. Example: Ls=5, no rigid ends, EI=1000, GA=0
     * gives KB=200, RigViga[1]=96, RigViga[3]=800 and RigViga[8]=400.
     */
    private void RigidezViga(double Ls, double r1, double r2, double EI, double GA, double[] RigViga) {

        double KB; // Kb Valor comun de la viga

        // Writes the shared static L as a side effect. Callers such as diagrama rely on it
        // afterwards.
        L = Ls - r1 - r2; //L (m) Luz libre

        double Lambda = 0.0;
        // With GA at 0 shear deformation is ignored and Lambda stays 0.
        if (GA > 0.0) {
            Lambda = (12 * EI) / (GA * L * L);
        }
        KB = EI / ((1.0 + Lambda) * L);

        // KBr is 6EI/((1+Lambda)L²) and KBRIG is 12EI/((1+Lambda)L³). KBLI and KBLJ carry the
        // vertical terms out to the rigid ends by adding KBRIG times each length.
        double KBr = (6 * KB) / L;
        double KBRIG = KBr * 2 / L;
        double KBLI = KBRIG * r1 + KBr; // lado izquierdo
        double KBLJ = KBRIG * r2 + KBr; // lado derecho
        double KBii = (4 + Lambda) * KB;

        // Triangulo de la matriz simetrica
        RigViga[3] = KBii + (KBLI + KBr) * r1;
        // Rotation terms grow by the rigid lengths times the vertical terms, since a rotation at
        // the joint also moves the face of the rigid end vertically.
        RigViga[8] = (2 - Lambda) * KB + r1 * KBr + KBLI * r2;
        RigViga[10] = KBii + r2 * (KBr + KBLJ);
        RigViga[1] = KBRIG;
        RigViga[6] = KBRIG;
        RigViga[4] = -KBRIG;
        RigViga[2] = KBLI;
        RigViga[5] = -KBLI;
        RigViga[7] = KBLJ;
        RigViga[9] = -KBLJ;
    }

    /**
     * H is the column height. Only the rotational stiffness at the joint is returned, in
     * RigColumna[1].
     */
    private void RigidezColumna(double H, double EI, double GA, double[] RigColumna) {

        // Example: EI=1000, H=4 and GA=0 give Lambda 0 and Kcol = 4*1000/4 = 1000. A positive GA
        // lowers Kcol toward EI/H as Lambda grows.
        double Lambda, Kcol;

        Lambda = 0.0;
        if (GA > 0.0) {
            Lambda = (12 * EI) / (GA * H * H);
        }

        Log.v("FunRigCol", Double.toString(EI) + " " + Double.toString(GA) + " " + Double.toString(H));
        Kcol = (4 + Lambda) / (Lambda + 1) * EI / H;
        RigColumna[1] = Kcol;
    }

    /**
     * Builds the load matrix f and the fixed-end station values per span. Column 0 collects all
     * dead effects (distributed load, point loads, settlement). Column i collects only the
     * distributed live load of span i, which lets Combina place live load span by span.
     */
    private void fuerzas() {
        int i, j, k;
        double[] ME1 = new double[5]; // Para las fuerzas muertas
        double[] ME2 = new double[5]; // Para las fuerzas vivas

        // Reloads the beam section, because Rigideces left column values in EI and GA, and the
        // settlement load needs the beam's EI and GA.
        propiedades(L_Secciones);

        for (i = 1; i <= nx; i++) { // Inicializando la matriz de fuerzas
            for (j = 0; j <= 22; j++) {
                f[i][j] = 0;
            }
        }

        for (i = 1; i <= nv; i++) {

            // Clear span between the rigid ends, shared through the static L with the load
            // helpers.
            L = S[i] - ri[i] - rj[i];

            // Fuerzas de empotramiento del tramo
            for (j = 1; j <= 4; j++) {
                ME1[j] = 0;
                ME2[j] = 0;
            }

            // Dead load is the user's load plus self-weight plus wViga times AnchoColaborante.
            // Live load adds wNorma times AnchoColaborante.
            double WD = wMuerta[i] + Pmuerto; // CM + Peso propio
            double WL = wViva[i]; // CV

            WD = WD + wViga*AnchoColaborante;
            WL = WL + wNorma*AnchoColaborante;

            Log.v("Wd", Double.toString(WD));
            Log.v("WL", Double.toString(WL));

            // M and V are reset before each load group because wLoad, PLoad and AsentamientoLoad
            // only add into them.
            for (j = 0; j <= 10; j++) {
                M[j] = 0;
                V[j] = 0;
            }
            if (WD != 0) {
                wLoad(L, ri[i], rj[i], WD, ME1);
            }

            // Cargas puntuales
            for (j = 1; j <= 4; j++) {
                // Only non-zero forces are applied, so unused slots with value 0 cost nothing.
                double a = DistanciaPuntual[i][j];
                double P = FuPuntual[i][j];
                if (P != 0) {
                    PLoad(L, ri[i], rj[i], P, a, ME1);
                }
            }
            // A settlement difference between the two nodes of the span acts as a dead load. Equal
            // settlement at both ends adds nothing.
            if (AsNud[i + 1] - AsNud[i] != 0) {
                AsentamientoLoad(L, ri[i], rj[i], AsNud[i + 1] - AsNud[i], EI, ME1, GA);
            }

            for (j = 0; j <= 10; j++) {
                // Saves the dead station values before M and V are cleared for the live group.
                Md[i][j] = M[j];
                Vd[i][j] = V[j];
            }
            for (j = 0; j <= 10; j++) {
                M[j] = 0;
                V[j] = 0;
            }

            // Live load here is only the distributed value. Point loads and settlement stay in the
            // dead case.
            if (WL != 0) {
                wLoad(L, ri[i], rj[i], WL, ME2);
            }
            for (j = 0; j <= 10; j++) {
                Ml[i][j] = M[j];
                Vl[i][j] = V[j];
            }

            for (j = 1; j <= 4; j++) {
                // Adds the span's equivalent nodal loads into f at its four codes and skips
                // restrained ends. Dead goes to column 0 and live to column i.
                k = code2[j][i];
                if (k > 0) {
                    // Mover los momentos y fuerzas verticales a la matriz de fuerzas
                    f[k][0] = f[k][0] + ME1[j];
                    f[k][i] = f[k][i] + ME2[j];
                }
            }
        }

        for (i = 1; i <= nx; i++) {
            for (int o = 0; o <= 22; o++) {
                Log.v("Fuerzas", Double.toString(f[i][o]));
            }
        }
    }

    /**
     * Fixed-end actions from a relative settlement between the two ends. Example: EI=1000, L=5,
     * AsNud=0.01, GA=0 give FixEndCij=0.96 and FixEndVij=2.4, so station moments run linearly from
     * -2.4 at the left to +2.4 at the right, and shear is 0.96 throughout.
     */
    private void AsentamientoLoad(double L, double r1, double r2, double AsNud, double EI, double[] ME1, double GA) {
        Log.v("EI", Double.toString(EI));

        double Lambda1, FixEndCij1, FixEndVij1;

        Lambda1 = 0.0;
        if (GA > 0.0) {
            Lambda1 = (12 * EI) / (GA * L * L);
        }

        FixEndCij1 = (12 * EI * AsNud / (L * L * L * (1 + Lambda1)));
        FixEndVij1 = (6 * EI * AsNud / (L * L * (1 + Lambda1)));

        // Fixed End reaction
        ME1[1] = ME1[1] - FixEndCij1;
        // The rigid end lengths add the shear times the arm to the end moments.
        ME1[2] = ME1[2] - FixEndVij1 - FixEndCij1 * r1;
        ME1[3] = ME1[3] + FixEndCij1;
        ME1[4] = ME1[4] - FixEndVij1 + FixEndCij1 * r2;


        double XSi = 0; // Distancia al extremo izquierdo
        double deltaX = L / (10); // Tamano de los 10 tramos en que se divide la viga

        for (int w = 0; w <= 10; w++) { // Llenando las matrices de momento flector y fuerza vertical
            V[w] = V[w] + FixEndCij1;
            M[w] = M[w] - FixEndVij1 + FixEndCij1 * XSi;

            XSi = XSi + deltaX;
        }
    }

    /**
     * Fixed-end actions of a uniform load on the clear span, with the load on the rigid ends added
     * straight to the joints. Example: W=10, L=6 give end shear 30 and end moment 30. Station
     * moments are -30 at both ends and +15 at midspan, and shear runs from +30 to -30.
     */
    private void wLoad(double L, double r1, double r2, double W, double[] ME1) { // Carga uniformemente distribuida

        double FixEndCij = (W * L / 2); // Fuerza cortante en los extremos
        double FixEndVij = (FixEndCij * L / 6); // Momento de empotramiento

        // W*r1 and 0.5*W*r1² are the force and moment of the load lying on the rigid end.
        ME1[1] = ME1[1] - FixEndCij - W * r1;
        ME1[2] = ME1[2] - FixEndVij - FixEndCij * r1 - 0.5 * W * r1 * r1;
        ME1[3] = ME1[3] - FixEndCij - W * r2;
        ME1[4] = ME1[4] + FixEndVij + FixEndCij * r2 + 0.5 * W * r2 * r2;

        double XSi = 0; // Distancia al extremo izquierdo
        double deltaX = L / 10.0; // Tamano de los 10 tramos en que se divide la viga
        for (int w = 0; w <= 10; w++) { // Llenando las matrices de momento flector y fuerza vertical
            V[w] = V[w] + FixEndCij - W * XSi;
            M[w] = M[w] - FixEndVij + FixEndCij * XSi - 0.5 * W * XSi * XSi;

            XSi = XSi + deltaX;
        }
    }

    /**
     * Fixed-end actions of a point load P at distance a from the left node. Example: L=6, no rigid
     * ends, P=12, a=2 give Xji=1/3 and mee=16, moments 10.667 at the left and 5.333 at the right,
     * and end shears 8.889 and 3.111.
     */
    private void PLoad(double L, double r1, double r2, double P, double a, double[] ME1) {
        // A load on a rigid end goes straight to that joint as force and moment. The return skips
        // the station loop, so such a load adds nothing to M or V along the clear span.
        if (a <= r1) { // Carga sobre el extremo rigido izquierdo
            ME1[1] = ME1[1] - P;
            ME1[2] = ME1[2] - P * a;
            return;
        }
        double aL = a - r1;
        if (aL >= L) { // Carga sobre el extremo rigido derecho
            ME1[3] = ME1[3] - P;
            ME1[4] = ME1[4] + (r1 + L + r2 - a) * P;
            return;
        }

        double Xji = aL / L; // Relacion entre la distancia a la carga y la luz
        double Xij = 1.0 - Xji;
        double mee = P * L * Xji * Xij;
        double FixEndVij = mee * Xij;
        double FixEndVji = mee * Xji;
        double FixEndCij = Xij * P + (FixEndVij - FixEndVji) / L;
        double FixEndCji = P - FixEndCij;

        // Fixed End reaction
        ME1[1] = ME1[1] - FixEndCij;
        ME1[2] = ME1[2] - FixEndVij - FixEndCij * r1;
        ME1[3] = ME1[3] - FixEndCji;
        ME1[4] = ME1[4] + FixEndVji + FixEndCji * r2;

        double deltaX = L / 10.0; // size of the 10 divisions
        double XSi = 0;
        for (int w = 0; w <= 10; w++) {
            V[w] = V[w] + FixEndCij;
            M[w] = M[w] - FixEndVij + FixEndCij * XSi;

            // The jump in shear and the kink in moment apply only at stations strictly past the
            // load, so a station exactly at the load still shows the left-hand values.
            if (XSi > aL) {
                V[w] -= P;
                M[w] -= (XSi - aL) * P;
            }

            XSi = XSi + deltaX;
        }

    }

    /**
     * Forward elimination on the banded K in place. It subtracts multiples of each pivot row from
     * the following rows inside the band and leaves the multiplier entries K(j, j+q) unchanged,
     * because paso2 and paso3 read them afterwards.
     */
    private void paso1() {

        int p = Mb - 1;

        for (int j = 1; j <= nx - 1; j++) {
            double Kjj = K[j];

            // A negative pivot is reported as an unstable structure and stops elimination. A zero
            // pivot is skipped without elimination.
            if (Kjj < 0.0) {
                Toast.makeText(Pprincipal.this, getResources().getString(R.string.Estin), Toast.LENGTH_LONG).show();
                inestable = true;
                return;
            } else if (Kjj > 0.0) {
                // Near the end of the matrix fewer rows remain, so the band reach p shrinks to
                // nx-j.
                if (p > nx - j) {
                    p = nx - j;
                }

                int o = j;
                for (int q = 1; q <= p; q++) {
                    o = o + nx;
                    double Kjm = K[o];

                    if (Kjm != 0) {
                        Kjm = Kjm / Kjj;

                        int k = j + q;
                        int l = o;

                        for (int t = q; t <= p; t++) {
                            // Row j+q loses Kjm times row j for every column still inside the
                            // band.
                            K[k] = K[k] - K[l] * Kjm;

                            l = l + nx;
                            k = k + nx;
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the same elimination steps to every load column 0..nv of f, recomputing each
     * multiplier as K(j,j+q)/K(j,j). It must run after paso1, whose reduced K it reads.
     */
    private void paso2() {
        int p, o;
        p = Mb - 1;

        for (int j = 1; j <= nx - 1; j++) {
            double Kjj = K[j];
            if (Kjj > 0.0) {
                if (p > nx - j) {
                    p = nx - j;
                }

                o = j;

                for (int q = 1; q <= p; q++) {
                    o = o + nx;
                    double Kjm = K[o];
                    if (Kjm != 0.0) {
                        Kjm = Kjm / Kjj;

                        int k = j + q;
                        for (int c = 0; c <= nv; c++) {
                            f[k][c] = f[k][c] - f[j][c] * Kjm;
                        }
                    }
                }
            }

        }
    }

    /**
     * Back substitution from the last unknown upward: each row subtracts the already solved
     * unknowns inside the band and then divides by its pivot. Afterwards f holds displacements for
     * every load case.
     */
    private void paso3() {
        int p;
        int o;

        p = 0;
        for (int i = nx; i >= 1; i--) {

            double u = K[i];
            // A row with a zero pivot is left as it is.
            if (u != 0) {
                o = i;

                for (int j = 1; j <= p; j++) {
                    o = o + nx;
                    u = K[o];

                    for (int k = 0; k <= nv; k++) {
                        f[i][k] = f[i][k] - u * f[i + j][k];
                    }
                }

                for (int k = 0; k <= nv; k++) {
                    f[i][k] = f[i][k] / K[i];
                }
            }
            // Walking upward, each row can reach one more solved unknown, up to Mb-1.
            if (p < Mb - 1) {
                p = p + 1;
            }

        }
    }

    /**
     * For each span it turns the solved joint displacements into end moments and adds the
     * fixed-end station values. It then combines every load case through Combina at eleven
     * stations, and the clipped maxima and minima become the moment and shear envelopes.
     */
    private void diagrama() {
        double[] AA = new double[50];
        double[] Rf = new double[5];
        double[] Ma1 = new double[32];
        double[] Ma2 = new double[32];

        for (int w = 1; w <= nv; w++) {
            Log.v("Tramo", Integer.toString(w));
            L = S[w] - ri[w] - rj[w];
            // Reloads the beam section because Rigideces left column values in the shared EI and
            // GA.
            propiedades(L_Secciones);
            // A stiffness for the clear span alone; the rigid lengths are handled by moving the
            // displacements to the faces below.
            RigidezViga(L, 0, 0, EI, GA, AA);

            for (int i = 0; i <= nv; i++) {
                for (int j = 1; j <= 4; j++) {  // Desplazamientos de los extremos del tramo
                    Rf[j] = 0;
                    // Restrained ends have code 0 and are given zero displacement.
                    int kh = code2[j][w];
                    if (kh > 0) {
                        Rf[j] = f[kh][i];
                    }
                }

                // The vertical movement at a face equals the joint's vertical movement plus the
                // joint rotation times the rigid length, with the sign reversed on the right end.
                Rf[1] = Rf[1] + ri[w] * Rf[2];
                Rf[3] = Rf[3] - rj[w] * Rf[4];

                // Ma1 and Ma2 are the moment rows of the span stiffness times the face
                // displacements: the end moments produced by the joint movement in load case i.
                Ma1[i] = AA[2] * Rf[1] + AA[3] * Rf[2] + AA[5] * Rf[3] + AA[8] * Rf[4];
                Ma2[i] = AA[7] * Rf[1] + AA[8] * Rf[2] + AA[9] * Rf[3] + AA[10] * Rf[4];
            }

            // o and l are the sizes of the extra end moments. g, their sum over the span, is the
            // matching constant shear.
            double o = Math.abs(Ms1[w]);
            double l = Math.abs(Ms2[w]);
            double g = (o + l) / (L);

            for (int i = 0; i <= 10; i++) {
                double u = i * 0.1;
                // Station coordinate measured from the left node, so it starts at the rigid length
                // ri.
                Xpdibujo[w][i] = ri[w] + L * u;

                for (int j = 0; j <= nv; j++) {
                    // Moments from joint movement vary linearly between the ends. Fixed-end
                    // station moments are added only to column 0 for dead load and to the column
                    // of this span for its live load.
                    M[j] = -(1 - u) * Ma1[j] + Ma2[j] * u;
                    if (j == 0) {
                        M[j] += Md[w][i];
                    }
                    if (j == w) {
                        M[j] += Ml[w][i];
                    }
                }
                // Linear interpolation between the end moments' absolute values. For example o=10,
                // l=6 and u=0.5 give |5-3| = 2.
                double u1 = Math.abs((1 - u) * o - u * l);
                Combina(M, u1, Mu_max, Mu_min);

                // Only a positive maximum is kept for the sagging envelope and only a negative
                // minimum for the hogging one; other values become 0.
                if (Mu_max[1] > 0) {
                    Mpdibujomax[w][i] = Mu_max[1];
                } else {
                    Mpdibujomax[w][i] = 0;
                }

                if (Mu_min[1] < 0) {
                    Mpdibujomin[w][i] = Mu_min[1];
                } else {
                    Mpdibujomin[w][i] = 0;
                }

            }

            for (int i = 0; i <= 10; i++) {
                for (int j = 0; j <= nv; j++) {
                    // Shear from joint movement is the sum of end moments over the span and is the
                    // same at every station.
                    V[j] = (Ma1[j] + Ma2[j]) / L; // cortante
                    if (j == 0) {
                        V[j] += Vd[w][i];
                    }
                    if (j == w) {// igual que los momentos
                        V[j] += Vl[w][i];
                    }
                }

                Combina(V, g, Vu_max, Vu_min);

                if (Vu_max[1] > 0) {
                    Vpdibujomax[w][i] = Vu_max[1];
                } else {
                    Vpdibujomax[w][i] = 0;
                }

                if (Vu_min[1] < 0) {
                    Vpdibujomin[w][i] = Vu_min[1];
                } else {
                    Vpdibujomin[w][i] = 0;
                }
            }
        }
    }

    /**
     * Combines one station's load cases. d is added to the maximum and subtracted for the minimum.
     * Example: Combi={1.4,1.7,0}, numcombi=1, M={10,4,-3} give vivaMax=4 and vivaMin=-3, so the
     * maximum is 14+6.8=20.8 and the minimum is 14-5.1=8.9.
     */
    private void Combina(double[] M, double d, double[] ME1, double[] ME2) {

        double e = 0;
        double vivaMin = 0;
        double vivaMax = 0;

        // Live load on a span is counted in the maximum only when it increases the effect, and in
        // the minimum only when it decreases it, which places the live load span by span.
        for (int i = 1; i <= nv; i++) {
            if (M[i] > 0.0) {
                vivaMax += M[i];
            } else {
                vivaMin += M[i];
            }
        }
        for (int i = 1; i <= nv; i++) {
            e += M[i];
        }
        if (e < vivaMin) {
            vivaMin = e;
        }
        if (e > vivaMax) {
            vivaMax = e;
        }

        e = M[0];

        ME1[1] = (Combi[0] * (e) + Combi[1] * (vivaMax) + Combi[2] * d);
        ME2[1] = (Combi[0] * (e) + Combi[1] * (vivaMin) - Combi[2] * d);

        // Keeps the largest maximum and the smallest minimum over the remaining combinations.
        for (int o = 1; o <= numcombi - 1; o++) {
            double O1, O2;
            O1 = (Combi[o * 3] * e + Combi[o * 3 + 1] * vivaMax + Combi[o * 3 + 2] * d);
            ME1[1] = Math.max(ME1[1], O1);
            O2 = (Combi[o * 3] * e + Combi[o * 3 + 1] * vivaMin - Combi[o * 3 + 2] * d);
            ME2[1] = Math.min(ME2[1], O2);

        }
    }

    // Parte principal
    private void main_program() {

        // Entry point of the results button. It resets the design flags, checks span lengths and
        // support restraint, then runs the analysis and design steps in a fixed order. It starts
        // Resultados only when the section exists, no error was found and elimination stayed
        // stable.
        parametrocorte = true;
        parametroflexion = true;
        parametrodisenoflexion1 = true;
        parametrodisenoflexion2 = true;
        error_flag = false; // Flag that there is an error
        inestable = false; // Set by paso1 on a negative pivot
        int RValid = 0;
        // Each node code adds restraint: "Col" and "F" add 1, "E" adds 2, "R" subtracts 1, and
        // other codes add nothing. For example two "F" nodes give 2 and pass; "F" with "R" gives 0
        // and fails.
        for (int i = 1; i <= nv; i++) {

            if (S[i] == 0) {
                error_flag = true;
                Toast.makeText(Pprincipal.this, getResources().getString(R.string.Longs), Toast.LENGTH_SHORT).show();
            }
            if (Code0[i].equals("Col")) {
                RValid = RValid + 1;
            }
            if (Code0[i].equals("E")) {
                RValid = RValid + 2;
            }
            if (Code0[i].equals("R")) {
                RValid = RValid - 1;
            }
            if (Code0[i].equals("F")) {
                RValid = RValid + 1;
            }

        }

        if (Code0[nv + 1].equals("Col")) {
            RValid = RValid + 1;
        }
        if (Code0[nv + 1].equals("E")) {
            RValid = RValid + 2;
        }
        if (Code0[nv + 1].equals("R")) {
            RValid = RValid - 1;
        }
        if (Code0[nv + 1].equals("F")) {
            RValid = RValid + 1;
        }
        // Fewer than two units of restraint is reported as unstable, and error_flag blocks the
        // analysis.
        if (RValid < 2) {
            error_flag = true;
            Toast.makeText(Pprincipal.this, getResources().getString(R.string.Estin), Toast.LENGTH_LONG).show();
        }

        // Keeps the divisions by NumCapas in the width checks and cover depths away from zero.
        if (NumCapas == 0) {
            NumCapas = 1;
        }


        Log.v("Numero de tramos", Integer.toString(nv));

        for (int i = 0; i <= 9; i++) {
            Log.v("C", Double.toString(C[i]));
        }

        for (int i = 1; i <= nv + 1; i++) {
            Log.v("AnchoApoyo", Double.toString(bApoyo[i]));
            Log.v("Code0", Code0[i]);

            Log.v("Hsup", Double.toString(Hsup[i]));
            Log.v("Hinf", Double.toString(Hinf[i]));
            Log.v("Ssup", LabelS[i]);
            Log.v("Sinf", LabelI[i]);
        }

        for (int i = 1; i <= nv; i++) {
            for (int j = 1; j <= 4; j++) {
                Log.v("Fuerza y distancia", Double.toString(FuPuntual[i][j]) + " " + Double.toString(DistanciaPuntual[i][j]));
            }
            Log.v("Muerta", Double.toString(wMuerta[i]));
            Log.v("Viva", Double.toString(wViva[i]));
            Log.v("Long", Double.toString(S[i]));
        }

        // Sets parametroseccion, which stays false when the section has zero bw or h.
        propiedades(L_Secciones);

        if (parametroseccion) {
            if (!error_flag) {
                // Order matters: rigid lengths feed the codes and the stiffness; codes feed
                // stiffness, loads and envelopes; elimination needs K before the loads; and
                // refuerzo needs the envelopes from diagrama and verMaxMinTramo.
                rirj();
                Codigos();
                Rigideces();
                fuerzas();
                paso1();
                // An unstable structure stops the run here; paso1 has shown the message.
                if (inestable) {
                    return;
                }
                paso2();
                paso3();
                diagrama();
                verMaxMinTramo();
                refuerzo();
                Log.v("Fy",Double.toString(fy));
                Log.v("Fc",Double.toString(fc));
                // Messages are cleared on each run and filled only for the checks that failed.
                LogFlexion1="";
                LogFlexion2="";
                LogFlexion3="";
                LogDFlexion1="";
                LogDFlexion2="";
                LogDFlexion3="";
                LogCorte1="";
                LogCorte2="";
                LogCorte3="";
                LogCorte4="";
                LogCorte5="";

                if(!parametroflexion){
                    LogFlexion1 = getResources().getString(R.string.LOGF1);
                    LogFlexion2 = getResources().getString(R.string.LOGF2);
                    LogFlexion3 = getResources().getString(R.string.LOGF3);
                }
                if (!parametrodisenoflexion1 || !parametrodisenoflexion2) {
                    LogDFlexion1 = getResources().getString(R.string.LOGDF1);
                    LogDFlexion2 = getResources().getString(R.string.LOGDF2);
                    LogDFlexion3 = getResources().getString(R.string.LOGDF3);
                }

                if (!parametrocorte) {
                    LogCorte1 = getResources().getString(R.string.LOGC1);
                    LogCorte2 = getResources().getString(R.string.LOGC2);
                    LogCorte3 = getResources().getString(R.string.LOGC3);
                    LogCorte4 = getResources().getString(R.string.LOGC4);
                    LogCorte5 = getResources().getString(R.string.LOGC5);
                }

                Log.v("Flexion",Boolean.toString(parametroflexion));
                Log.v("Corte",Boolean.toString(parametroflexion));
                Log.v("Diseno",Boolean.toString(parametrodisenoflexion1));
                Log.v("Diseno",Boolean.toString(parametrodisenoflexion2));

                // The design is marked drawable only when flexure, both bar searches and shear all
                // passed.
                if(parametrocorte && parametrodisenoflexion2 && parametrodisenoflexion1 && parametroflexion){
                    dibujaadiseno=true;
                }else{
                    dibujaadiseno=false;
                }

                // The results stay in the static fields when Resultados starts.
                Intent intent_resultados = new Intent(Pprincipal.this, Resultados.class);
                startActivity(intent_resultados);

            }
        } else {
            Toast.makeText(Pprincipal.this, getResources().getString(R.string.Secciones1), Toast.LENGTH_LONG).show();
        }

    }

    // Ver maximos y minimos por tramo
    private void verMaxMinTramo() {
        // Reduces the station envelopes to per-span extremes and then to extremes over all spans,
        // stored at index 2 of Mu_max, Vu_max, Mu_min and Vu_min. It also records span start
        // coordinates and the largest absolute shear.
        Ssuma = 0;
        Sacum = new double[nv + 1];
        Vultimomaximo = 0;

        for (int i = 1; i <= nv; i++) {
            Mmax[i] = Mpdibujomax[i][0];
            Vmax[i] = Vpdibujomax[i][0];
            Mmin[i] = Mpdibujomin[i][0];
            Vmin[i] = Vpdibujomin[i][0];
            Xmumax[i] = 0;                 //es posicion de tramo
            Ssuma = Ssuma + S[i];
            for (int j = 1; j <= 10; j++) {  //Los resultados tienen 10 tramos
                // Cortante maximo para el diseno
                if (Vultimomaximo < Vpdibujomax[i][j]) {
                    // Both the positive maximum and the magnitude of the negative minimum compete
                    // for Vultimomaximo.
                    Vultimomaximo = Vpdibujomax[i][j];
                }

                if (Vultimomaximo < -Vpdibujomin[i][j]) {
                    Vultimomaximo = -Vpdibujomin[i][j];
                }
                if (Mmax[i] < Mpdibujomax[i][j]) {
                    Mmax[i] = Mpdibujomax[i][j];
                    Xmumax[i] = j;
                }
                if (Vmax[i] < Vpdibujomax[i][j]) {
                    Vmax[i] = Vpdibujomax[i][j];
                }
                if (Mmin[i] > Mpdibujomin[i][j]) {
                    Mmin[i] = Mpdibujomin[i][j];
                }
                if (Vmin[i] > Vpdibujomin[i][j]) {
                    Vmin[i] = Vpdibujomin[i][j];
                }
            }

        }

        // Seeded with span 1 and then compared against spans 2..nv, so one span gives its own
        // extremes.
        Mu_max[2] = Mmax[1];         //Cuales valores se diseñan
        Vu_max[2] = Vmax[1];
        Mu_min[2] = Mmin[1];
        Vu_min[2] = Vmin[1];
        for (int w = 2; w <= nv; w++) {
            // Sacum[w] adds up the lengths of spans 1..w-1, for example S={_,4,5,3} gives
            // Sacum[3]=9.
            for (int i = 1; i < w; i++) {
                Sacum[w] = Sacum[w] + S[i];
            }
            if (Mu_max[2] < Mmax[w]) {
                Mu_max[2] = Mmax[w];
            }
            if (Vu_max[2] < Vmax[w]) {
                Vu_max[2] = Vmax[w];
            }
            if (Vu_min[2] > Vmin[w]) {
                Vu_min[2] = Vmin[w];
            }
            if (Mu_min[2] > Mmin[w]) {
                Mu_min[2] = Mmin[w];
            }
        }
        Log.v("VULTIMO MAXIMO",Double.toString(Vultimomaximo));

    }

    // Requisitos de acero

    private void refuerzo() {
        // Sizes flexural steel at every station with flexion, then chooses continuous cage bars
        // and extra bars (beam) or a bar pair (slab), sets cut positions, and finally designs
        // stirrups span by span. It changes fc, fy and fy1 in place, so it relies on propmat
        // having reloaded them during the same run.
        double[] AreaTop = new double[1];// Area de acero requerida
        double[] AreaBot = new double[1];// Area de acero requerida

        // Bar tables must be refreshed before the searches, since they decide which two bars the
        // loops combine.
        BarrasSeleccionadas();

        // Material values are divided by 10 before flexion and corte use them.
        fc = fc / 10;
        fy = fy / 10;
        fy1 = fy1 / 10;
        AreaMaximaAcero = 0;
        AreaCanastilla = 0;

        // Required bottom and top areas at each of the eleven stations. flexion also raises
        // AreaMaximaAcero and may clear parametroflexion.
        for (int i = 1; i <= nv; i++) {
            for (int j = 0; j <= 10; j++) {
                flexion(i, j, b, bw, h, t, AreaBot, AreaTop);

                AreaAceroBot[i][j] = AreaBot[0];
                AreaAceroTop[i][j] = AreaTop[0];

                Log.v("MomentoBot", Double.toString(Mpdibujomin[i][j]));
                Log.v("MomentoTop", Double.toString(Mpdibujomax[i][j]));
                Log.v("AreaBot", Double.toString(AreaAceroBot[i][j]));
                Log.v("AreaTop", Double.toString(AreaAceroTop[i][j]));
            }
        }

        if (parametroflexion) {
            // Area maxima inferior de cada tramo
            for (int j = 1; j <= nv; j++) {
                // Largest bottom area along each span, used to size bottom bars for the whole
                // span.
                AreaMaximaPosi[j] = 0;
                for (int i = 0; i <= 10; i++) {
                    if (AreaMaximaPosi[j] < AreaAceroBot[j][i])
                        AreaMaximaPosi[j] = AreaAceroBot[j][i];
                }
            }

            // Iguala los refuerzos con sus vecinos en los apoyos
            for (int tr = 1; tr <= nv - 1; tr++) {
                // At each interior support both neighbouring spans take the larger required area,
                // so the bars over the support match. For example 3.2 and 4.1 both become 4.1.
                if (AreaAceroTop[tr][10] < AreaAceroTop[tr + 1][0])
                    AreaAceroTop[tr][10] = AreaAceroTop[tr + 1][0];
                else
                    AreaAceroTop[tr + 1][0] = AreaAceroTop[tr][10];
                if (AreaAceroBot[tr][10] < AreaAceroBot[tr + 1][0])
                    AreaAceroBot[tr][10] = AreaAceroBot[tr + 1][0];
                else
                    AreaAceroBot[tr + 1][0] = AreaAceroBot[tr][10];
            }

            // El area minima no menor a un tercio de la maxima
            if (AreaMinimaAcero < AreaMaximaAcero / 3) {
                // Raising the minimum to a third of the maximum makes the cage carry at least that
                // share.
                AreaMinimaAcero = AreaMaximaAcero / 3;
            }

            int[] nBarra1 = new int[2]; // Numero de barras 1: [0] superior, [1] inferior
            int[] nBarra2 = new int[2]; // Numero de barras 2: [0] superior, [1] inferior

            Barra1 = "";
            Barra2 = "";

            // ReqArea starts high and only shrinks, so the search ends with the smallest
            // qualifying area, and among equal areas the last combination found.
            double Aref1 = 0, Aref2 = 0, ReqArea = 99999;

            // Diseno de la canastilla de la viga
            if (tipoviga) {
                // Starts false and becomes true only when some combination fits the web width.
                parametrodisenoflexion1 = false;
                int n1 = 0, n2 = 0;
                // Bar indices 3..6 with a neighbour one size up or down. After BarrasSeleccionadas
                // alternates the two chosen bars, neighbouring indices hold different bars.
                for (int b1 = 3; b1 <= 6; b1++) {
                    for (int b2 = b1 - 1; b2 <= b1 + 1; b2++) {
                        for (int n11 = 0; n11 <= 2; n11++)
                        {
                            for (int n12 = 0; n12 <= 2; n12++) {
                                // At least one bar type must appear twice.
                                if (n12 >= 2 || n11 >= 2) {
                                    double Areasel = n12 * AreaBarras[b2] + n11 * AreaBarras[b1];
                                    if (Areasel <= ReqArea && Areasel >= AreaMinimaAcero) {

                                        // Width needed in centimetres: each bar's diameter
                                        // sqrt(4A/π) times the bars per layer, a fixed 9.905, and
                                        // 2.54 per extra bar in a layer. Example: two bars of 1.99
                                        // in one layer give 2*1.592 + 9.905 + 2.54 = 15.63, which
                                        // fits a 25 cm web.
                                        double BarrasCabida = Math.ceil(n11 / NumCapas) * Math.sqrt((AreaBarras[b1] * 4) / 3.1415926) + 9.905 +
                                                Math.ceil(n12 / NumCapas) * Math.sqrt((AreaBarras[b2] * 4) / 3.1415926) +
                                                (Math.ceil((n11 + n12) / NumCapas) - 1) * 2.54; // Chequeando si la barra cabe o no
                                        // If a count does not fit, n12=11 ends the inner loop,
                                        // since more of the second bar would only be wider.
                                        if (BarrasCabida < (bw * 100)) {
                                            parametrodisenoflexion1 = true;
                                            // When both indices name the same bar, all bars are
                                            // counted as that bar and the next table entry becomes
                                            // the second bar for later extra steel.
                                            if (AceroBarras[b1].equals(AceroBarras[b2])) {
                                                Barra1 = AceroBarras[b1];
                                                Aref1 = AreaBarras[b1];
                                                Barra2 = AceroBarras[b1 + 1];
                                                Aref2 = AreaBarras[b1 + 1];
                                                n1 = n11 + n12;
                                                n2 = 0;
                                            } else {
                                                Barra1 = AceroBarras[b1];
                                                Aref1 = AreaBarras[b1];
                                                Barra2 = AceroBarras[b2];
                                                Aref2 = AreaBarras[b2];
                                                n1 = n11;
                                                n2 = n12;
                                            }
                                            ReqArea = Areasel;
                                        } else
                                            n12 = 11;
                                    }
                                }
                            }
                        }
                    }
                }

                // Turns the chosen cage into display text. An empty string stands for a count of
                // zero.
                if (parametrodisenoflexion1) {
                    AreaCanastilla = ReqArea;
                    Log.v("Canastilla",Double.toString(ReqArea));
                    Log.v("Max",Double.toString(AreaMaximaPosi[1]));
                    Log.v("Barras","B1 "+Barra1+"B2 "+Barra2);
                    if (n1 == 0)
                        StBCan1 = "";
                    else
                        StBCan1 = Integer.toString(n1) + " Φ " + Barra1;
                    if (n2 == 0)
                        StBCan2 = "";
                    else
                        StBCan2 = Integer.toString(n2) + " Φ " + Barra2;

                    // Saved so barrasacero includes the cage bars in its width check.
                    ncan1 = n1;
                    ncan2 = n2;

                    for (int y = 1; y <= nv; y++) {
                        // Extra bars only cover what the cage does not. A negative remainder is
                        // met by zero extra bars.
                        barrasacero(AreaAceroTop[y][0]-AreaCanastilla, AreaMaximaPosi[y]-AreaCanastilla, nBarra1, nBarra2, Aref1, Aref2);

                        // Resisting moment computed from the chosen area as
                        // bw·0.9·d²·fc·Wu·(1−0.59·Wu), with widths turned to centimetres and the
                        // result scaled by 1/100/1000. Top steel uses the web width and bottom
                        // steel the flange width.
                        double Wu=AreaTopViga*fc/bw/peralted/100./fy;
                        Mr1[y]=bw*0.9*100.*peralted*peralted*fc*Wu*(1-Wu*0.59)/100./1000.;
                        Wu=AreaBotViga*fc/b/peralted/100./fy;
                        Mr2[y]=b*0.9*100.*peralted*peralted*fc*Wu*(1-Wu*0.59)/100./1000.;

                        if (nBarra1[0] == 0)
                            StBTop1[y] = "";
                        else
                            StBTop1[y] = Integer.toString(nBarra1[0]) + " Φ " + Barra1;
                        if (nBarra2[0] == 0)
                            StBTop2[y] = "";
                        else
                            StBTop2[y] = Integer.toString(nBarra2[0]) + " Φ " + Barra2;
                        if (nBarra1[1] == 0)
                            StBBot1[y] = "";
                        else
                            StBBot1[y] = Integer.toString(nBarra1[1]) + " Φ " + Barra1;
                        if (nBarra2[1] == 0)
                            StBBot2[y] = "";
                        else
                            StBBot2[y] = Integer.toString(nBarra2[1]) + " Φ " + Barra2;
                    }

                    // The last support has no span to its right, so it is sized from the end
                    // station of span nv.
                    barrasacero(AreaAceroTop[nv][10]-AreaCanastilla, AreaMaximaPosi[nv]-AreaCanastilla, nBarra1, nBarra2, Aref1, Aref2);
                    double Wu=AreaTopViga*fc/bw/peralted/100./fy;
                    Mr1[nv+1]=bw*0.9*100.*peralted*peralted*fc*Wu*(1-Wu*0.59)/100./1000.;

                    if (nBarra1[0] == 0)
                        StBTop1[nv + 1] = "";
                    else
                        StBTop1[nv + 1] = Integer.toString(nBarra1[0]) + " Φ " + Barra1;
                    if (nBarra2[0] == 0)
                        StBTop2[nv + 1] = "";
                    else
                        StBTop2[nv + 1] = Integer.toString(nBarra2[0]) + " Φ " + Barra2;

                    // Diametro minimo de barra
                    Dbarramin = Math.sqrt((4 * Math.min(Aref1, Aref2)) / 3.14159265359);

                    // Posiciones de corte de las barras longitudinales
                    if (parametrodisenoflexion2) {
                        // For each span, LB1 and LB2 are the first and last stations where the
                        // cage alone covers the top demand. TB1 is one station before the first
                        // point where the bottom demand reaches the cage area, and TB2 one station
                        // after the last.
                        for (int x = 1; x <= nv; x++) {
                            double LB1 = Xpdibujo[x][0], LB2 = Xpdibujo[x][0], TB1 = Xpdibujo[x][0], TB2 = Xpdibujo[x][0];
                            boolean lb1p = false, lb2p = false;
                            for (int y = 0; y <= 10; y++) {
                                if (AreaAceroTop[x][y] <= AreaCanastilla) {
                                    if (lb1p) {
                                        LB2 = Xpdibujo[x][y];
                                    } else {
                                        LB1 = Xpdibujo[x][y];
                                        lb1p = true;
                                    }
                                }
                                // If no station qualifies for the top, both top limits are set to
                                // 0.
                                if (y == 10 && !lb1p) {
                                    LB1 = 0;
                                    LB2 = 0;
                                }
                                if (AreaAceroBot[x][y] >= AreaCanastilla) {
                                    if (lb2p) {
                                        TB2 = (y != 10) ? Xpdibujo[x][y + 1] : Xpdibujo[x][y];
                                    } else {
                                        TB1 = (y != 0) ? Xpdibujo[x][y - 1] : Xpdibujo[x][y];
                                        lb2p = true;
                                    }
                                }
                            }
                            LongBot[x][0] = TB1;
                            LongBot[x][1] = TB2;
                            LongTop[x][0] = LB1;
                            LongTop[x][1] = LB2;
                            Log.v("LongBot1",Double.toString(LongBot[x][0]));
                            Log.v("LongBot2",Double.toString(LongBot[x][1]));
                            Log.v("Longtop1",Double.toString(LongTop[x][0]));
                            Log.v("Longtop2",Double.toString(LongTop[x][1]));
                            Log.v("LongBot1","LOS REALES");

                            // If only one bottom station qualified, the end is extended by 20% of
                            // the station-10 coordinate.
                            if (LongBot[x][1]==Xpdibujo[x][0] && LongBot[x][0]!=Xpdibujo[x][0])
                                LongBot[x][1]=LongBot[x][0]+Xpdibujo[x][10]*0.2;
                            // The bottom limits move outward by the effective depth and the top
                            // limits inward by it; peralted is in centimetres, hence the division
                            // by 100.
                            if (LongBot[x][1]>Xpdibujo[x][0])
                                LongBot[x][1]=LongBot[x][1]+peralted/100;
                            LongBot[x][0]=LongBot[x][0]-peralted/100;
                            if (LongTop[x][0] > Xpdibujo[x][0])
                                LongTop[x][0] =LongTop[x][0]+peralted/100;
                            if (LongTop[x][1] < Xpdibujo[x][10])
                                LongTop[x][1] = LongTop[x][1]-peralted/100;

                            // Top limits are not allowed past midspan from either side.
                            if (LongTop[x][0] >= (Xpdibujo[x][0] + (Xpdibujo[x][10] - Xpdibujo[x][0]) / 2.0))
                                LongTop[x][0]= (Xpdibujo[x][0] + (Xpdibujo[x][10] - Xpdibujo[x][0]) / 2.);
                            if (LongTop[x][1] <= (Xpdibujo[x][0] + (Xpdibujo[x][10] - Xpdibujo[x][0]) / 2.0))
                                LongTop[x][1]=(Xpdibujo[x][0] + (Xpdibujo[x][10] - Xpdibujo[x][0]) / 2.0);

                            // Bottom limits are clamped to the clear span.
                            if (LongBot[x][0] < Xpdibujo[x][0])
                                LongBot[x][0]=Xpdibujo[x][0];
                            if (LongBot[x][1] > Xpdibujo[x][10])
                                LongBot[x][1]=Xpdibujo[x][10];

                            // An end span whose outer node has code "" and still needs more than
                            // the cage on top gets top limits covering the whole span.
                            if (x == 1 && Code0[x].equals("") && AreaAceroTop[x][10] > AreaCanastilla) {
                                LongTop[x][0] = Xpdibujo[x][0];
                                LongTop[x][1] = Xpdibujo[x][10] +0.001;
                            }

                            if (x == nv && Code0[x + 1].equals("") && AreaAceroTop[x][0] > AreaCanastilla){
                                LongTop[x][0] = Xpdibujo[x][0];
                                LongTop[x][1] = Xpdibujo[x][10] +0.001;}

                            // When the top stretch never reached a second station, its right limit
                            // is pushed just past the span end.
                            if (LB2 == Xpdibujo[x][0]) {
                                LongTop[x][1] = Xpdibujo[x][10]+ 0.001;
                            }

                            Log.v("LongBot1",Double.toString(LongBot[x][0]));
                            Log.v("LongBot2",Double.toString(LongBot[x][1]));
                            Log.v("Longtop1",Double.toString(LongTop[x][0]));
                            Log.v("Longtop2",Double.toString(LongTop[x][1]));
                        }
                    }
                }
            } // end viga if tipoviga

            // Slab path: one pair of bars from indices 1..2 must reach AreaMaximaAcero with at
            // most two of each, and there is no width check.
            if (!tipoviga) {
                Log.v("AreaMaxima",Double.toString(AreaMaximaAcero));
                // Diseno de la losa
                parametrodisenoflexion1 = false;
                for (int b1 = 1; b1 <= 2; b1++) {
                    for (int b2 = b1 - 1; b2 <= b1 + 1; b2++) {
                        for (int n11 = 0; n11 <= 2; n11++) {
                            for (int n12 = 0; n12 <= 2; n12++) {
                                double Areasel = n12 * AreaBarras[b2] + n11 * AreaBarras[b1];
                                // The else sets n12=11, so the inner loop also stops at the first
                                // count that is too small or larger than the current best.
                                if (Areasel <= ReqArea && Areasel >= AreaMaximaAcero) {
                                    parametrodisenoflexion1 = true;
                                    if (AceroBarras[b1].equals(AceroBarras[b2])) {
                                        Barra1 = AceroBarras[b1];
                                        Aref1 = AreaBarras[b1];
                                        Barra2 = AceroBarras[b1 + 1];
                                        Aref2 = AreaBarras[b1 + 1];
                                    } else {
                                        Barra1 = AceroBarras[b1];
                                        Aref1 = AreaBarras[b1];
                                        Barra2 = AceroBarras[b2];
                                        Aref2 = AreaBarras[b2];
                                    }
                                    ReqArea = Areasel;
                                } else
                                    n12 = 11;
                            }
                        }
                    }
                }

                // For a slab both design flags follow the single search.
                parametrodisenoflexion2 = parametrodisenoflexion1;

                if (parametrodisenoflexion2)
                {
                    for (int x = 1; x <= nv; x++) {
                        // barrasacerolosa sizes top bars from the start station of each span and
                        // bottom bars from the span's largest bottom area.
                        barrasacerolosa(AreaAceroTop[x][0], AreaMaximaPosi[x], nBarra1, nBarra2, Aref1, Aref2);

                        if (nBarra1[0] == 0)
                            StBTop1[x] = "";
                        else
                            StBTop1[x] = Integer.toString(nBarra1[0]) + " Φ " + Barra1;
                        if (nBarra2[0] == 0)
                            StBTop2[x] = "";
                        else
                            StBTop2[x] = Integer.toString(nBarra2[0]) + " Φ " + Barra2;
                        if (nBarra1[1] == 0)
                            StBBot1[x] = "";
                        else
                            StBBot1[x] = Integer.toString(nBarra1[1]) + " Φ " + Barra1;
                        if (nBarra2[1] == 0)
                            StBBot2[x] = "";
                        else
                            StBBot2[x] = Integer.toString(nBarra2[1]) + " Φ " + Barra2;
                    }

                    barrasacerolosa(AreaAceroTop[nv][10], AreaMaximaPosi[nv], nBarra1, nBarra2, Aref1, Aref2);
                    if (nBarra1[0] == 0)
                        StBTop1[nv + 1] = "";
                    else
                        StBTop1[nv + 1] = Integer.toString(nBarra1[0]) + " Φ " + Barra1;
                    if (nBarra2[0] == 0)
                        StBTop2[nv + 1] = "";
                    else
                        StBTop2[nv + 1] = Integer.toString(nBarra2[0]) + " Φ " + Barra2;

                    // Posiciones de las barras longitudinales
                    for (int x = 1; x <= nv; x++) {
                        // Slab bottom bars run the full clear span. Top limits are fixed
                        // fractions, 1/2.5 and 1/5, of the station-10 coordinate plus rj.
                        LongBot[x][0] = Xpdibujo[x][0];
                        LongBot[x][1] = Xpdibujo[x][10];

                        LongTop[x][0] = (Xpdibujo[x][10] + rj[x]) / 2.5;
                        LongTop[x][1] = (Xpdibujo[x][10] + rj[x]) / 5.;
                        // An end span at a node with code "" gets both top limits at the span end.
                        if ((x == 1 && Code0[x].equals("")) || (x == nv && Code0[x + 1].equals(""))) {
                            LongBot[x][0] = Xpdibujo[x][0];
                            LongBot[x][1] = Xpdibujo[x][10];
                            LongTop[x][0] = Xpdibujo[x][10]+rj[x];
                            LongTop[x][1] = Xpdibujo[x][10]+rj[x];
                        }
                    }
                }// if parametrodisenoflexion2
            }

        } // end if parametroflexion

        // Procedimiento corte en la viga
        for (int i = 1; i <= nv; i++) {
            // Stirrups are designed for every span even when the flexure checks failed.
            corte(i, b, bw, h, t, SCorte);
            Log.v("Corte",SCorte[i]);
        }
    }// end of refuerzo

    /**
     * Loads the class bar tables. With at least one user selection, index 0 gets the first bar,
     * index 1 the second, and so on alternately. With none, the default tables are copied back,
     * undoing an earlier selection.
     */
    private void BarrasSeleccionadas(){

        double[] AreaBarras = {0.71, 0.71, 1.29, 1.99, 2.84, 5.1, 10.06, 10.06};
        String[] AceroBarras = {"3/8", "3/8", "1/2", "5/8", "3/4", "1", "1 3/8", "1 3/8"};
        int indi;

        // Alterna las dos barras seleccionadas
        if(!AceroSeleccion2.equals("") || !AceroSeleccion1.equals("")){
            indi=1;
            double Aref1=0.,Aref2=0.;
            String Barra1="",Barra2="";
            // If a name matches no table entry, its area stays 0 and its name "".
            for(int i=0;i<=7;i++){
                if(AceroBarras[i].equals(AceroSeleccion1)){
                    Aref1=AreaBarras[i];
                    Barra1=AceroBarras[i];
                }
                if(AceroBarras[i].equals(AceroSeleccion2)){
                    Aref2=AreaBarras[i];
                    Barra2=AceroBarras[i];
                }
            }

            // Example: selections "1/2" and "5/8" give areas {1.29,1.99,1.29,1.99,...}, so indices
            // b and b±1 in the searches pair the two chosen bars.
            for(int i=0;i<=7;i++){
                if(indi==1){
                    this.AreaBarras[i]=Aref1;
                    this.AceroBarras[i]=Barra1;
                    indi=2;
                }else{
                    this.AreaBarras[i]=Aref2;
                    this.AceroBarras[i]=Barra2;
                    indi=1;
                }
            }
        }else{
            for(int i=0;i<=7;i++){

                this.AreaBarras[i]=AreaBarras[i];
                this.AceroBarras[i]=AceroBarras[i];
            }
        }
    }

    /**
     * Finds the smallest combination of up to ten of each bar that meets the top demand and then
     * the bottom demand, checking that cage plus extra bars fit the web. Counts are written to
     * index 0 (top) and 1 (bottom) of nBarra1/nBarra2. It can only clear parametrodisenoflexion2,
     * never set it.
     */
    private void barrasacero(double AreaTop, double AreaBot, int[] nBarra1, int[] nBarra2, double Aref1, double Aref2) {
        // Refuerzo superior
        double brreq = 99999;
        boolean parobr = false;
        for (int n11 = 0; n11 <= 10; n11++) {
            for (int n12 = 0; n12 <= 10; n12++) {
                double ArrSel = n12 * Aref2 + n11 * Aref1;
                // A negative demand (the cage already suffices) accepts zero bars of each.
                if (ArrSel <= brreq && ArrSel >= AreaTop) {
                    // Same width rule as the cage search, with the cage counts ncan1 and ncan2
                    // added to each bar type.
                    double LenBarr1 = Math.ceil((ncan1 + n11) / NumCapas) * Math.sqrt((Aref1 * 4) / 3.1415926) + 9.905 +
                            Math.ceil((ncan2 + n12) / NumCapas) * Math.sqrt((Aref2 * 4) / 3.1415926) +
                            (Math.ceil((n11 + n12 + ncan1 + ncan2) / NumCapas) - 1.) * 2.54; // Checking if the bar might enter
                    if (LenBarr1 < (bw * 100)) {
                        nBarra1[0] = n11;
                        nBarra2[0] = n12;
                        brreq = ArrSel;
                        parobr = true;
                    } else {
                        // If a count does not fit, n12=11 skips larger counts of the second bar.
                        n12 = 11;
                    }
                }
            }
        }
        // If no combination fits, brreq stays 99999 and that value plus the cage goes into
        // AreaTopViga. The count arrays are not cleared here, so they keep their earlier values.
        AreaTopViga=brreq+AreaCanastilla;
        // Refuerzo inferior
        brreq = 99999;
        boolean parobr1 = false;
        for (int n11 = 0; n11 <= 10; n11++) {
            for (int n12 = 0; n12 <= 10; n12++) {
                double ArrSel = n12 * Aref2 + n11 * Aref1;
                if (ArrSel <= brreq && ArrSel >= AreaBot) {
                    double LenBarr1 = Math.ceil((ncan1 + n11) / NumCapas) * Math.sqrt((Aref1 * 4) / 3.1415926) + 9.905 +
                            Math.ceil((ncan2 + n12) / NumCapas) * Math.sqrt((Aref2 * 4) / 3.1415926) +
                            (Math.ceil((n11 + n12 + ncan1 + ncan2) / NumCapas) - 1.) * 2.54; // Checking if the bar might enter

                    if (LenBarr1 < (bw * 100)) {
                        Log.v("AreaBotCalc",Double.toString(ArrSel));
                        nBarra1[1] = n11;
                        nBarra2[1] = n12;
                        brreq = ArrSel;
                        parobr1 = true;
                    } else {
                        n12 = 11;
                    }
                }
            }
        }
        AreaBotViga=brreq+AreaCanastilla;
        // Bottom and top success are combined, and the result can only switch the design flag off.
        if (parobr1) {
            parobr1 = parobr;
        }
        if(parametrodisenoflexion2){
            parametrodisenoflexion2= parobr1;
        }
    }

    /**
     * Slab version of barrasacero: at most two of each bar, no width check, and the else stops the
     * inner loop at the first count that is too small or larger than the best.
     */
    private void barrasacerolosa(double AreaTop, double AreaBot, int[] nBarra1, int[] nBarra2, double Aref1, double Aref2) {
        double brreqBot = 99999;
        double brreq = 99999;
        for (int n11 = 0; n11 <= 2; n11++) { // Solo losa
            for (int n12 = 0; n12 <= 2; n12++) {
                double ArrSel = n12 * Aref2 + n11 * Aref1;
                if (ArrSel <= brreq && ArrSel >= AreaTop) {
                    nBarra1[0] = n11;
                    nBarra2[0] = n12;
                    brreq = ArrSel;
                } else {
                    n12 = 11;
                }
            }
        }
        for (int n11 = 0; n11 <= 2; n11++) { // Solo losa
            for (int n12 = 0; n12 <= 2; n12++) {
                double ArrSel = n12 * Aref2 + n11 * Aref1;
                if (ArrSel <= brreqBot && ArrSel >= AreaBot) {
                    Log.v("AreaBotCalc",Double.toString(ArrSel));
                    nBarra1[1] = n11;
                    nBarra2[1] = n12;
                    brreqBot = ArrSel;
                } else {
                    n12 = 11;
                }
            }
        }
    }

    /**
     * Designs shear for span i and writes a stirrup layout or a message into scorte[i]. It uses
     * the resisting-moment shear wu, the concrete capacity Vc, and the envelope shear at distance
     * dv from the stronger end. The layout walks through standard spacings in nig from the
     * tightest needed toward the widest, and parametrocorte can only be cleared.
     */
    private void corte(int i, double b, double bw, double h, double t, String[] scorte) {
        // Momentos resistentes en los extremos del tramo
        double Cort1, Cort2;
        // Cort1 and Cort2 start as the support resisting moments. Mr2 of the span replaces the
        // left one if larger, otherwise the right one if larger.
        Cort1 = Mr1[i];
        Cort2 = Mr1[i + 1];
        if (Cort1 < Mr2[i]) {
            Cort1 = Mr2[i];
        } else if (Cort2 < Mr2[i]) {
            Cort2 = Mr2[i];
        }

        // Cortante debida a los momentos resistentes
        double wu = (Cort1 - Cort2) / S[i];
        // Shear from the two resisting moments over the span length, taken as a positive size.
        if (wu < 0) {
            wu = -wu;
        }

        // Sizes in centimetres. dv uses the same cover rule as flexion: h=0.5 with one layer gives
        // dv=44, and Ns=floor(44/10)=4.
        double svv = bw * 100, shh = h * 100;
        double dv = shh - (shh > 60. ? shh / 10 + (NumCapas - 1) * 3 : shh <= 30 ? 3 : (NumCapas - 1) * 3 + 6);
        int Ns = (int) Math.floor(dv / 10);
        Log.v("ns",Integer.toString(Ns));
        if (Ns < 1) {
            Ns = 1;
        }
        // Espaciamientos posibles de estribos (cm)
        double nig[] = new double[Ns+1];
        // Candidate spacings in centimetres: 5, 7.5, then 5 times the index, so Ns=4 gives
        // {5,7.5,10,15,20}.
        nig[0] = 5.;
        nig[1] = 7.5;
        for (int u = 2; u <= Ns; u++) {
            nig[u] = u * 5;
        }

        double dvn = dv / 100;
        double s1, s2, s3, s4;
        // Rounds dv/40 and multiplies by 10, subtracting 5 when rounding went up. dv=44 gives
        // s3=1.1, round 1, s1=10; dv=62 gives s3=1.55, round 2, s1=15.
        s3 = dv / 40.;
        s1 = Math.round(s3);
        if (s1 < s3) {
            s1 = s1 * 10.;
        } else {
            s1 = (s1 * 10) - 5.;
        }
        // s2 rounds 8·Dbarramin with the same rule tested against s3, and is capped at 30.
        s2 = Math.round(Dbarramin * 8);
        if (s2 < s3) {
            s2 = s2 * 10.;
        } else {
            s2 = (s2 * 10) - 5.;
        }
        s2 = Math.min(s2, 30.);
        // s4, the limit near supports, is the smallest of s1, 20 and s2. It becomes 7.5 when
        // min(s3, 8·Dbarramin, 20) lies strictly between 5 and 10.
        s4 = Math.min(s1, 20.);
        s4 = Math.min(s4, s2);
        if (Math.min(s3, Math.min(8.0 * Dbarramin, 20.0)) > 5.0
                && Math.min(s3, Math.min(8.0 * Dbarramin, 20.0)) < 10.0) {
            s4 = 7.5;
        }

        // Cortantes en los extremos del tramo
        double Vizq, Vder;
        // Each end uses whichever envelope is larger in size. The larger end decides which half of
        // the span is designed below.
        if (Vpdibujomax[i][0] > -Vpdibujomin[i][0]) {
            Vizq = Vpdibujomax[i][0];
        } else {
            Vizq = -Vpdibujomin[i][0];
        }
        if (Vpdibujomax[i][10] > -Vpdibujomin[i][10]) {
            Vder = Vpdibujomax[i][10];
        } else {
            Vder = -Vpdibujomin[i][10];
        }

        // Cortante que resiste el concreto
        double Vc = Math.sqrt(fc) * 0.4505 * svv * dv / 1000;

        // A span that fails the section limit below gets NSPDC text and clears the shear check.
        scorte[i] = "-1";
        boolean z;
        // The section limit compares the largest absolute shear of the whole model, minus Vc, with
        // a second capacity using 2.12 in place of 0.4505.
        if (!(Vultimomaximo - Vc > Math.sqrt(fc) * 2.12 * svv * dv / 1000)) {
            scorte[i] = getResources().getString(R.string.NSPDCL);
            double Vu;
            if (!tipoviga) {
                // Losa: verifica si el concreto resiste la cortante
                if (Vizq > Vder) {
                    // hh is the point dv (in metres) from the face of the left support. The shear
                    // there is interpolated in whichever envelope governs at the lower station of
                    // the interval.
                    double hh = ri[i] + dvn;
                    Vu = 0;
                    for (int o = 0; o <= 4; o++) {
                        if (hh >= Xpdibujo[i][o] && hh <= Xpdibujo[i][o + 1]) {
                            Vu = Vpdibujomax[i][o] > -Vpdibujomin[i][o]
                                    ? Vpdibujomax[i][o] + (hh - Xpdibujo[i][o]) * (Vpdibujomax[i][o] - Vpdibujomax[i][o + 1]) / (Xpdibujo[i][o] - Xpdibujo[i][o + 1])
                                    : -(Vpdibujomin[i][o] + (hh - Xpdibujo[i][o]) * (Vpdibujomin[i][o] - Vpdibujomin[i][o + 1]) / (Xpdibujo[i][o] - Xpdibujo[i][o + 1]));
                            break;
                        }
                    }
                    // If the concrete cannot take Vu, the code looks for the point where the
                    // governing envelope falls to Vc. If that point is found in the first half,
                    // its position becomes scorte.
                    if (!(Vc > Vu)) {
                        for (int o = 0; o <= 4; o++) {
                            if (Vpdibujomax[i][o] > -Vpdibujomin[i][o]) {
                                if (Vc <= Vpdibujomax[i][o] && Vc >= Vpdibujomax[i][o + 1]) {
                                    scorte[i] = Double.toString(ri[i] + (Xpdibujo[i][o] + (Vc - Vpdibujomax[i][o]) * (Xpdibujo[i][o] - Xpdibujo[i][o + 1]) / (Vpdibujomax[i][o] - Vpdibujomax[i][o + 1])));
                                    break;
                                }
                            } else if (Vc <= -Vpdibujomin[i][o] && Vc >= -Vpdibujomin[i][o + 1]) {
                                scorte[i] = Double.toString(ri[i] + (Xpdibujo[i][o] + (-Vc - Vpdibujomin[i][o]) * (Xpdibujo[i][o] - Xpdibujo[i][o + 1]) / (Vpdibujomin[i][o] - Vpdibujomin[i][o + 1])));
                                break;
                            }
                        }
                        z = false;
                    } else {
                        scorte[i] = getResources().getString(R.string.CC);
                        z = true;
                    }
                } else {
                    // Mirror of the left case, searching the right half from station 9 down to 5.
                    double hh = S[i] - rj[i] - dvn;
                    Vu = 0;
                    for (int o = 9; o >= 5; o--) {
                        if (hh >= Xpdibujo[i][o] && hh <= Xpdibujo[i][o + 1]) {
                            Vu = Vpdibujomax[i][o] > -Vpdibujomin[i][o]
                                    ? Vpdibujomax[i][o] + (hh - Xpdibujo[i][o]) * (Vpdibujomax[i][o] - Vpdibujomax[i][o + 1]) / (Xpdibujo[i][o] - Xpdibujo[i][o + 1])
                                    : -(Vpdibujomin[i][o] + (hh - Xpdibujo[i][o]) * (Vpdibujomin[i][o] - Vpdibujomin[i][o + 1]) / (Xpdibujo[i][o] - Xpdibujo[i][o + 1]));
                            break;
                        }
                    }
                    if (!(Vc > Vu)) {
                        for (int o = 9; o >= 5; o--) {
                            if (Vpdibujomax[i][o] > -Vpdibujomin[i][o]) {
                                if (Vc >= Vpdibujomax[i][o] && Vc <= Vpdibujomax[i][o + 1]) {
                                    scorte[i] = Double.toString(S[i] - rj[i] - (Xpdibujo[i][o] + (Vc - Vpdibujomax[i][o]) * (Xpdibujo[i][o] - Xpdibujo[i][o + 1]) / (Vpdibujomax[i][o] - Vpdibujomax[i][o + 1])));
                                    break;
                                }
                            } else if (Vc >= -Vpdibujomin[i][o] && Vc <= -Vpdibujomin[i][o + 1]) {
                                scorte[i] = Double.toString(S[i] - rj[i] - (Xpdibujo[i][o] + (-Vc - Vpdibujomin[i][o]) * (Xpdibujo[i][o] - Xpdibujo[i][o + 1]) / (Vpdibujomin[i][o] - Vpdibujomin[i][o + 1])));
                                break;
                            }
                        }
                        z = false;
                    } else {
                        scorte[i] = getResources().getString(R.string.CC);
                        z = true;
                    }
                }
                Log.v("Corte", scorte[i]);
                // A numeric position is rounded up to 0.1 and followed by the MVC text. If no
                // crossing was found, scorte keeps the NSPDCL text and z stays false.
                if (!scorte[i].equals(getResources().getString(R.string.CC))
                        && !scorte[i].equals(getResources().getString(R.string.NSPDCL))) {
                    scorte[i] = Double.toString(Math.ceil(Double.parseDouble(scorte[i]) * 10.0) / 10.0)
                            + getResources().getString(R.string.MVC);
                    z = true;
                }
            } else {
                // Beams skip the slab check and go straight to the stirrup design.
                z = false;
                Vu = 0;
            }

            // Viga: diseno de estribos
            if (tipoviga) {
                // Beam stirrups are designed from the end with the larger shear; the left branch
                // works from ri forward and the right branch mirrors it.
                if (Vizq > Vder) {
                    // El extremo izquierdo es mayor
                    double hh = ri[i] + dvn;
                    for (int o = 0; o <= 4; o++) {
                        if (hh >= Xpdibujo[i][o] && hh <= Xpdibujo[i][o + 1]) {
                            double Vint = Vpdibujomax[i][o] > -Vpdibujomin[i][o]
                                    ? Vpdibujomax[i][o] + (hh - Xpdibujo[i][o]) * (Vpdibujomax[i][o] - Vpdibujomax[i][o + 1]) / (Xpdibujo[i][o] - Xpdibujo[i][o + 1])
                                    : -(Vpdibujomin[i][o] + (hh - Xpdibujo[i][o]) * (Vpdibujomin[i][o] - Vpdibujomin[i][o + 1]) / (Xpdibujo[i][o] - Xpdibujo[i][o + 1]));
                            // Vu at distance dv is the larger of the interpolated envelope and wu
                            // plus 2·wu·hh/S.
                            double Vr = wu * 2.0 * hh;
                            Log.v("Vultr",Double.toString(Vr / S[i] + wu));
                            Vu = Math.max(Vint, Vr / S[i] + wu);
                            break;
                        }
                    }
                    Log.v("Vult",Double.toString(Vu));
                    Log.v("Vc",Double.toString(Vc));
                    // If concrete carries Vu, a fixed layout is used: one at 5 cm, enough at s4 to
                    // cover 2·shh−5, then the rest at dv/20 in 5-cm steps, capped at 60. For
                    // example dv=44, shh=50, s4=10 gives 10 at 10 cm and the rest at 20 cm.
                    if (Vc > Vu) {
                        double g = dv / 20;
                        long g11 = Math.round(g);
                        g11 = Math.min(g11 < g ? g11 * 10L : g11 * 10L - 5L, 60L);
                        scorte[i] = "[]ø3/8: 1 @ 5cm, " + Integer.toString((int) Math.ceil((shh * 2.0 - 5.0) / s4)) + " @ " + Double.toString(s4) + " cm," + getResources().getString(R.string.Resto) + " @" + Long.toString(g11) + " cm";
                        z = true;
                    } else if (!(Vu < Vc * 5.0)) {
                        scorte[i] = getResources().getString(R.string.NSPDC);
                        z = false;
                    } else {
                        scorte[i] = "[]ø3/8: 1 @ 5cm, ";
                        // sarr is the spacing needed for the shear beyond Vc, sg the largest
                        // spacing allowed (tighter above 3·Vc), and minp the spacing set by
                        // minimum stirrup steel. sacs is the smallest of these and s4.
                        double sarr = fy1 * 1.2121 * dv / ((Vu - Vc) * 1000);
                        Log.v("Sr",Double.toString(sarr));
                        double sg;
                        if (Vu > 3 * Vc) {
                            sg = Math.min(dv / 4., 30.);
                        } else {
                            sg = Math.min(dv / 2., 60.);
                        }
                        Log.v("Sg",Double.toString(sg));
                        double minp = Math.min(1.426 * fy1 / (3.5 * svv), fy1 * 1.426 / (0.2 * svv * Math.sqrt(fc)));
                        Log.v("Sa",Double.toString(minp));
                        double sac = Math.min(Math.min(sarr, sg), minp);
                        Log.v("Ss",Double.toString(sac));
                        double sacs = Math.min(sac, s4);
                        Log.v("SCON",Double.toString(s4));
                        // Mayor espaciamiento posible para la cortante de diseno
                        int ms = 1;
                        // ms is the highest index whose spacing is still no more than sacs, or Ns
                        // if all fit. For example sacs=12 with {5,7.5,10,15,20} gives ms=2.
                        // Setting u past Ns ends the loop.
                        for (int u = 1; u <= Ns; u++) {
                            if (nig[u] > sacs) {
                                ms = u - 1;
                                u = Ns+4; // salir
                            }
                            if (u == Ns) {
                                ms = u;
                            }
                        }
                        // Mayor espaciamiento en la zona de confinamiento
                        int msm = 1;
                        // msm is the same search against s4 alone. If even the widest spacing
                        // meets s4, only the rest text is added.
                        for (int u = 1; u <= Ns; u++) {
                            if (nig[u] > s4) {
                                msm = u - 1;
                                u = Ns+4; // salir
                            }
                            if (u == Ns) {
                                msm = u;
                            }
                        }

                        if (msm != Ns) {
                            int ik = ms + 1;
                            double xc = 0; // Distancia acumulada de estribos (cm)
                            // Walks from the first spacing too wide for the design shear up to one
                            // past the support limit. Vd is the capacity with spacing nig[u], and
                            // hh is where the shear envelope, or the wu line, falls to Vd.
                            for (int u = ik; u <= msm + 1; u++) {
                                double Vd = Vc + fy1 * 1.2121 * dv / (nig[u] * 1000);
                                Log.v("Vult diseno",Double.toString(Vd));
                                // If Vd already exceeds the end shear, no envelope crossing is
                                // needed and the stretch starts at the face.
                                if (Vd < Math.max(Math.abs(Vpdibujomax[i][0]), Math.abs(Vpdibujomin[i][0]))) {
                                    for (int o = 0; o <= 4; o++) {   // Recorre para ver donde lo cruza
                                        if (Vpdibujomax[i][o] > -Vpdibujomin[i][o]) {
                                            if (Vd <= Vpdibujomax[i][o] && Vd >= Vpdibujomax[i][o + 1]) {
                                                double xi = ri[i] + (Xpdibujo[i][o] + (Vd - Vpdibujomax[i][o]) * (Xpdibujo[i][o] - Xpdibujo[i][o + 1]) / (Vpdibujomax[i][o] - Vpdibujomax[i][o + 1]));
                                                double xr = -(Vd - wu);
                                                Log.v("Xultr",Double.toString(S[i]*xr/2/wu));
                                                hh = Math.max(xi, xr * S[i] / 2 / wu);
                                                break;
                                            }
                                        } else if (Vd <= -Vpdibujomin[i][o] && Vd >= -Vpdibujomin[i][o + 1]) {
                                            double xi = ri[i] + (Xpdibujo[i][o] + (-Vd - Vpdibujomin[i][o]) * (Xpdibujo[i][o] - Xpdibujo[i][o + 1]) / (Vpdibujomin[i][o] - Vpdibujomin[i][o + 1]));
                                            double xr = -(Vd - wu);
                                            Log.v("Xultr",Double.toString(S[i]*xr/2/wu));
                                            hh = Math.max(xi, xr * S[i] / 2 / wu);
                                            break;
                                        }
                                    }
                                } else {
                                    hh = ri[i];
                                }

                                Log.v("X Vult diseno",Double.toString(hh));
                                // The first group starts 5 cm from the face and uses nig[u-1], the
                                // previous tighter spacing, with enough stirrups to reach hh; xc
                                // keeps the running distance in centimetres.
                                if (u == ik) { // Primera distancia
                                    int s5 = (int) Math.ceil((hh * 100 - ri[i] * 100 - 5) / nig[u - 1]);
                                    xc = s5 * nig[u - 1] + ri[i] * 100 + 5.;
                                    // Once the stirrups pass 2·shh the remaining support-zone
                                    // groups are skipped.
                                    if ((xc - ri[i]) > (shh * 2)) { // Distancia grande del estribo
                                        scorte[i] = scorte[i] + Integer.toString(s5) + " @ " + Double.toString(nig[u - 1]) + " cm, ";
                                        Log.v("NES1",Integer.toString(s5));
                                        Log.v("Xc11",Double.toString(xc));
                                        u = Ns + 4;
                                    } else if (u == msm + 1) {
                                        int s6 = (int) Math.ceil((shh * 2 - 5.) / nig[u - 1]);
                                        xc = s6 * nig[u - 1] + ri[i] * 100. + 5.;
                                        scorte[i] = scorte[i] + Integer.toString(s6) + " @ " + Double.toString(nig[u - 1]) + " cm, ";
                                        Log.v("NES2",Integer.toString(s6));
                                        Log.v("Xc12",Double.toString(xc));
                                    } else {
                                        scorte[i] = scorte[i] + Integer.toString(s5) + " @ " + Double.toString(nig[u - 1]) + " cm, ";
                                        Log.v("NES3",Integer.toString(s5));
                                        Log.v("Xc13",Double.toString(xc));
                                    }

                                } else { // Lo demas
                                    // Later groups add only what is needed beyond the distance
                                    // already covered.
                                    int s5 = (int) Math.ceil((hh * 100. - xc) / nig[u - 1]);
                                    xc = nig[u - 1] * s5 + xc;
                                    if ((xc - ri[i]) > (shh * 2)) { // Distancia grande del estribo
                                        scorte[i] = scorte[i] + Integer.toString(s5) + " @ " + Double.toString(nig[u - 1]) + " cm, ";
                                        Log.v("NES4",Integer.toString(s5));
                                        Log.v("Xc14",Double.toString(xc));
                                        u = Ns + 4;
                                    } else if (u == msm + 1) {
                                        double xant = xc - s5 * nig[u - 1]; // distancia anterior
                                        int s6 = (int) Math.ceil((shh * 2 + ri[i] - xant) / nig[u - 1]);
                                        xc = s6 * nig[u - 1] + xant;
                                        scorte[i] = scorte[i] + Integer.toString(s6) + " @ " + Double.toString(nig[u - 1]) + " cm, ";
                                        Log.v("NES5",Integer.toString(s6));
                                        Log.v("Xc15",Double.toString(xc));
                                    } else {
                                        scorte[i] = scorte[i] + Integer.toString(s5) + " @ " + Double.toString(nig[u - 1]) + " cm, ";
                                        Log.v("NES6",Integer.toString(s5));
                                        Log.v("Xc16",Double.toString(xc));
                                    }
                                }
                            }
                            // Beyond the support zone each wider spacing adds stirrups at the
                            // previous spacing only if its crossing lies beyond xc.
                            for (int u = msm + 2; u <= Ns; u++) {
                                double Vd = Vc + fy1 * 1.2121 * dv / (nig[u] * 1000);
                                Log.v("Vult diseno",Double.toString(Vd));
                                if (Vd < Math.max(Math.abs(Vpdibujomax[i][0]), Math.abs(Vpdibujomin[i][0]))) {
                                    for (int o = 0; o <= 4; o++) {
                                        if (Vpdibujomax[i][o] > -Vpdibujomin[i][o]) {
                                            if (Vd <= Vpdibujomax[i][o] && Vd >= Vpdibujomax[i][o + 1]) {
                                                double xi = ri[i] + (Xpdibujo[i][o] + (Vd - Vpdibujomax[i][o]) * (Xpdibujo[i][o] - Xpdibujo[i][o + 1]) / (Vpdibujomax[i][o] - Vpdibujomax[i][o + 1]));
                                                double xr = -(Vd - wu);
                                                Log.v("Xultr",Double.toString(S[i]*xr/2/wu));
                                                hh = Math.max(xi, xr * S[i] / 2 / wu);
                                                break;
                                            }
                                        } else if (Vd <= -Vpdibujomin[i][o] && Vd >= -Vpdibujomin[i][o + 1]) {
                                            double xi = ri[i] + (Xpdibujo[i][o] + (-Vd - Vpdibujomin[i][o]) * (Xpdibujo[i][o] - Xpdibujo[i][o + 1]) / (Vpdibujomin[i][o] - Vpdibujomin[i][o + 1]));
                                            double xr = -(Vd - wu);
                                            Log.v("Xultr",Double.toString(S[i]*xr/2/wu));
                                            hh = Math.max(xi, xr * S[i] / 2 / wu);
                                            break;
                                        }
                                    }
                                } else {
                                    hh = ri[i];
                                }
                                Log.v("X Vult diseno",Double.toString(hh));
                                double xn = hh * 100;
                                if (xn > xc) { // Si es mayor
                                    int s5 = (int) Math.ceil((xn - xc) / nig[u - 1]);
                                    xc = s5 * nig[u - 1] + xc;
                                    scorte[i] = scorte[i] + Integer.toString(s5) + " @ " + Double.toString(nig[u - 1]) + " cm, ";
                                    Log.v("NES9",Integer.toString(s5));
                                    Log.v("Xc19",Double.toString(xc));
                                }
                            }
                            // The layout ends with the widest candidate spacing for the rest of
                            // the span.
                            scorte[i] = scorte[i] + getResources().getString(R.string.Resto) + " @ " + Double.toString(nig[Ns]) + " cm";
                        } else {
                            scorte[i] = scorte[i] + getResources().getString(R.string.Resto) + " @ " + Double.toString(nig[Ns]) + " cm";
                        }
                        z = true;
                    }

                } else {
                    // El extremo derecho es mayor
                    double hh = S[i] - (rj[i] + dvn);
                    // Right-end version: stations 5..9 are searched and positions are measured
                    // back from the right end using S and rj.
                    for (int o = 5; o <= 9; o++) {
                        if (hh >= Xpdibujo[i][o] && hh <= Xpdibujo[i][o + 1]) {
                            double Vint = Vpdibujomax[i][o] > -Vpdibujomin[i][o]
                                    ? Vpdibujomax[i][o] + (hh - Xpdibujo[i][o]) * (Vpdibujomax[i][o] - Vpdibujomax[i][o + 1]) / (Xpdibujo[i][o] - Xpdibujo[i][o + 1])
                                    : -(Vpdibujomin[i][o] + (hh - Xpdibujo[i][o]) * (Vpdibujomin[i][o] - Vpdibujomin[i][o + 1]) / (Xpdibujo[i][o] - Xpdibujo[i][o + 1]));
                            double Vr = wu * 2.0 * hh;
                            Log.v("Vultr",Double.toString(Vr / S[i] + wu));
                            Vu = Math.max(Vint, Vr / S[i] + wu);
                            break;
                        }
                    }
                    Log.v("Vult",Double.toString(Vu));
                    Log.v("Vc",Double.toString(Vc));
                    if (Vc > Vu) {
                        double g = dv / 20;
                        long g11 = Math.round(g);
                        g11 = Math.min(g11 < g ? g11 * 10L : g11 * 10L - 5L, 60L);
                        scorte[i] = "[]ø3/8: 1 @ 5cm, " + Integer.toString((int) Math.ceil((shh * 2.0 - 5.0) / s4)) + " @ " + Double.toString(s4) + " cm," + getResources().getString(R.string.Resto) + " @" + Long.toString(g11) + " cm";
                        z = true;
                    } else if (!(Vu < Vc * 5.0)) {
                        scorte[i] = getResources().getString(R.string.NSPDC);
                        z = false;
                    } else {
                        scorte[i] = "[]ø3/8: 1 @ 5cm, ";
                        double sarr = fy1 * 1.2121 * dv / ((Vu - Vc) * 1000);
                        Log.v("Sr",Double.toString(sarr));
                        double sg;
                        if (Vu > 3 * Vc) {
                            sg = Math.min(dv / 4., 30.);
                        } else {
                            sg = Math.min(dv / 2., 60.);
                        }
                        Log.v("Sg",Double.toString(sg));
                        double minp = Math.min(1.426 * fy1 / (3.5 * svv), fy1 * 1.426 / (0.2 * svv * Math.sqrt(fc)));
                        Log.v("Sa",Double.toString(minp));
                        double sac = Math.min(Math.min(sarr, sg), minp);
                        Log.v("Ss",Double.toString(sac));
                        double sacs = Math.min(sac, s4);
                        int ms = 1;
                        for (int u = 1; u <= Ns; u++) {
                            if (nig[u] > sacs) {
                                ms = u - 1;
                                u = Ns+4; // salir
                            }
                            if (u == Ns) {
                                ms = u;
                            }
                        }
                        int msm = 1;
                        for (int u = 1; u <= Ns; u++) {
                            if (nig[u] > s4) {
                                msm = u - 1;
                                u = Ns+4; // salir
                            }
                            if (u == Ns) {
                                msm = u;
                            }
                        }
                        if (msm != Ns) {
                            int ik = ms + 1;
                            double xc = 0; // Distancia acumulada de estribos (cm)
                            for (int u = ik; u <= msm + 1; u++) {
                                double Vd = Vc + fy1 * 1.2121 * dv / (nig[u] * 1000);
                                Log.v("Vult diseno",Double.toString(Vd));

                                if (Vd < Math.max(Math.abs(Vpdibujomax[i][10]), Math.abs(Vpdibujomin[i][10]))) {
                                    for (int o = 9; o >= 5; o--) {   // Recorre para ver donde lo cruza
                                        if (Vpdibujomax[i][o] > -Vpdibujomin[i][o]) {
                                            if (Vd >= Vpdibujomax[i][o] && Vd <= Vpdibujomax[i][o + 1]) {
                                                double xi = S[i] + rj[i] - (Xpdibujo[i][o] + (Vd - Vpdibujomax[i][o]) * (Xpdibujo[i][o] - Xpdibujo[i][o + 1]) / (Vpdibujomax[i][o] - Vpdibujomax[i][o + 1]));
                                                double xr = -(Vd - wu);
                                                Log.v("Xultr",Double.toString(S[i]*xr/2/wu));
                                                hh = Math.max(xi, xr * S[i] / 2 / wu);
                                                break;
                                            }
                                        } else if (Vd >= -Vpdibujomin[i][o] && Vd <= -Vpdibujomin[i][o + 1]) {
                                            double xi = S[i] + rj[i] - (Xpdibujo[i][o] + (-Vd - Vpdibujomin[i][o]) * (Xpdibujo[i][o] - Xpdibujo[i][o + 1]) / (Vpdibujomin[i][o] - Vpdibujomin[i][o + 1]));
                                            double xr = -(Vd - wu);
                                            Log.v("Xultr",Double.toString(S[i]*xr/2/wu));
                                            hh = Math.max(xi, xr * S[i] / 2 / wu);
                                            break;
                                        }

                                    }
                                } else {
                                    hh = rj[i];
                                }
                                Log.v("X Vult diseno",Double.toString(hh));
                                if (u == ik) { // Es la primera distancia
                                    int s5 = (int) Math.ceil((hh * 100 - rj[i] * 100 - 5) / nig[u - 1]);
                                    xc = s5 * nig[u - 1] + rj[i] * 100 + 5.;
                                    if ((xc - rj[i]) > (shh * 2)) { // Distancia grande del estribo
                                        scorte[i] = scorte[i] + Integer.toString(s5) + " @ " + Double.toString(nig[u - 1]) + " cm, ";
                                        Log.v("NES11",Integer.toString(s5));
                                        Log.v("Xc111",Double.toString(xc));
                                        u = Ns + 4;
                                    } else if (u == msm + 1) {
                                        int s6 = (int) Math.ceil((shh * 2 - 5.) / nig[u - 1]);
                                        xc = s6 * nig[u - 1] + rj[i] * 100. + 5.;
                                        scorte[i] = scorte[i] + Integer.toString(s6) + " @ " + Double.toString(nig[u - 1]) + " cm, ";
                                        Log.v("NES12",Integer.toString(s6));
                                        Log.v("Xc112",Double.toString(xc));
                                    } else {
                                        scorte[i] = scorte[i] + Integer.toString(s5) +
                                                " @ " + Double.toString(nig[u - 1]) + " cm, ";
                                        Log.v("NES13",Integer.toString(s5));
                                        Log.v("Xc113",Double.toString(xc));

                                    }
                                } else { // Lo demas no es la primera
                                    int s5 = (int) Math.ceil((hh * 100. - xc) / nig[u - 1]);
                                    xc = nig[u - 1] * s5 + xc;
                                    if ((xc - rj[i]) > (shh * 2)) { // La distancia es muy grande
                                        scorte[i] = scorte[i] + Integer.toString(s5) + " @ " + Double.toString(nig[u - 1]) + " cm, ";
                                        Log.v("NES14",Integer.toString(s5));
                                        Log.v("Xc114",Double.toString(xc));
                                        u = Ns + 4;
                                    } else if (u == msm + 1) { // Ultima iteracion
                                        double xant = xc - s5 * nig[u - 1]; // distancia anterior
                                        int s6 = (int) Math.ceil((shh * 2 + rj[i] - xant) / nig[u - 1]);
                                        xc = s6 * nig[u - 1] + xant;
                                        scorte[i] = scorte[i] + Integer.toString(s6) + " @ " + Double.toString(nig[u - 1]) + " cm, ";
                                        Log.v("NES15",Integer.toString(s6));
                                        Log.v("Xc115",Double.toString(xc));
                                    } else {
                                        scorte[i] = scorte[i] + Integer.toString(s5) + " @ " + Double.toString(nig[u - 1]) + " cm, ";
                                        Log.v("NES16",Integer.toString(s5));
                                        Log.v("Xc116",Double.toString(xc));
                                    }
                                }
                            }
                            for (int u = msm + 2; u <= Ns; u++) {
                                double Vd = Vc + fy1 * 1.2121 * dv / (nig[u] * 1000);
                                Log.v("Vult diseno",Double.toString(Vd));
                                if (Vd < Math.max(Math.abs(Vpdibujomax[i][10]), Math.abs(Vpdibujomin[i][10]))) {
                                    for (int o = 9; o >= 5; o--) {
                                        if (Vpdibujomax[i][o] > -Vpdibujomin[i][o]) {
                                            if (Vd >= Vpdibujomax[i][o] && Vd <= Vpdibujomax[i][o + 1]) {
                                                double xi = S[i] + rj[i] - (Xpdibujo[i][o] + (Vd - Vpdibujomax[i][o]) * (Xpdibujo[i][o] - Xpdibujo[i][o + 1]) / (Vpdibujomax[i][o] - Vpdibujomax[i][o + 1]));
                                                double xr = -(Vd - wu);
                                                Log.v("Xultr",Double.toString(S[i]*xr/2/wu));
                                                hh = Math.max(xi, xr * S[i] / 2 / wu);
                                                break;
                                            }
                                        } else if (Vd >= -Vpdibujomin[i][o] && Vd <= -Vpdibujomin[i][o + 1]) {
                                            double xi = S[i] + rj[i] - (Xpdibujo[i][o] + (-Vd - Vpdibujomin[i][o]) * (Xpdibujo[i][o] - Xpdibujo[i][o + 1]) / (Vpdibujomin[i][o] - Vpdibujomin[i][o + 1]));
                                            double xr = -(Vd - wu);
                                            Log.v("Xultr",Double.toString(S[i]*xr/2/wu));
                                            hh = Math.max(xi, xr * S[i] / 2 / wu);
                                            break;
                                        }
                                    }
                                } else {
                                    hh = rj[i];
                                }
                                Log.v("X Vult diseno",Double.toString(hh));
                                double xn = hh * 100;
                                if (xn > xc) { // Si es mayor
                                    int s5 = (int) Math.ceil((xn - xc) / nig[u - 1]);
                                    xc = s5 * nig[u - 1] + xc;
                                    scorte[i] = scorte[i] + Integer.toString(s5) + " @ " + Double.toString(nig[u - 1]) + " cm, ";
                                    Log.v("NES111",Integer.toString(s5));
                                    Log.v("Xc1111",Double.toString(xc));
                                }
                            }
                            scorte[i] = scorte[i] + getResources().getString(R.string.Resto) + " @ " + Double.toString(nig[Ns]) + " cm";
                        } else {
                            scorte[i] = scorte[i] + getResources().getString(R.string.Resto) + " @ " + Double.toString(nig[Ns]) + " cm";
                        }
                        z = true;
                    }
                }
            }
        } else {
            scorte[i] = getResources().getString(R.string.NSPDC);
            z = false;
        }
        // The shear flag can only go from true to false, so one failing span fails the whole
        // design.
        if (parametrocorte) {
            parametrocorte = z;
        }
    }

    // Area de acero por flexion en el punto j del tramo i
    private void flexion(int i, int j, double b, double bw, double h, double t, double[] AreaBot, double[] AreaTop) {
        // Computes the required bottom and top steel at station j of span i from the envelope
        // moments. The quadratic for As is used while the moment stays below the one-layer limit;
        // above it compression steel is added and parametroflexion is cleared. It also sets
        // peralted and AreaMinimaAcero and raises AreaMaximaAcero.
        double b1 = b * 100; // cm lado compresion
        double bw1 = bw * 100; // cm lado traccion
        double h1 = 100 * h; // cm altura
        double dh = (NumCapas - 1) * 3 + 6; // cm recubrimiento
        // Cover in centimetres: 3 up to 30 cm deep, (layers−1)·3+6 up to 60, and h/10 plus 3 per
        // extra layer above that. Example: h=0.5 with one layer gives 6, so peralted=44.
        if (h1 <= 30) {
            dh = 3;
        }
        if (h1 > 60) {
            dh = h1 / 10 + (NumCapas - 1) * 3;
        }
        peralted = h1 - dh;

        double Muf = fc * 0.9 * b1 * peralted * peralted; // kg/cm
        double MufB = fc * 0.9 * bw1 * peralted * peralted; // kg/cm
        double muhh = fy / fc;
        double Mus = fy * 0.9 * (peralted - dh);

        // Minimum steel ratio is the larger of the two expressions. bwS is that ratio times web
        // width and depth.
        double Smin = Math.max(Math.sqrt(fc) * 0.25 / fy, 14 / fy);
        double ASMAX = 4400 / (fy + 6090) * 0.5;
        double rhomax = ASMAX / muhh;

        double TopCompresion = rhomax * b1 * peralted; // area maxima con el ala
        double bwS = Smin * bw1 * peralted; // area minima
        double Mur = ASMAX * (1 - 0.59 * ASMAX);
        // Ms and Mh are the moment limits with the flange and the web. Moments above them need the
        // compression-steel branch.
        double Ms = Muf * Mur;
        double Mh = Mur * MufB;
        double bwMax = rhomax * bw1 * peralted; // area maxima con el alma

        double BotTraccion = 0;

        // Initializing results
        AreaBot[0] = 0;
        AreaTop[0] = 0;

        // Momento positivo: acero inferior
        double MomentoBot = Mpdibujomax[i][j] * (100000);

        // Sagging moment, taken from the positive envelope and scaled by 100000 to match Muf.
        if (MomentoBot <= Ms) {
            // Solves the quadratic for steel area: (0.85 − √(0.7225 − 1.7·Mu/Muf))·b·d·fc/fy.
            AreaBot[0] = (0.85 - Math.sqrt(0.7225 - (MomentoBot * 1.7 / Muf))) / muhh * b1 * peralted;
            // Below the minimum, the area grows by a third but is capped at bwS. For example 2.0
            // with bwS=3.0 becomes 2.666, while 2.5 becomes 3.0.
            if (AreaBot[0] < bwS) // Check for minimum area
            {
                AreaBot[0] = AreaBot[0] * 1.333;
                if (AreaBot[0] > bwS) {
                    AreaBot[0] = bwS;
                }
            }
        }
        else {
            // Over the limit, the flange maximum plus extra tension steel Z goes to the bottom,
            // and Z/0.85 goes to the top as compression steel.
            parametroflexion = false;// Requiere acero en compresion
            double Z = (MomentoBot - Ms) / Mus;
            AreaBot[0] = TopCompresion + Z;
            AreaTop[0] = Z / .85;
        }

        // Momento negativo: acero superior
        double MomentoTop = -Mpdibujomin[i][j] * (100000);
        // Hogging moment uses the web width. Past Mh its compression steel goes to the bottom
        // through BotTraccion.
        double WWa;

        if (MomentoTop <= Mh) {
            WWa = (0.85 - Math.sqrt(0.7225 - (MomentoTop * 1.7 / MufB))) / muhh * bw1 * peralted;

            if (WWa < bwS) // Check for minimum area
            {
                WWa = WWa * 1.333;
                if (WWa > bwS) {
                    WWa = bwS;
                }
            }
        } else {
            parametroflexion = false; // Requiere acero en compresion
            double WWs = (MomentoTop - Mh) / Mus;
            BotTraccion = WWs / .85;
            WWa = bwMax + WWs;
        }

        // Each face keeps the larger of its tension need and the compression need from the other
        // moment sign.
        if (WWa > AreaTop[0]) {
            AreaTop[0] = WWa;
        }
        if (BotTraccion > AreaBot[0]) {
            AreaBot[0] = BotTraccion;
        }
        if (AreaMaximaAcero < AreaTop[0]) {
            AreaMaximaAcero = AreaTop[0];
        }
        if (AreaMaximaAcero < AreaBot[0]) {
            AreaMaximaAcero = AreaBot[0];
        }
        // Overwritten on every call. The section is the same for all stations, so each call gives
        // the same value.
        AreaMinimaAcero = bwS;
    }

    // Longitudes rigidas en los extremos de cada viga

    private void rirj() {
        // Copies each node's full support width into the rigid length of both spans meeting there.
        // Example: bApoyo={_,0.3,0.4,0.3} with nv=2 gives ri[1]=0.3, rj[1]=0.4, ri[2]=0.4 and
        // rj[2]=0.3.
        for (int i = 1; i <= (nv + 1); i++)
        {
            if (i == 1) {
                ri[i] = bApoyo[i];
            } else {
                rj[i - 1] = bApoyo[i];
                if (i < (nv + 1)) {
                    ri[i] = bApoyo[i];
                }
            }
        }

        ri[nv + 1] = 0;
    }

    //Metrado de cargas

    private void MetradoPesoMuerto() {
        // Checks that the section, stirrup steel, longitudinal steel and concrete labels are set.
        // It reports the first missing one and finishes the activity; otherwise it computes
        // Pmuerto from the section.
        if(L_Secciones==null){
            Toast.makeText(Pprincipal.this, getResources().getString(R.string.ESE), Toast.LENGTH_SHORT).show();
            finish();
        }else if(L_AEstribo==null){
            Toast.makeText(Pprincipal.this, getResources().getString(R.string.EEE), Toast.LENGTH_SHORT).show();
            finish();
        }else if(L_Acero==null){
            Toast.makeText(Pprincipal.this, getResources().getString(R.string.EAE), Toast.LENGTH_SHORT).show();
            finish();
        }else if(L_Concreto==null){
            Toast.makeText(Pprincipal.this, getResources().getString(R.string.ECE), Toast.LENGTH_SHORT).show();
            finish();
        }else{
            propiedades(L_Secciones);
            Log.v("Secciones",L_Secciones);

            // Self-weight from the web below the slab plus the full flange, times 2400, rounded,
            // divided by 1000. Example: bw=0.25, h=0.5, t=0.2, b=1.0 give 0.275·2400 = 660, so
            // Pmuerto is 0.66.
            Pmuerto = Math.round((bw * (h - t) + b * t) * 2400.0) / 1000.0;
        }
    }

    //Visual

    private void cambiarApoyo(ImageButton apoyoslider, ImageButton puntualslider, ImageButton distrbuidaslider, ImageButton longitudslider, ImageButton MoverImagen) {
        // Sets panel visibility and icons from iapoyosseleccionado and iapoyos. Each call first
        // shows all three input panels and then hides the ones the active tool does not use.
        LinearLayout FuerzaPuntual = findViewById(R.id.Linear_FuerzaPuntual);
        LinearLayout CargaDist = findViewById(R.id.Linear_CargaDist);
        LinearLayout Longitud = findViewById(R.id.Linear_Longitud);
        LinearLayout Botones = findViewById(R.id.Linear_Botones);

        Longitud.setVisibility(View.VISIBLE);
        CargaDist.setVisibility(View.VISIBLE);
        FuerzaPuntual.setVisibility(View.VISIBLE);

        // Tools 0, 1, 4 and 6 show only the button row.
        if (iapoyosseleccionado == 0 || iapoyosseleccionado == 1 || iapoyosseleccionado == 4 || iapoyosseleccionado == 6) {
            Botones.setVisibility(View.VISIBLE);

            Longitud.setVisibility(View.GONE);
            CargaDist.setVisibility(View.GONE);
            FuerzaPuntual.setVisibility(View.GONE);

        }


        if (iapoyosseleccionado == 5) {
            Botones.setVisibility(View.VISIBLE);
            Longitud.setVisibility(View.VISIBLE);
            CargaDist.setVisibility(View.GONE);
            FuerzaPuntual.setVisibility(View.GONE);
        }

        // Icono segun el tipo de apoyo
        if (iapoyos == 0) {
            // The support icon shows the pending support type, with the highlighted variant while
            // the support tool is active.
            if (iapoyosseleccionado != 1)
                apoyoslider.setImageResource(R.drawable.apoyofijo);
            else
                apoyoslider.setImageResource(R.drawable.apoyofijoseleccionado);
        }
        if (iapoyos == 1) {
            if (iapoyosseleccionado != 1)
                apoyoslider.setImageResource(R.drawable.apoyoempotrado);
            else
                apoyoslider.setImageResource(R.drawable.apoyoempotradoseleccionado);
        }
        if (iapoyos == 2) {
            if (iapoyosseleccionado != 1)
                apoyoslider.setImageResource(R.drawable.apoyorotula);
            else
                apoyoslider.setImageResource(R.drawable.apoyorotulaseleccionado);
        }
        if (iapoyos == 3) {
            if (iapoyosseleccionado != 1)
                apoyoslider.setImageResource(R.drawable.apoyocolumna);
            else
                apoyoslider.setImageResource(R.drawable.apoyocolumnaseleccionado);
        }
        if (iapoyos == 4) {
            if (iapoyosseleccionado != 1)
                apoyoslider.setImageResource(R.drawable.noapoyo);
            else
                apoyoslider.setImageResource(R.drawable.noapoyoseleccionado);
        }

        // The point-force and distributed tools hide the button row and show only their own panel.
        if (iapoyosseleccionado != 2) {
            puntualslider.setImageResource(R.drawable.fuerzas);
        } else {
            Botones.setVisibility(View.GONE);

            Longitud.setVisibility(View.GONE);
            CargaDist.setVisibility(View.GONE);
            FuerzaPuntual.setVisibility(View.VISIBLE);
            puntualslider.setImageResource(R.drawable.fuerzasseleccionada);
        }

        if (iapoyosseleccionado != 3) {
            distrbuidaslider.setImageResource(R.drawable.distribuida);
        } else {
            Botones.setVisibility(View.GONE);

            Longitud.setVisibility(View.GONE);
            CargaDist.setVisibility(View.VISIBLE);
            FuerzaPuntual.setVisibility(View.GONE);
            distrbuidaslider.setImageResource(R.drawable.distribuidaseleccionado);
        }

        if (iapoyosseleccionado != 5) {
            longitudslider.setImageResource(R.drawable.longitud);
        } else {

            longitudslider.setImageResource(R.drawable.longitudseleccionado);
        }

        if (iapoyosseleccionado != 4) {
            MoverImagen.setImageResource(R.drawable.mover);
        } else {

            MoverImagen.setImageResource(R.drawable.moverseleccionado);
        }
    }

    // Obtener variables de los materiales desde la BD
    private void propmat(String L_Concreto, String L_Acero, String L_AEstribo) {
        // Reads E and strength for the concrete label, E and strength for the steel label, and
        // only strength for the stirrup steel label. Labels are matched with a selection argument;
        // if several rows match, the last one wins, and if none match, the old values stay.
        String[] projection = {"label", "E", "resistencia"};
        String selection = "label=?"; // Evitar insercion de codigo
        String[] selectionArgs = {L_Concreto};

        Cursor cursor = getContentResolver().query(VigasContract.VigasEntry.CONTENT_URI_CONCRETO, projection, selection, selectionArgs, null);

        try {
            while (cursor.moveToNext()) {
                E = cursor.getDouble(cursor.getColumnIndex("E"));
                fc = cursor.getDouble(cursor.getColumnIndex("resistencia"));
            }
        } finally {
            cursor.close();
        }

        String[] selectionArgsS = {L_Acero};
        Cursor cursoracero = getContentResolver().query(VigasContract.VigasEntry.CONTENT_URI_ACERO, projection, selection, selectionArgsS, null);

        try {
            while (cursoracero.moveToNext()) {
                Eacero = cursoracero.getDouble(cursoracero.getColumnIndex("E"));
                fy = cursoracero.getDouble(cursoracero.getColumnIndex("resistencia"));
            }
        } finally {
            cursoracero.close();
        }


        String[] selectionArgsES = {L_AEstribo};
        Cursor cursorE = getContentResolver().query(VigasContract.VigasEntry.CONTENT_URI_ACERO, projection, selection, selectionArgsES, null);

        try {
            while (cursorE.moveToNext()) {
                fy1 = cursorE.getDouble(cursorE.getColumnIndex("resistencia"));
            }
        } finally {
            cursorE.close();
        }

    }


    // Propiedades de la seccion de la viga
    private void propiedades(String L_Secciones) {
        // Loads b, t, bw and h for the section label, then derives EI and GA about the centroid of
        // a T or rectangular shape. parametroseccion is true only when bw and h are both non-zero.
        String[] projection = {"label", "b", "h", "bw", "t"};
        String selection = "label=?"; // Evitar insercion de codigo
        String[] selectionArgs = {L_Secciones};

        Cursor cursorPS = getContentResolver().query(VigasContract.VigasEntry.CONTENT_URI_SECCION, projection, selection, selectionArgs, null);

        try {
            while (cursorPS.moveToNext()) {

                b = cursorPS.getDouble(cursorPS.getColumnIndex("b"));
                t = cursorPS.getDouble(cursorPS.getColumnIndex("t"));
                bw = cursorPS.getDouble(cursorPS.getColumnIndex("bw"));
                h = cursorPS.getDouble(cursorPS.getColumnIndex("h"));
                // A zero flange width means a rectangular section, so b takes the web width.
                if (b == 0) {
                    b = bw;
                }
            }
        } finally {
            cursorPS.close();
        }

        if (bw != 0 && h != 0) {
            parametroseccion = true;
            double A2 = bw * h;
            double A1 = (b - bw) * t;
            double A = A2 + A1;

            if (A >= 0) {
                // Centroid depth from the top, and inertia from the areas' moments about the top
                // minus A·ytt². Example: b=bw=0.25, h=0.5 give ytt=0.25 and
                // I=0.0104167−0.0078125=0.0026042, the same as bh³/12.
                double ytt = (A2 * 0.5 * h + 0.5 * A1 * t) / A; //El centroide de la seccion
                EI = (A2 * h * h / 3 + A1 * t * t / 3 - A * ytt * ytt) * E;
                // Shear stiffness is 0.4·E times the web area, divided by 1.2 only when the
                // section is rectangular.
                GA = E * 0.4 * (b == bw ? A2 / 1.2 : A2);
            }

            Log.v("E", Double.toString(E));
            Log.v("b", Double.toString(b));
            Log.v("bw", Double.toString(bw));
            Log.v("t", Double.toString(t));
            Log.v("h", Double.toString(h));
            return;
        }
        parametroseccion = false;
    }

    // Obtener variables Columnas
    private void propiedadesCol(String LabelCol) {
        // Loads width and depth for a column label and overwrites the shared EI and GA. EI uses
        // hc·bc³/12. If the label matches no row, both become 0.
        String[] projection = {"label", "h", "bw"};
        String selection = "label=?"; // Evitar insercion de codigo
        String[] selectionArgs = {LabelCol};

        Cursor cursorC = getContentResolver().query(VigasContract.VigasEntry.CONTENT_URI_COLUMNAS, projection, selection, selectionArgs, null);
        double bc = 0, hc = 0;
        try {

            while (cursorC.moveToNext()) {
                bc = cursorC.getDouble(cursorC.getColumnIndex("bw"));
                hc = cursorC.getDouble(cursorC.getColumnIndex("h"));
            }

        } finally {
            cursorC.close();
        }

        double A = bc * hc;
        if (A >= 0) {
            EI = A * bc * bc / 12 * E;
            GA = E * 0.4 * (A / 1.2);
        }
        Log.v("E", Double.toString(E));
        Log.v("bww", Double.toString(bc));
        Log.v("hh", Double.toString(hc));
    }

    /**
     * Runs each time the activity becomes visible. It redraws the drawing, recomputes self-weight
     * from the current section labels, and refreshes the tool icons and panels from the static
     * state.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ImageButton BApoyos = findViewById(R.id.apoyo);
        ImageButton Bpuntual = findViewById(R.id.puntual);
        ImageButton Bdistribuida = findViewById(R.id.distribuida);
        ImageButton BLongitud = findViewById(R.id.Longitud_Button);
        ImageButton BMover = findViewById(R.id.Mover_Button);
        findViewById(R.id.ImageView_dibuja).invalidate();
        MetradoPesoMuerto();
        cambiarApoyo(BApoyos, Bpuntual, Bdistribuida, BLongitud, BMover);
    }

}
