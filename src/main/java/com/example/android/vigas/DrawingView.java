/*
 * Draws a multi-span beam on a grid and turns taps on it into edits of the static arrays in
 * Pprincipal, which it then redraws. onTouchEvent records the tap in X and Y and invalidates;
 * onDraw then reads Pprincipal.iapoyosseleccionado, maps the tap into canvas coordinates, finds
 * the node or span hit, and writes a support, point force, distributed load or span length into
 * Pprincipal. It clears X and Y once a tap is used. Mode 4 instead feeds touches to a pinch
 * detector and a drag handler, which change mScaleFactor and mPosX/mPosY; onDraw applies these as
 * a horizontal-only scale and a translation. Edits happen inside drawing, so a tap takes effect on
 * the next onDraw pass.
 */
package com.example.android.vigas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class DrawingView extends View {

	/**
	 * Indices run 1..nv+1, so nv may not exceed 29. The static fields are shared by every
	 * instance, so the forces placed and their count per span outlive a recreated view.
	 */
	static float[] coordapoyos= new float[31];
	/**
	 * Per span i1 and slot j in 1..4, set to 1 once a point force occupies that slot; the drawing
	 * loop reads only these flagged slots.
	 */
	static int[][] fuerzapuntualdibujada= new int [30][5];
	/**
	 * Canvas height and width, refreshed at the start of every onDraw and used for all sizes and
	 * positions.
	 */
	public static int hc;
	public static int bc;
	/**
	 * Per node, set to Pprincipal.iapoyos + 1 when a support is placed there.
	 */
	int[] apoyodibujado= new int [31];
	/**
	 * Number of point forces per span; a new force goes into slot itramo[i1]+1, so the count also
	 * picks the next free slot.
	 */
	static int[] itramo= new int [30];
	/**
	 * Set to 1 when the pending force's distance equals one already stored in the span, with ifrep
	 * holding that slot.
	 */
	public static int fuerzarepetida;
	public static int ifrep;

	/**
	 * On-screen width of one span in pixels, L/nv, recomputed each draw.
	 */
	float Longitud;
	/**
	 * Last touch position in view pixels; reset to 0 after onDraw applies it so later redraws do
	 * not repeat the edit.
	 */
	float X;
	float Y;

	/**
	 * Marks that no pointer is being tracked for panning.
	 */
	private static final int INVALID_POINTER_ID = -1;


	/**
	 * Pan offset built up from drag deltas in mode 4 and applied as a canvas translation.
	 */
	private float mPosX;
	private float mPosY;
	/**
	 * Focus of the last pinch, used as the pivot of the horizontal scale.
	 */
	private float scalePointX;
	private float scalePointY;

	private ScaleGestureDetector mScaleDetector;
	/**
	 * Horizontal zoom, kept between 1 and 5 by ScaleListener.
	 */
	private float mScaleFactor = 1.f;
	/**
	 * Never changed in this class, so every division by it leaves vertical sizes unscaled.
	 */
	private float mScaleFactor1 = 1.0f;
	private int mActivePointerId = INVALID_POINTER_ID;
	private float mLastTouchX;
	private float mLastTouchY;


	public DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}


	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);


		// The transform is translate then horizontal scale, so the clip bounds read below are in
		// beam coordinates; a touch X maps to X/mScaleFactor + bounds.left.
		canvas.save();
		canvas.translate(mPosX, mPosY);
		Paint naturaleza = new Paint();
		// Shrinks glyphs horizontally by the zoom factor so the horizontal stretch of canvas.scale
		// leaves text at normal width.
		float scaleText = 1/mScaleFactor;
		naturaleza.setTextScaleX(scaleText);
		naturaleza.setStrokeJoin(Paint.Join.ROUND);
		canvas.scale(mScaleFactor, 1f,scalePointX, scalePointY);
		Rect bounds = canvas.getClipBounds();


		hc = canvas.getHeight();
		bc = canvas.getWidth();
		// These sizes use integer division before conversion; with hc=1440, bc=2560:
		// separadoryreglas=40, alturatexto=60, separadortexto=11, grosor1=10, grosor2=5,
		// grosor3=1.
		float separadoryreglas = hc/36;
		float alturatexto= hc/24;
		float separadortexto= bc/230;
		int grosor1= hc/(8*18);
		int grosor2= grosor1/2;
		int grosor3= hc/(4*180+2);

		//DIBUJO REGLAS Y PINTABLE
		naturaleza.setStyle(Paint.Style.STROKE);
		naturaleza.setColor(ContextCompat.getColor(getContext(), R.color.LINEAS));
		naturaleza.setStrokeWidth(1);
		// Count of horizontal grid lines needed to cover the height at spacing bc/20; hc=1440,
		// bc=2560 gives 28800/2560=11, plus 1, so lines at 0..12×128=1536 pass the bottom.
		float lineV=hc*20/bc + 1;
		for(int i1=1;i1<=19;i1++){
			float posicion=i1 * bc/20;
			// Vertical lines are stretched by the zoom, so their width is divided by it to stay
			// one pixel on screen.
			naturaleza.setStrokeWidth(1/mScaleFactor);
			canvas.drawLine(posicion, 0, posicion, hc, naturaleza);
		}

		for(int i1=0;i1<=(lineV);i1++){
			float posicion2=i1 * bc/20;
			naturaleza.setStrokeWidth(1);
			canvas.drawLine(0, posicion2, bc, posicion2, naturaleza);
		}


		naturaleza.setColor(Color.rgb(160, 160, 160));
		naturaleza.setStyle(Paint.Style.FILL);
		naturaleza.setStrokeWidth(grosor1/mScaleFactor);
		// Grey beam body from bc/20 to bc-bc/20, hc/20 above and below the centre line.
		canvas.drawRect((bc/20), (hc/2-hc/20/mScaleFactor1),
				(bc-bc/20), (hc/2+hc/20/mScaleFactor1), naturaleza);
		naturaleza.setColor(Color.rgb(0, 0, 0));
		naturaleza.setStyle(Paint.Style.STROKE);
		naturaleza.setStrokeWidth(grosor1);
		canvas.drawLine(bc/20, hc/2+hc/20/mScaleFactor1,(bc-bc/20),
				hc/2+hc/20/mScaleFactor1,naturaleza);
		canvas.drawLine(bc/20,hc/2-hc/20/mScaleFactor1,(bc-bc/20),
				hc/2-hc/20/mScaleFactor1, naturaleza);
		naturaleza.setStrokeWidth(grosor1/mScaleFactor);
		canvas.drawRect((bc/20), (hc/2-hc/20/mScaleFactor1),
				(bc-bc/20), (hc/2+hc/20/mScaleFactor1), naturaleza);

		//VIGA
		naturaleza.setStyle(Paint.Style.FILL);
		naturaleza.setColor(Color.rgb(240, 0, 0));
		// The beam spans 90% of the width from bc/20, so the last node lands at 0.95·bc; with
		// bc=2560 and nv=3, nodes sit at 128, 896, 1664 and 2432, Longitud=768.
		float L=bc*9/10;
		float Psep=bc/20;
		Longitud=L/Pprincipal.nv;
		for(int i1=1;i1<=Pprincipal.nv+1;i1++){
			coordapoyos[i1]=Psep;
			// Small node markers whose width is divided by the zoom so they stay square after the
			// horizontal stretch.
			canvas.drawRect((Psep-(float)5/(mScaleFactor)), (hc/2-(float)5/mScaleFactor1),
					(Psep+(float)5/(mScaleFactor)), (hc/2+(float)5/mScaleFactor1), naturaleza);
			Psep=Psep+L/Pprincipal.nv;
		}


		//DIBUJAR APOYOS
		if(Pprincipal.iapoyosseleccionado==1){
			// Taps count only inside a band hc/20+hc/40 either side of the centre; hc=1440 gives
			// 612..828.
			if(((Y/mScaleFactor1)+bounds.top)>=(hc/2-(hc)/20-hc/40)
					&& ((Y/mScaleFactor1)+bounds.top)<=(hc/2+(hc/20+hc/40))){
				for(int i1=1;i1<=Pprincipal.nv+1;i1++){
					// Each node accepts taps within Longitud/3 either side; these windows cover
					// 2/3 of a span and never overlap, so one tap hits at most one node.
					if((X/(mScaleFactor)+bounds.left)>=(coordapoyos[i1]-Longitud/3) &&
							(X/(mScaleFactor)+bounds.left)<=(coordapoyos[i1]+Longitud/3)){
						// Copies the currently chosen support settings into the per-node arrays
						// that the support drawing below reads.
						Pprincipal.Code0[i1]= Pprincipal.TipoApoyo;
						Pprincipal.bApoyo[i1]= Pprincipal.aapoyo;
						Pprincipal.Hsup[i1]=Pprincipal.harr;
						Pprincipal.Hinf[i1]=Pprincipal.habj;
						Pprincipal.LabelS[i1]=Pprincipal.Sarr;
						Pprincipal.LabelI[i1]=Pprincipal.Sabj;
						apoyodibujado[i1]=Pprincipal.iapoyos + 1;
						Pprincipal.AsNud[i1]=Pprincipal.aasentamiento;

						X=0;
						Y=0;
					}
				}
			}
		}

		//FUERZA PUNTUAL
		if(Pprincipal.iapoyosseleccionado==2){
			if(((Y/mScaleFactor1)+bounds.top)>=(hc/2-(hc)/20-hc/40)
						&& ((Y/mScaleFactor1)+bounds.top)<=(hc/2+(hc/20+hc/40))){
				// A span is hit when the mapped tap lies between its two nodes.
				for(int i1=1;i1<=Pprincipal.nv;i1++){
					if((X/(mScaleFactor)+bounds.left)>=(coordapoyos[i1]) &&
							(X/(mScaleFactor)+bounds.left)<=(coordapoyos[i1+1])){
						// parametrofuerza acts as a pending-force flag; both paths reset it to 0,
						// so one entered force is placed once.
						if(Pprincipal.parametrofuerza == 1) {
							// Up to four forces per span, since slots run 1..4; a fifth shows the
							// pafp message instead.
							if (itramo[i1] <= 3) {
								// The force's distance must fit within the span's length, and the
								// length must be nonzero, else the dmt message is shown.
								if ((Pprincipal.S[i1] >= Pprincipal.Ddrawing)&&(Pprincipal.S[i1] != 0)) {
									fuerzarepetida=0;
									// A force at a distance already used in this span replaces
									// that slot instead of taking a new one; if several match, the
									// last match wins.
									for(int j=1;j<=4;j++){
										if(Pprincipal.DistanciaPuntual[i1][j]==Pprincipal.Ddrawing){
											fuerzarepetida=1;
											ifrep=j;
										}
									}
									if(fuerzarepetida==0){
									Pprincipal.FuPuntual[i1][itramo[i1]+1] = Pprincipal.Fdrawing;
									Pprincipal.DistanciaPuntual[i1][itramo[i1]+1] = Pprincipal.Ddrawing;
									fuerzapuntualdibujada[i1][itramo[i1]+1] = 1;
									itramo[i1]++;
				                    X=0;
								    Y=0;
								    Pprincipal.parametrofuerza = 0;
								    }else{
										Pprincipal.FuPuntual[i1][ifrep] = Pprincipal.Fdrawing;
										Pprincipal.DistanciaPuntual[i1][ifrep] = Pprincipal.Ddrawing;
										fuerzapuntualdibujada[i1][ifrep] = 1;
										X=0;
										Y=0;
										Pprincipal.parametrofuerza = 0;
									}

								}else{
									Toast.makeText(getContext(), getResources().getString(R.string.dmt), Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(getContext(), getResources().getString(R.string.pafp), Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		}

		//FUERZA REPARTIDA
		if(Pprincipal.iapoyosseleccionado==3){
			if(((Y/mScaleFactor1)+bounds.top)>=(hc/2-(hc)/20-hc/40)
					&& ((Y/mScaleFactor1)+bounds.top)<=(hc/2+(hc/20+hc/40))){
				for(int i1=1;i1<=Pprincipal.nv;i1++){
					if((X/(mScaleFactor)+bounds.left)>=(coordapoyos[i1]) && (X/(mScaleFactor)+bounds.left)<=(coordapoyos[i1+1])){
						// VoMdrawing selects live (1) or dead (otherwise) load; the entered value
						// is multiplied by AnchoColaborante, matching the T/m labels drawn below.
						if(Pprincipal.parametroW==1) {
							if(Pprincipal.VoMdrawing==1){
								Pprincipal.wViva[i1]=Pprincipal.Wdrawing*Pprincipal.AnchoColaborante;
							}else{
								Pprincipal.wMuerta[i1]=Pprincipal.Wdrawing*Pprincipal.AnchoColaborante;
							}
							X=0;
							Y=0;
						}
					}
				}
			}
		}

		//LONGITUD DE TRAMO
		if(Pprincipal.iapoyosseleccionado==5){
			if(((Y/mScaleFactor1)+bounds.top)>=(hc/2-(hc)/20-hc/40)
					&& ((Y/mScaleFactor1)+bounds.top)<=(hc/2+(hc/20+hc/40))){
				for(int i1=1;i1<=Pprincipal.nv;i1++){
					if((X/(mScaleFactor)+bounds.left)>=(coordapoyos[i1]) && (X/(mScaleFactor)+bounds.left)<=(coordapoyos[i1+1])){
						if(Pprincipal.parametroLong==1) {

							Pprincipal.S[i1]=Pprincipal.Ldrawing;
							X=0;
							Y=0;
						}
					}
				}
			}
		}

		// Walks every node: defaults a null support code so the equals calls below cannot throw,
		// draws its support, then the loads and labels of the span to its right.
		for(int i1=1;i1<=Pprincipal.nv+1;i1++) {
			if (Pprincipal.Code0[i1] == null) {
				Pprincipal.Code0[i1] = "";
				// The "none" labels keep the column stubs below from being drawn for nodes with no
				// support set.
				Pprincipal.LabelS[i1] = "none";
				Pprincipal.LabelI[i1] = "none";
				Pprincipal.bApoyo[i1]=0;
				Pprincipal.Hsup[i1]=0;
				Pprincipal.Hinf[i1]=0;
			}

			//EMPOTRAMIENTO
			if (Pprincipal.Code0[i1].equals("E")) {
				naturaleza.setColor(Color.rgb(255, 153, 51));
				naturaleza.setStyle(Paint.Style.FILL);
				// Fixed-end block bc/40 wide and extending hc/20+bc/80 above and below the centre
				// line.
				canvas.drawRect((coordapoyos[i1]-(float)(bc/80/mScaleFactor)), (hc/2-(float)(hc/20+bc/80)/mScaleFactor1),
						(coordapoyos[i1]+(float)(bc/80/mScaleFactor)), (hc/2+(float)(hc/20+bc/80)/mScaleFactor1), naturaleza);
				naturaleza.setColor(Color.rgb(0, 0, 0));
				naturaleza.setStrokeWidth(grosor1 / mScaleFactor);
				naturaleza.setStyle(Paint.Style.STROKE);

				canvas.drawRect((coordapoyos[i1]-(float)(bc/80/mScaleFactor)), (hc/2-(float)(hc/20+bc/80)/mScaleFactor1),
						(coordapoyos[i1]+(float)(bc/80/mScaleFactor)), (hc/2+(float)(hc/20+bc/80)/mScaleFactor1), naturaleza);
				naturaleza.setStrokeWidth(grosor1);
				canvas.drawLine(coordapoyos[i1]-(float)(bc/80/mScaleFactor), (hc/2-(float)(hc/20+bc/80)/mScaleFactor1),
						coordapoyos[i1]+(float)(bc/80/mScaleFactor), (hc/2-(float)(hc/20+bc/80)/mScaleFactor1), naturaleza);
				canvas.drawLine(coordapoyos[i1]-(float)(bc/80/mScaleFactor), (hc/2+(float)(hc/20+bc/80)/mScaleFactor1),
						coordapoyos[i1]+(float)(bc/80/mScaleFactor), (hc/2+(float)(hc/20+bc/80)/mScaleFactor1), naturaleza);
			}

			//RODILLO
			if (Pprincipal.Code0[i1].equals("R")) {
				naturaleza.setColor(Color.rgb(255, 153, 51));
				naturaleza.setStyle(Paint.Style.FILL);

				canvas.drawCircle(coordapoyos[i1], hc/2, (float)(bc/80/mScaleFactor), naturaleza);
				naturaleza.setColor(Color.rgb(0, 0, 0));
				naturaleza.setStrokeWidth(grosor1 / mScaleFactor);
				naturaleza.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(coordapoyos[i1], hc/2, (float)(bc/80/mScaleFactor), naturaleza);
			}

			//FIXED
			if (Pprincipal.Code0[i1].equals("F")) {
				naturaleza.setColor(Color.rgb(255, 153, 51));
				naturaleza.setStyle(Paint.Style.FILL);
				// Triangle with its apex on the beam's lower face, a base bc/20 wide and bc/20
				// below the apex.
				Path path = new Path();
				path.moveTo(coordapoyos[i1], hc/2+hc/20/mScaleFactor1);
				path.lineTo(coordapoyos[i1] + bc/40/mScaleFactor, hc/2+(float)(hc/20+bc/20)/mScaleFactor1);
				path.lineTo(coordapoyos[i1] - bc/40/mScaleFactor, hc/2+(float)(hc/20+bc/20)/mScaleFactor1);
				path.lineTo(coordapoyos[i1], hc/2+hc/20/mScaleFactor1);
				path.close();
				canvas.drawPath(path, naturaleza);
				naturaleza.setColor(Color.rgb(0, 0, 0));
				naturaleza.setStrokeWidth(grosor1/mScaleFactor);
				naturaleza.setStyle(Paint.Style.STROKE);
				canvas.drawPath(path, naturaleza);
				naturaleza.setStrokeWidth(grosor1);

				canvas.drawLine(coordapoyos[i1]+bc/40/mScaleFactor, hc/2+(hc/20+bc/20)/mScaleFactor1,
						coordapoyos[i1]-bc/40/mScaleFactor, hc/2+(hc/20+bc/20)/mScaleFactor1, naturaleza);
			}

			//COLLADIZO
			if (Pprincipal.Code0[i1].equals("Col")) {

				// Column stubs hc/10 tall are drawn above and below only for the labels that are
				// not "none".
				if (!Pprincipal.LabelS[i1].equals("none")) {
					// borde arriba
					naturaleza.setColor(Color.rgb(160, 160, 160));
					naturaleza.setStyle(Paint.Style.FILL);
					canvas.drawRect((coordapoyos[i1]-(float)(bc/80/mScaleFactor)), (hc/2-(float)(hc/20+hc/10)/mScaleFactor1),
							(coordapoyos[i1]+(float)(bc/80/mScaleFactor)), (hc/2-hc/20/mScaleFactor1), naturaleza);
					naturaleza.setColor(Color.rgb(0, 0, 0));
					naturaleza.setStrokeWidth(grosor1 /mScaleFactor);
					naturaleza.setStyle(Paint.Style.STROKE);
					canvas.drawRect((coordapoyos[i1]-(float)(bc/80/mScaleFactor)), (hc/2-(float)(hc/20+hc/10)/mScaleFactor1),
							(coordapoyos[i1]+(float)(bc/80/mScaleFactor)), (hc/2-hc/20/mScaleFactor1), naturaleza);
					naturaleza.setStrokeWidth(grosor1);
					canvas.drawLine((coordapoyos[i1]-(float)(bc/80/mScaleFactor)), (hc/2-hc/20/mScaleFactor1),
							(coordapoyos[i1]+(float)(bc/80/mScaleFactor)), (hc/2-hc/20/mScaleFactor1), naturaleza);
					// With mScaleFactor1 at 1, both ends share one y, closing the top edge of the
					// upper stub.
					canvas.drawLine((coordapoyos[i1]-(float)(bc/80/mScaleFactor)), (hc/2-(float)(hc/10)/mScaleFactor1 - hc/20),
							(coordapoyos[i1]+(float)(bc/80/mScaleFactor)), (hc/2-(float)(hc/20+hc/10)/mScaleFactor1), naturaleza);
				}

				if (!Pprincipal.LabelI[i1].equals("none")) {

					naturaleza.setColor(Color.rgb(160, 160, 160));
					naturaleza.setStyle(Paint.Style.FILL);
					canvas.drawRect((coordapoyos[i1]-(float)(bc/80/mScaleFactor)), (hc/2+(float)(hc/20)/mScaleFactor1),
							(coordapoyos[i1]+(float)(bc/80/mScaleFactor)), (hc/2+(float)(hc/20+hc/10)/mScaleFactor1), naturaleza);
					naturaleza.setColor(Color.rgb(0, 0, 0));
					naturaleza.setStrokeWidth(grosor1 /mScaleFactor);
					naturaleza.setStyle(Paint.Style.STROKE);
					canvas.drawRect((coordapoyos[i1]-(float)(bc/80/mScaleFactor)), (hc/2+(float)(hc/20)/mScaleFactor1),
							(coordapoyos[i1]+(float)(bc/80/mScaleFactor)), (hc/2+(float)(hc/20+hc/10)/mScaleFactor1), naturaleza);
					naturaleza.setStrokeWidth(grosor1);

					canvas.drawLine((coordapoyos[i1]-(float)(bc/80/mScaleFactor)), (hc/2+(float)(hc/20)/mScaleFactor1),
							(coordapoyos[i1]+(float)(bc/80/mScaleFactor)), (hc/2+(float)(hc/20)/mScaleFactor1), naturaleza);
					canvas.drawLine((coordapoyos[i1]-(float)(bc/80/mScaleFactor)), (hc/2+(float)(hc/10)/mScaleFactor1 + hc/20),
							(coordapoyos[i1]+(float)(bc/80/mScaleFactor)), (hc/2+(float)(hc/20+hc/10)/mScaleFactor1), naturaleza);

				}
			}



			//DIBUJO CARGAS
			if(i1 != Pprincipal.nv+1){

				// Total dead load of the span: its own value plus Pmuerto plus wViga scaled by
				// AnchoColaborante; the row is skipped when the sum is zero.
				if (Pprincipal.wMuerta[i1] + Pprincipal.Pmuerto + Pprincipal.wViga*Pprincipal.AnchoColaborante != 0) {

					naturaleza.setColor(Color.BLACK);
					naturaleza.setStyle(Paint.Style.STROKE);
					naturaleza.setStrokeWidth(grosor2/mScaleFactor);
					float fInterna=0;
					// Arrow count grows with zoom, ceil(mScaleFactor·22/nv), spaced
					// Longitud/(count-1) so the first and last sit on the nodes; nv=2 at zoom 1
					// gives 11 arrows every Longitud/10. A count of 1 never runs the division.
					for (int fl=1;fl<=Math.ceil(mScaleFactor*22/Pprincipal.nv);fl++){

						if(!(fl==1)){
							fInterna=fInterna+((float)(Longitud/(Math.ceil(mScaleFactor*22/Pprincipal.nv)-1)));
						}
						// Dead-load arrows occupy the row above the live-load row, which sits
						// directly on the beam's top face.
						canvas.drawLine(coordapoyos[i1]+fInterna,(hc/2-hc/20-hc/10-separadoryreglas),
								coordapoyos[i1]+fInterna,(hc/2-hc/20-hc/10-hc/10-separadoryreglas), naturaleza);
						naturaleza.setStyle(Paint.Style.FILL);
						Path path = new Path();
						path.moveTo(coordapoyos[i1]+fInterna, hc/2-hc/20-hc/10-separadoryreglas);
						path.lineTo(coordapoyos[i1] + fInterna+(float)20/mScaleFactor, hc/2-hc/20-hc/10-separadoryreglas-separadoryreglas);
						path.lineTo(coordapoyos[i1] + fInterna-(float)20/mScaleFactor, hc/2-hc/20-hc/10-separadoryreglas-separadoryreglas);
						path.lineTo(coordapoyos[i1] + fInterna, hc/2-hc/20-hc/10-separadoryreglas);
						path.close();
						canvas.drawPath(path, naturaleza);
					}

					naturaleza.setTextSize(alturatexto/ mScaleFactor1);
					// Rounds to three decimals: 1.23456 becomes 1234.56, rounds to 1235, then
					// 1.235.
					String textw = Double.toString(Math.round((Pprincipal.wMuerta[i1] + Pprincipal.Pmuerto + Pprincipal.wViga*Pprincipal.AnchoColaborante)*1000.0)/1000.0) + " T/m";
					canvas.drawText(textw,coordapoyos[i1] + separadortexto, hc/2 - hc/20 - hc/10-hc/10-separadoryreglas,naturaleza);

				}

				// Live load row: the span's value plus wNorma scaled by AnchoColaborante, skipped
				// when zero.
				if (Pprincipal.wViva[i1] + Pprincipal.wNorma*Pprincipal.AnchoColaborante != 0) {

					naturaleza.setColor(Color.rgb(53,97,172));
					naturaleza.setStyle(Paint.Style.STROKE);
					naturaleza.setStrokeWidth(grosor2/mScaleFactor);

					float fInterna=0;
					for (int fl=1;fl<=Math.ceil(mScaleFactor*22/Pprincipal.nv);fl++){

						if(!(fl==1)){
							fInterna=fInterna+((float)(Longitud/(Math.ceil(mScaleFactor*22/Pprincipal.nv)-1)));
						}
						canvas.drawLine(coordapoyos[i1]+fInterna,(hc/2-hc/20),
								coordapoyos[i1]+fInterna,(hc/2-hc/20-hc/10), naturaleza);
						naturaleza.setStyle(Paint.Style.FILL);
						Path path = new Path();
						path.moveTo(coordapoyos[i1]+fInterna, hc/2-hc/20);
						path.lineTo(coordapoyos[i1] + fInterna+(float)20/mScaleFactor, hc/2-hc/20-separadoryreglas);
						path.lineTo(coordapoyos[i1] + fInterna-(float)20/mScaleFactor, hc/2-hc/20-separadoryreglas);
						path.lineTo(coordapoyos[i1] + fInterna, hc/2-hc/20);
						path.close();
						canvas.drawPath(path, naturaleza);
					}


					naturaleza.setTextSize(alturatexto/ mScaleFactor1);
					String textwVIVA = Double.toString(Math.round((Pprincipal.wViva[i1] + Pprincipal.wNorma*Pprincipal.AnchoColaborante)*1000.0)/1000.0) + " T/m";
					canvas.drawText(textwVIVA,coordapoyos[i1] + separadortexto, hc/2 - hc/20 - hc/10, naturaleza);

				}


				for(int j=1;j<=4;j++){
					if(fuerzapuntualdibujada[i1][j]==1){
						naturaleza.setColor(Color.BLACK);
						naturaleza.setStyle(Paint.Style.STROKE);
						naturaleza.setStrokeWidth(grosor2/mScaleFactor);
						// Converts the force's distance in metres to pixels along the span: D=2,
						// S=6, Longitud=768 gives 256.
						float LIP=Float.parseFloat(Double.toString(Pprincipal.DistanciaPuntual[i1][j] * Longitud/Pprincipal.S[i1]));
						// Point forces are drawn in the topmost row, above both load rows.
						canvas.drawLine(coordapoyos[i1]+LIP,(hc/2-hc/20-hc/10-separadoryreglas-hc/10-separadoryreglas),
								coordapoyos[i1]+LIP,(hc/2-hc/20-hc/10-hc/10-separadoryreglas-hc/10-separadoryreglas), naturaleza);
						naturaleza.setStyle(Paint.Style.FILL);
						Path tpath = new Path();
						tpath.moveTo(coordapoyos[i1]+LIP, hc/2-hc/20-hc/10-separadoryreglas-hc/10-separadoryreglas);
						tpath.lineTo(coordapoyos[i1] + LIP+(float)20/mScaleFactor, hc/2-hc/20-separadoryreglas-hc/10-separadoryreglas-hc/10-separadoryreglas);
						tpath.lineTo(coordapoyos[i1] + LIP-(float)20/mScaleFactor, hc/2-hc/20-separadoryreglas-hc/10-separadoryreglas-hc/10-separadoryreglas);
						tpath.lineTo(coordapoyos[i1] + LIP, hc/2-hc/20-hc/10-separadoryreglas-hc/10-separadoryreglas);
						tpath.close();
						canvas.drawPath(tpath, naturaleza);
						naturaleza.setTextSize(alturatexto/ mScaleFactor1);
						String ptext = Double.toString(Pprincipal.FuPuntual[i1][j]) + " T";
						canvas.drawText(ptext,coordapoyos[i1] + LIP + separadortexto, hc/2 - hc/20 - hc/10-hc/10-separadoryreglas-hc/10-separadoryreglas,naturaleza);
					}
				}

				//LABEL TRAMO
				naturaleza.setColor(Color.BLACK);
				naturaleza.setStyle(Paint.Style.FILL);
				naturaleza.setStrokeWidth(grosor3);
				String LTramo = Double.toString(Pprincipal.S[i1]) + " m";
				naturaleza.setTextSize(alturatexto);
				naturaleza.setTextSize(alturatexto/ mScaleFactor1);

				// Centres the label between the two nodes: nodes at 128 and 896 with a 100 px
				// label give u=462, so the text spans 462..562 around 512.
				float u= (coordapoyos[i1]/2  + ((coordapoyos[i1+1]-naturaleza.measureText(LTramo))/2));
				canvas.drawText(LTramo,u,hc/2 + hc/20 + alturatexto ,naturaleza);
			}

		}

		// Undoes the translate and scale so later drawing by the framework is unaffected.
		canvas.restore();
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Every event overwrites the tap position; outside mode 4 the false return on ACTION_DOWN
		// stops further events of that gesture, so only the down position remains.
		X=event.getX();
		Y=event.getY();

		//PINCH-ZOOM LOGICA

		if(Pprincipal.iapoyosseleccionado==4) {
			// The detector sees every event first so it can report whether a pinch is in progress.
			mScaleDetector.onTouchEvent(event);

			final int action = event.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN: {
					final float x = event.getX();
					final float y = event.getY();

					mLastTouchX = x;
					mLastTouchY = y;
					mActivePointerId = event.getPointerId(0);
					break;
				}

				case MotionEvent.ACTION_MOVE: {
					final int pointerIndex = event.findPointerIndex(mActivePointerId);
					final float x = event.getX(pointerIndex);
					final float y = event.getY(pointerIndex);

					// Dragging is ignored during a pinch so zooming does not also pan.
					if (!mScaleDetector.isInProgress()) {
						final float dx = x - mLastTouchX;
						final float dy = y - mLastTouchY;

						mPosX += dx;
						mPosY += dy;
					}

					// The last position is updated even during a pinch so panning does not jump
					// when the pinch ends.
					mLastTouchX = x;
					mLastTouchY = y;

					break;
				}

				case MotionEvent.ACTION_UP: {
					mActivePointerId = INVALID_POINTER_ID;
					break;
				}

				case MotionEvent.ACTION_CANCEL: {
					mActivePointerId = INVALID_POINTER_ID;
					break;
				}

				// When the tracked finger lifts, tracking moves to the other finger and resets the
				// last position from it, avoiding a jump.
				case MotionEvent.ACTION_POINTER_UP: {
					final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					final int pointerId = event.getPointerId(pointerIndex);
					if (pointerId == mActivePointerId) {
						final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
						mLastTouchX = event.getX(newPointerIndex);
						mLastTouchY = event.getY(newPointerIndex);
						mActivePointerId = event.getPointerId(newPointerIndex);
					}
					break;
				}
			}
			invalidate();
			return true;
		}
		invalidate();
		return false;

	}





	private class ScaleListener
			extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Accumulates the pinch ratio and clamps it to 1..5; 4.5 times 1.2 gives 5.4, stored
			// as 5. The focus becomes the pivot of the horizontal-only scale in onDraw.
			mScaleFactor *= detector.getScaleFactor();
			mScaleFactor = Math.max(1, Math.min(mScaleFactor, 5.0f));



			scalePointX = detector.getFocusX();
			scalePointY = detector.getFocusY();


			invalidate();
			return true;
		}
	}
}
