/*
 * Draws a beam's results on a canvas that can be panned and zoomed horizontally: the moment
 * envelope, the shear envelope, or a design sketch with supports, bar lengths and stirrup marks,
 * chosen by Resultados.botonseleccionado. Every plotted number is read from static fields of
 * Pprincipal each time onDraw runs, so the view itself holds only gesture state. onTouchEvent
 * passes each event to a ScaleGestureDetector, whose listener updates mScaleFactor and its pivot,
 * and it adds one-finger drags to mPosX/mPosY; both paths call invalidate so onDraw repaints with
 * the new translate and scale. Segments are indexed from 1 to Pprincipal.nv, and index nv+1 is
 * used for the far end of the last segment.
 */
package com.example.android.vigas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.content.ContextCompat;

public class GraficaView extends View {
    /**
     * Canvas width (bc) and height (hc) in pixels, written by onDraw on every pass so other
     * classes can read the last drawn size; they stay 0 until the first draw.
     */
    public static int bc, hc;

    /**
     * Accumulated pan offset in pixels, built from drag deltas in onTouchEvent and applied by
     * canvas.translate at the start of onDraw.
     */
    private float mPosX;
    private float mPosY;

    /**
     * Position of the active pointer at the previous event, used to turn each ACTION_MOVE into a
     * delta rather than an absolute position.
     */
    private float mLastTouchX;
    private float mLastTouchY;
    /**
     * Sentinel for "no finger tracked"; real pointer ids from MotionEvent are non-negative, so -1
     * cannot clash with one.
     */
    private static final int INVALID_POINTER_ID = -1;

    // The ‘active pointer’ is the one currently moving our object.
    private int mActivePointerId = INVALID_POINTER_ID;

    /**
     * X and Y are overwritten with the first pointer's coordinates at the start of every touch
     * event.
     */
    float X, Y, Longitud;

    private ScaleGestureDetector mScaleDetector;
    /**
     * Horizontal zoom factor, kept within 1 to 5 by ScaleListener; onDraw divides several stroke
     * widths and offsets by it so they keep the same on-screen size after zooming.
     */
    private float mScaleFactor = 1.f;
    /**
     * Pivot passed to canvas.scale, taken from the detector's focus point on each scale step.
     */
    private float scalePointX, scalePointY; //punto entre el que escala

    /**
     * Two-argument constructor used when the view is inflated from a layout; the detector is built
     * once here and then receives every touch event.
     */
    public GraficaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    /**
     * Handles both gestures: the detector sees every event first, and then the switch tracks a
     * single active pointer for panning. It always returns true so the view keeps receiving the
     * rest of each gesture, and it calls invalidate after every event, even those that change
     * nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        X = event.getX();
        Y = event.getY();

        // Let the ScaleGestureDetector inspect all events.
        mScaleDetector.onTouchEvent(event);

        // getAction packs the pointer index into its upper bits, so the switch masks it with
        // ACTION_MASK to compare only the action code.
        int action =  event.getAction();
        int pointerIndex;

        switch (action & MotionEvent.ACTION_MASK) {

            //El ACTION_DOWN indica que el dedo ha tocado la pantalla
            case MotionEvent.ACTION_DOWN: {
                // First finger down starts a new drag, so the reference point is reset here;
                // without this the first move would jump by the distance from the previous
                // gesture.
                final float x = event.getX();
                final float y = event.getY();

                //Se guardan los valores x e y para saber donde estaba el dedo en un principio
                mLastTouchX = x;
                mLastTouchY = y;

                //Se guarda el id del primer dedo que toca la pantalla
                mActivePointerId = event.getPointerId( 0);
                break;
            }

            //el MotionEvent.ACTION_MOVE indica que está habiendo movimiento al tocar la pantalla
            case MotionEvent.ACTION_MOVE: {
                // Find the index of the active pointer and fetch its position
                pointerIndex = event.findPointerIndex(mActivePointerId);
                // Reading by pointer index instead of getX() keeps the pan following the tracked
                // finger, even when another finger has index 0.
                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);

                // Only move if the ScaleGestureDetector isn't processing a gesture.
                if (!mScaleDetector.isInProgress()) {
                    // Delta since the previous event; for example, a finger moving from x=300 to
                    // x=312 gives dx=12, and the plot shifts 12 px right.
                    final float dx = x - mLastTouchX;
                    final float dy = y - mLastTouchY;

                    //Se almacena cuanto se ha movido el dedo en la pantalla
                    //Para mover toda la gráfica a un lado u otro
                    mPosX += dx;
                    // Panning is skipped while a pinch is in progress, so two-finger zooming does
                    // not also drag the plot.
                    mPosY += dy;
                }

                // The reference point is updated even during a pinch, so when the pinch ends the
                // next move measures from the current finger and the plot does not jump.
                mLastTouchX = x;
                mLastTouchY = y;
                break;
            }

            case MotionEvent.ACTION_UP: {
                // Last finger lifted: tracking stops until the next ACTION_DOWN.
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }

            // A cancelled gesture is handled like a lift, so a later move cannot use a stale
            // pointer.
            case MotionEvent.ACTION_CANCEL: {
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Extracts the index of the finger that went up from the action's upper bits; for
                // example, an action value of 0x0106 is ACTION_POINTER_UP (6) with index 1.
                pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                // Only the tracked finger matters; lifting any other finger leaves the pan
                // reference unchanged.
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // The remaining finger becomes the tracked one, and its current position
                    // becomes the reference so the next delta starts from it instead of from the
                    // lifted finger. Index 0 is taken unless index 0 was the one lifted, in which
                    // case index 1 is used.
                    mLastTouchX = event.getX(newPointerIndex);
                    mLastTouchY = event.getY(newPointerIndex);
                    mActivePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            }
        }
        // Requests a redraw so onDraw applies the new mPosX/mPosY.
        invalidate();
        return true;
    }

    /**
     * Repaints from scratch on each pass. It applies the pan and the horizontal zoom, derives all
     * sizes from the canvas dimensions, draws a square background grid, then draws the moment,
     * shear or design view depending on Resultados.botonseleccionado. Any other value leaves only
     * the grid. Every coordinate is computed from Pprincipal's current static values, so the view
     * needs no rebuild when they change, only an invalidate.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // save() is paired with the restore() at the end, so the translate and scale apply only to
        // this pass and do not build up across redraws.
        canvas.save();
        canvas.translate(mPosX, mPosY);

        // A new Paint per pass starts from default settings: fill style and black color.
        Paint mPaint = new Paint();
        // Text is squeezed by 1/mScaleFactor to cancel the horizontal-only canvas stretch; at zoom
        // 2 a glyph drawn at half width appears at its normal shape.
        mPaint.setTextScaleX(1/mScaleFactor);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // Only x is scaled (sy = 1), so zooming stretches the beam lengthwise and leaves heights
        // unchanged. This is why horizontal strokes keep their width while vertical ones are
        // divided by mScaleFactor.
        canvas.scale(mScaleFactor, 1, scalePointX, scalePointY);

        // The locals shadow the static fields of the same names, and the chained assignment also
        // stores the size into the statics for other classes.
        int hc = (GraficaView.hc = canvas.getHeight());
        int bc = (GraficaView.bc = canvas.getWidth());
        // All sizes below use integer division before becoming floats; with hc=1300, pad10=10 and
        // pad20=5, and with hc=100, pad10 is 0, so the strokes that use it fall back to Paint's
        // hairline width.
        int pad10 = hc/130;
        int pad20 = pad10/2;

        // Text sizes from the height; with hc=1300: ts30=50, ts15=19 (1300/66 truncated), ts10=38,
        // ts20=57.
        float ts30 = hc/26;
        float ts15 = hc/66;
        float ts10 = ts15*2;
        float ts20 = ts15*3;

        // Widths from the canvas width; with bc=800: lw3=5, lw4=6 (800/120 truncated), lw5=12,
        // lw6=9.
        float lw3 = bc/160;
        float lw4 = bc/120;
        float lw5 = 2* lw4;
        float lw6 = 3*lw4/2;

        // Number of horizontal grid lines needed to fill the height when rows are bc/20 tall,
        // which makes square cells; with hc=1300 and bc=800, c=26000/800+1=33, so lines reach
        // y=33*40=1320, past the bottom.
        int c = hc*20/bc + 1;

        // Logs the canvas size on every redraw under the tags "hc" and "bc".
        Log.v("hc",Integer.toString(hc));
        Log.v("bc",Integer.toString(bc));

        // Grid color comes from the app's color resource LINEAS.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.LINEAS));

        // Nineteen interior vertical lines split the width into 20 equal columns; the outer edges
        // are not drawn.
        for(int i=1;i<=19;i++){
            int wi=bc*i/20;

            // Divided by the zoom so vertical grid lines stay about 1 px wide after the horizontal
            // stretch.
            mPaint.setStrokeWidth(1 / mScaleFactor);
            canvas.drawLine(wi, 0, wi, hc, mPaint); //línea vertical
        }

        // Horizontal lines use the same bc/20 step as the columns, starting at y=0.
        for(int j=0;j<=c;j++){
            int hi=bc*j/20;

            // Horizontal lines are not widened by an x-only scale, so a fixed width of 1 is kept
            // here.
            mPaint.setStrokeWidth(1);
            canvas.drawLine(0, hi, bc, hi, mPaint); //línea horizontal
        }
        //FIN de las líneas de fondo

        //Empieza el dibujo de la linea de flexion de la viga
        if (Resultados.botonseleccionado == 1) { //línea de flexion
            // The plot occupies 80% of each dimension, offset 10% from the left and top (L0a,
            // L0b).
            double afiladoyc = 0.8, afiladoxc = 0.8, L0a = 0.1, L0b=0.1;
            // Lr is the total length along the beam; Er is the moment range between Mu_max[2] and
            // Mu_min[2], and y0 is the lowest moment, which maps to the top of the plot area.
            double Lr = Pprincipal.Ssuma, Er = Pprincipal.Mu_max[2] - Pprincipal.Mu_min[2], y0 = Pprincipal.Mu_min[2];
            // i=1, j=0 address the first sample, used only by the moveTo calls below before the
            // loops reuse both variables.
            int i=1,j=0;

            double xyc;
            // Pixels per unit: with hc=1000, Mu_min[2]=-20 and Mu_max[2]=30, Er=50 and yc=16, so
            // y=100+(M+20)*16 puts -20 at 100 and 30 at 900. Larger moments are drawn lower on
            // screen. With bc=800 and Ssuma=10, xc=64 px per metre.
            double yc=afiladoyc*hc/Er,xc=bc*afiladoxc/Lr;

            // upPath follows the maximum moment envelope and lowPath the minimum; each becomes one
            // continuous polyline across all segments.
            Path upPath = new Path();
            Path lowPath = new Path();

            //pintamos la linea del neutro
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(pad20);
            // Vertical pixel offset of the zero moment; with the numbers above, (0+20)*16=320, so
            // the zero line sits at y=420.
            xyc = (0 - y0) * yc;
            // Zero line from 10% to 95% of the width, extending past the 90% end of the data to
            // leave room for the arrowhead drawn later.
            canvas.drawLine(bc*0.1f, (float) (hc*L0b + xyc), bc*0.95f, (float) (hc*L0b + xyc), mPaint);

            // Set before the vertical axis because its width would grow with the horizontal zoom
            // otherwise.
            mPaint.setStrokeWidth(pad20/mScaleFactor);
            // Vertical axis at the left edge of the plot area, spanning the 10% to 90% height band
            // that the moment values map into.
            canvas.drawLine(bc*0.1f, hc*0.1f, bc*0.1f, hc*0.9f, mPaint);
            // This width stays in effect for the segment ticks drawn inside the loop.
            mPaint.setStrokeWidth(pad20/mScaleFactor);

            mPaint.setTextSize(ts20);
            // x is the segment's offset Sacum[i] plus the sample's local position, scaled by xc;
            // for example, Sacum=4 and Xpdibujo=2.5 with xc=64 give 80+6.5*64=496.
            upPath.moveTo((float)(bc*L0a+(Pprincipal.Sacum[i]+Pprincipal.Xpdibujo[i][j])*xc),(float)(hc*L0b+(Pprincipal.Mpdibujomax[i][j]-y0)*yc));
            lowPath.moveTo((float)(bc*L0a+(Pprincipal.Sacum[i]+Pprincipal.Xpdibujo[i][j])*xc),(float)(hc*L0b+(Pprincipal.Mpdibujomin[i][j]-y0)*yc));

            // Each segment contributes 11 samples, j=0..10, and segments are indexed from 1, so
            // arrays must hold at least nv+1 rows and 11 columns.
            for (i = 1; i <= Pprincipal.nv; i++){ //for de segmentos
                for (j = 0; j <= 10; j++){

                    // The very first sample was already used by moveTo, so it is skipped; every
                    // other sample, including the j=0 sample of later segments, is joined with
                    // lineTo.
                    if (i == 1 && j == 0 ){
                    } else { //dibuja desde el segundo punto en adelante
                        upPath.lineTo((float)(bc*L0a+(Pprincipal.Sacum[i]+Pprincipal.Xpdibujo[i][j])*xc),(float)(hc*L0b+(Pprincipal.Mpdibujomax[i][j]-y0)*yc));
                        lowPath.lineTo((float)(bc*L0a+(Pprincipal.Sacum[i]+Pprincipal.Xpdibujo[i][j])*xc),(float)(hc*L0b+(Pprincipal.Mpdibujomin[i][j]-y0)*yc));
                    }
                }

                // Short vertical tick across the zero line at the segment's end position plus
                // rj[i], with total height 2*ts15.
                canvas.drawLine((float)(bc*L0a+(Pprincipal.Sacum[i]+Pprincipal.Xpdibujo[i][10]+Pprincipal.rj[i])*xc), (float)(hc*L0b+xyc+ts15), (float) (bc*L0a+(Pprincipal.Sacum[i]+Pprincipal.Xpdibujo[i][10]+Pprincipal.rj[i])*xc), (float)(hc*L0b+xyc-ts15), mPaint);
                // Labels that end position in metres, rounded to two decimals (3.456 becomes
                // round(345.6)/100 = 3.46), centered above the tick. The centering uses the
                // position without rj[i].
                canvas.drawText(Double.toString(Math.round((Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10] + Pprincipal.rj[i]) * 100)/100.) + "m", (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10])*xc - mPaint.measureText(Double.toString(Math.round((Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10] + Pprincipal.rj[i]) * 100) / 100.) + "m") / 2), (float) (hc*L0b + xyc - ts15 - ts15), mPaint);
                // End and start minimum moments are nudged lw3 left and right respectively, so
                // labels from neighbouring segments do not overlap at a shared support; both sit
                // ts20 below their curve point and are rounded to one decimal (-12.36 becomes
                // -12.4).
                canvas.drawText(Double.toString(Math.round(Pprincipal.Mpdibujomin[i][10] * 10) / 10.) + " T.m", (float) (bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][9])*xc - lw3), (float) (hc*L0b + ts20 + (Pprincipal.Mpdibujomin[i][10] - y0)*yc), mPaint);
                canvas.drawText(Double.toString(Math.round(Pprincipal.Mpdibujomin[i][0] * 10) / 10.) + " T.m", (float) (bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][0])*xc + lw3), (float) (hc*L0b + ts20 + (Pprincipal.Mpdibujomin[i][0]-y0)*yc), mPaint);
                // Xmumax[i] holds the sample index (0..10) of the segment's peak maximum moment,
                // so the label is placed at that sample.
                canvas.drawText(Double.toString(Math.round(Pprincipal.Mpdibujomax[i][Pprincipal.Xmumax[i]] * 10) / 10.) + " T.m", (float) (bc*L0a+ (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][Pprincipal.Xmumax[i]]) * xc), (float) (hc*L0b+ ts20 +(Pprincipal.Mpdibujomax[i][Pprincipal.Xmumax[i]]-y0)*yc), mPaint);
            }

            // Curves are drawn after the loop so they appear over the ticks and labels: the
            // maximum envelope in blue, the minimum in red.
            mPaint.setColor(Color.rgb(0, 102, 204));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(pad20);
            canvas.drawPath(upPath, mPaint); //Pintar la línea ROJA y AZUL de Flexión
            mPaint.setColor(Color.rgb(204, 0, 0));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(pad20);
            canvas.drawPath(lowPath, mPaint);

            // The two Path objects are cleared and reused for the arrowheads.
            upPath.reset();
            lowPath.reset();

            //Dibuja las flechas de los ejes
            upPath.moveTo(bc*0.95f,(float)(hc*L0b+xyc-ts15));
            // Triangle at the right end of the zero line: a vertical edge of height 2*ts15 at 95%
            // width with its tip lw5 further right, pointing along the axis.
            upPath.lineTo(bc*0.95f, (float)(hc*L0b+xyc+ts15));
            upPath.lineTo(bc*0.95f+lw5,(float)(hc*L0b+xyc));
            upPath.lineTo(bc*0.95f,(float)(hc*L0b+xyc-ts15));

            // Triangle on top of the vertical axis: base 2*lw4 wide at 10% height, tip ts10
            // higher.
            lowPath.moveTo(bc*0.1f-lw4, hc*0.1f);
            lowPath.lineTo(bc*0.1f+lw4, hc*0.1f);
            lowPath.lineTo(bc*0.1f, hc*0.1f-ts10);
            lowPath.lineTo(bc*0.1f-lw4, hc*0.1f);

            // Fill style turns the two closed outlines into solid black arrowheads.
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(pad20);
            canvas.drawPath(upPath, mPaint);
            canvas.drawPath(lowPath, mPaint);

            // close() runs after the paths are drawn, so it changes nothing on screen.
            upPath.close();
            lowPath.close();
            //fin flexion
        }

        //Empieza el dibujo de la linea de Cortante de la viga
        if (Resultados.botonseleccionado == 2) { //línea de Cortante
            // Same layout constants as the moment plot: the data fills 80% of each dimension,
            // offset 10%.
            double afiladoyc = 0.8, afiladoxc = 0.8, L0a = 0.1, L0b=0.1;
            // Shear values are negated before plotting, and y0 = -Vu_max[2], so y = 10% height +
            // (Vu_max[2] - V)*yc. With hc=1000, Vu_max[2]=12 and Vu_min[2]=-8: yc=40, V=12 maps to
            // 100, V=-8 to 900, and V=0 to 580, so positive shear points up.
            double Lr = Pprincipal.Ssuma, Er = Pprincipal.Vu_max[2] - Pprincipal.Vu_min[2], y0 = -Pprincipal.Vu_max[2];

            int i=1,j=0;

            double xyc;
            double yc = afiladoyc*hc/Er,xc = bc*afiladoxc/Lr;

            Path upPath = new Path();
            Path lowPath = new Path();

            //pintamos la linea del neutro
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(pad20);
            // Offset of zero shear, equal to Vu_max[2]*yc; 480 px in the example above.
            xyc = (0 - y0) * yc;
            canvas.drawLine(bc*0.1f, (float) (hc*L0b + xyc), bc*0.95f, (float) (hc*L0b + xyc), mPaint);

            mPaint.setStrokeWidth(pad20/mScaleFactor);
            canvas.drawLine(bc*0.1f, hc*0.1f, bc*0.1f, hc*0.9f, mPaint);
            mPaint.setStrokeWidth(pad20/mScaleFactor);

            mPaint.setTextSize(ts20);
            // The negation here must match the one used in the loop and in y0, otherwise the curve
            // and its zero line would no longer line up.
            upPath.moveTo((float)(bc*L0a+(Pprincipal.Sacum[i]+Pprincipal.Xpdibujo[i][j])*xc), (float)(hc*L0b+(-Pprincipal.Vpdibujomax[i][j]-y0)*yc));
            lowPath.moveTo((float)(bc*L0a+(Pprincipal.Sacum[i]+Pprincipal.Xpdibujo[i][j])*xc), (float)(hc*L0b+(-Pprincipal.Vpdibujomin[i][j]-y0)*yc));

            // Same 11-samples-per-segment walk as the moment plot, giving two continuous
            // envelopes.
            for (i=1; i<=Pprincipal.nv; i++){
                for (j=0; j<=10; j++){

                    if (i==1 && j==0 ){
                    } else { //dibuja desde el segundo punto en adelante
                        upPath.lineTo((float)(bc*L0a+(Pprincipal.Sacum[i]+Pprincipal.Xpdibujo[i][j])*xc), (float)(hc*L0b+(-Pprincipal.Vpdibujomax[i][j]-y0)*yc));
                        lowPath.lineTo((float)(bc*L0a+(Pprincipal.Sacum[i]+Pprincipal.Xpdibujo[i][j])*xc), (float)(hc*L0b+(-Pprincipal.Vpdibujomin[i][j]-y0)*yc));
                    }
                }

                // Segment-end tick and its length label in metres, placed the same way as in the
                // moment plot.
                canvas.drawLine((float)(bc*L0a+(Pprincipal.Sacum[i]+Pprincipal.Xpdibujo[i][10]+Pprincipal.rj[i])*xc), (float)(hc*L0b+xyc+ts15), (float)(bc*L0a+(Pprincipal.Sacum[i]+Pprincipal.Xpdibujo[i][10]+Pprincipal.rj[i])*xc), (float)(hc*L0b+xyc-ts15), mPaint);
                canvas.drawText(Double.toString(Math.round((Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10] + Pprincipal.rj[i]) * 100)/100.) + "m", (float) (bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10])*xc - mPaint.measureText(Double.toString(Math.round((Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10] + Pprincipal.rj[i]) * 100)/100.) + "m")/2), (float) (hc*L0b + xyc - ts15 - ts15), mPaint);
                // Minimum-shear labels at both segment ends, placed ts20 below their curve points
                // and rounded to one decimal with unit T.
                canvas.drawText(Double.toString(Math.round(Pprincipal.Vpdibujomin[i][10] * 10)/10.) + " T", (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10])*xc), (float)(hc*L0b + ts20 + (-Pprincipal.Vpdibujomin[i][10]-y0)*yc), mPaint);
                canvas.drawText(Double.toString(Math.round(Pprincipal.Vpdibujomin[i][0] * 10)/10.) + " T", (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][0])*xc), (float)(hc*L0b + ts20 + (-Pprincipal.Vpdibujomin[i][0]-y0)*yc), mPaint);
                // Maximum-shear labels at both ends, placed ts20 above their curve points so they
                // stay clear of the minimum labels.
                canvas.drawText(Double.toString(Math.round(Pprincipal.Vpdibujomax[i][10] * 10)/10.) + " T", (float)(bc*L0a+ (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10])*xc), (float)(hc*L0b- ts20 +(-Pprincipal.Vpdibujomax[i][10]-y0)*yc), mPaint);
                canvas.drawText(Double.toString(Math.round(Pprincipal.Vpdibujomax[i][0] * 10)/10.) + " T", (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][0])*xc), (float)(hc*L0b- ts20 +(-Pprincipal.Vpdibujomax[i][0]-y0)*yc), mPaint);
            }

            mPaint.setColor(Color.rgb(0, 102, 204));
            mPaint.setStyle(Paint.Style.STROKE);
            // Unlike the moment plot, the shear curves divide their width by the zoom, so they
            // keep a constant on-screen thickness.
            mPaint.setStrokeWidth(pad20/mScaleFactor);
            canvas.drawPath(upPath, mPaint); //Pintar la línea ROJA y AZUL de Cortante
            mPaint.setColor(Color.rgb(204, 0, 0));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(pad20/mScaleFactor);
            canvas.drawPath(lowPath, mPaint);

            upPath.reset();
            lowPath.reset();

            //Dibuja las flechas de los ejes
            upPath.moveTo(bc*0.95f,(float)(hc*L0b+xyc-ts15));
            upPath.lineTo(bc*0.95f,(float)(hc*L0b+xyc+ts15));
            upPath.lineTo(bc*0.95f+lw5,(float)(hc*L0b+xyc));
            upPath.lineTo(bc*0.95f,(float)(hc*L0b+xyc-ts15));

            lowPath.moveTo(bc*0.1f-lw4, hc*0.1f);
            lowPath.lineTo(bc*0.1f+lw4, hc*0.1f);
            lowPath.lineTo(bc*0.1f, hc*0.1f-ts10);
            lowPath.lineTo(bc*0.1f-lw4, hc*0.1f);

            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(pad20);
            canvas.drawPath(upPath, mPaint);
            canvas.drawPath(lowPath, mPaint);

            upPath.close();
            lowPath.close();
            //fin cortante
        }

        //Empieza el dibujo de la linea de diseño
        if (Resultados.botonseleccionado == 3) { //dibujo de la linea de disenio
            // When dibujaadiseno is false, the design view shows only the text legends in the else
            // branch.
            if (Pprincipal.dibujaadiseno){

                int i;
                // Only the horizontal scale is needed here; all heights are fixed fractions of hc
                // around the beam band hc/2 ± hc/10.
                double Lr = Pprincipal.Ssuma, afiladoxc = 0.8;
                float L0a = 0.1f;
                double xc = bc*afiladoxc/Lr;

                mPaint.setTextSize(ts20);
                mPaint.setColor(Color.rgb(160, 160, 160));
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setStrokeWidth(pad10);
                // Beam body as a gray band spanning the 10% to 90% width plus lw6 on each side;
                // with hc=1300 it covers y=520 to 780.
                canvas.drawRect(bc*L0a - lw6, hc/2 - hc/10, bc*0.9f + lw6, hc/2 + hc/10, mPaint);

                mPaint.setColor(Color.rgb(0, 0, 0));
                mPaint.setStyle(Paint.Style.STROKE);
                // Outline drawn thin so its vertical sides are not widened by the zoom.
                mPaint.setStrokeWidth(pad10/mScaleFactor);
                canvas.drawRect(bc*L0a - lw6, hc/2 - hc/10, bc*0.9f + lw6, hc/2 + hc/10, mPaint);
                // The top and bottom edges are then redrawn at full pad10, because horizontal
                // lines keep their width under the x-only scale.
                mPaint.setStrokeWidth(pad10);

                canvas.drawLine(bc*L0a - lw6, hc/2 - hc/10, bc*0.9f + lw6, hc/2 - hc/10, mPaint);
                canvas.drawLine(bc*L0a - lw6, hc/2 + hc/10, bc*0.9f + lw6, hc/2 + hc/10, mPaint);

                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.rgb(0, 51, 102));
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(pad10);

                // One support is drawn at the start of each segment whose Code0 entry is
                // non-empty.
                for (i=1;i <= Pprincipal.nv;i++){
                    // An empty string means no support at that node.
                    if (!Pprincipal.Code0[i].equals("")) {
                        mPaint.setColor(Color.rgb(160, 160, 160));
                        mPaint.setStyle(Paint.Style.FILL);
                        // Column half-width bc/60 (integer) divided by the zoom, so the support
                        // keeps its on-screen width; it hangs hc/5 below the beam, from 780 to
                        // 1040 when hc=1300.
                        canvas.drawRect((float)(bc*L0a + Pprincipal.Sacum[i] * xc - bc/60/mScaleFactor), hc/2 + hc/10, (float)(bc*L0a + Pprincipal.Sacum[i] * xc + bc/60/mScaleFactor), hc/2 + hc/10 + hc/5, mPaint);
                        mPaint.setColor(Color.rgb(0, 0, 0));
                        mPaint.setStrokeWidth(pad10/mScaleFactor);
                        mPaint.setStyle(Paint.Style.STROKE);
                        // Same fill, thin outline and thick horizontal edges pattern as the beam
                        // body.
                        canvas.drawRect((float)(bc*L0a + Pprincipal.Sacum[i] * xc - bc/60/mScaleFactor), hc/2 + hc/10, (float)(bc*L0a + Pprincipal.Sacum[i] * xc + bc/60/mScaleFactor), hc/2 + hc/10 + hc/5, mPaint);
                        mPaint.setStrokeWidth(pad10);
                        canvas.drawLine((float)(bc*L0a + Pprincipal.Sacum[i] * xc - bc/60/mScaleFactor), hc/2 + hc/10, (float)(bc*L0a + Pprincipal.Sacum[i] * xc + bc/60/mScaleFactor), hc/2 + hc/10, mPaint);
                        canvas.drawLine((float)(bc*L0a + Pprincipal.Sacum[i] * xc - bc/60/mScaleFactor), hc/2 + hc/10 + hc/5, (float)(bc*L0a + Pprincipal.Sacum[i] * xc + bc/60/mScaleFactor), hc/2 + hc/10 + hc/5, mPaint);
                    }
                }

                // Node nv+1 is the far end of the last segment, at Sacum[nv]+S[nv], so Code0 needs
                // nv+2 entries.
                if (!Pprincipal.Code0[Pprincipal.nv + 1].equals("")) {
                    mPaint.setColor(Color.rgb(160, 160, 160));
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect((float)(bc*L0a + (Pprincipal.Sacum[Pprincipal.nv] + Pprincipal.S[Pprincipal.nv]) * xc - bc/60/mScaleFactor), hc/2 + hc/10, (float)(bc*L0a + (Pprincipal.Sacum[Pprincipal.nv] + Pprincipal.S[Pprincipal.nv]) * xc + bc/60/mScaleFactor), hc/2 + hc/10 + hc/5, mPaint);
                    mPaint.setColor(Color.rgb(0, 0, 0));
                    mPaint.setStrokeWidth(pad10/mScaleFactor);
                    mPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawRect((float)(bc*L0a + (Pprincipal.Sacum[Pprincipal.nv] + Pprincipal.S[Pprincipal.nv]) * xc - bc/60/mScaleFactor), hc/2 + hc/10, (float)(bc*L0a + (Pprincipal.Sacum[Pprincipal.nv] + Pprincipal.S[Pprincipal.nv]) * xc + bc/60/mScaleFactor), hc/2 + hc/10 + hc/5, mPaint);
                    mPaint.setStrokeWidth(pad10);
                    canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[Pprincipal.nv] + Pprincipal.S[Pprincipal.nv]) * xc - bc/60/mScaleFactor), hc/2 + hc/10, (float)(bc*L0a + (Pprincipal.Sacum[Pprincipal.nv] + Pprincipal.S[Pprincipal.nv]) * xc + bc/60/mScaleFactor), hc/2 + hc/10, mPaint);
                    canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[Pprincipal.nv] + Pprincipal.S[Pprincipal.nv]) * xc - bc/60/mScaleFactor), hc/2 + hc/10 + hc/5, (float)(bc*L0a + (Pprincipal.Sacum[Pprincipal.nv] + Pprincipal.S[Pprincipal.nv]) * xc + bc/60/mScaleFactor), hc/2 + hc/10 + hc/5, mPaint);
                }

                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.rgb(0, 51, 102));

                // The two branches draw different reinforcement layouts: the true branch draws
                // inner lines near both the top and bottom faces, while the false branch draws
                // only the bottom one.
                if (Pprincipal.tipoviga) {

                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(Color.rgb(0, 51, 102));
                    // Full-length lines ts20 inside the top and bottom faces of the beam.
                    canvas.drawLine(bc*L0a, hc/2 - hc/10 + ts20, bc*0.9f, hc/2 - hc/10 + ts20, mPaint);
                    canvas.drawLine(bc*L0a, hc/2 + hc/10 - ts20, bc*0.9f, hc/2 + hc/10 - ts20, mPaint);

                    // For each segment: top bar dimensions, bottom bar dimensions, 17 stirrup
                    // marks, then text labels.
                    for (i=1; i<=Pprincipal.nv; i++) { //On va dessiner les barres
                        mPaint.setColor(Color.rgb(0, 102, 204));
                        mPaint.setStyle(Paint.Style.FILL);
                        mPaint.setColor(Color.rgb(0, 51, 102));
                        mPaint.setTextSize(ts30);

                        // Exact double comparisons: this case applies only when the top bar starts
                        // exactly at the first sample and ends exactly 0.001 past the last one;
                        // then a single dimension covering the whole segment is drawn.
                        if (Pprincipal.LongTop[i][0] == Pprincipal.Xpdibujo[i][0] && Pprincipal.LongTop[i][1] == Pprincipal.Xpdibujo[i][10] + 0.001) {

                            mPaint.setStrokeWidth(pad10);
                            // The label is S[i] centered over the segment, pad10*27 above the beam
                            // top (250 when hc=1300).
                            canvas.drawText(Double.toString(Pprincipal.S[i]), (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.S[i]/2) * xc - mPaint.measureText(Double.toString(Pprincipal.S[i]))/2), hc/2 - hc/10 - pad10*27, mPaint);
                            // Dimension line pad10*25 above the beam, from the segment start to
                            // LongTop[i][1].
                            canvas.drawLine((float)(bc*L0a + Pprincipal.Sacum[i]*xc), hc/2 - hc/10 - pad10*25, (float)(bc*L0a + (Pprincipal.LongTop[i][1] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*25, mPaint);
                            // The bar itself, drawn inside the beam pad10*3 below the top face,
                            // reaching rj[i] past LongTop[i][1].
                            canvas.drawLine((float)(bc*L0a + Pprincipal.Sacum[i]*xc), hc/2 - hc/10 + pad10*3, (float)(bc*L0a + (Pprincipal.LongTop[i][1] + Pprincipal.Sacum[i] + Pprincipal.rj[i])*xc), hc/2 - hc/10 + pad10*3, mPaint);
                            mPaint.setStrokeWidth(pad10/mScaleFactor);
                            // End ticks of height 2*pad10, drawn thin because they are vertical.
                            canvas.drawLine((float)(bc*L0a + Pprincipal.Sacum[i]*xc), hc/2 - hc/10 - pad10*25 - pad10, (float)(bc*L0a + Pprincipal.Sacum[i]*xc), hc/2 - hc/10 - pad10*25 + pad10, mPaint);
                            canvas.drawLine((float)(bc*L0a + (Pprincipal.LongTop[i][1] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*25 - pad10, (float)(bc*L0a + (Pprincipal.LongTop[i][1] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*25 + pad10, mPaint);

                        }
                        else {

                            // Left top bar dimension, skipped when LongTop[i][0] equals ri[i].
                            if (Pprincipal.LongTop[i][0] - Pprincipal.ri[i] != 0){
                                mPaint.setStrokeWidth(pad10);
                                // Length rounded up to a tenth: 1.23 becomes ceil(12.3)/10 = 1.3.
                                canvas.drawText(Double.toString(Math.ceil(Pprincipal.LongTop[i][0] * 10) / 10.), (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.LongTop[i][0]/2) * xc - mPaint.measureText(Double.toString(Math.ceil(Pprincipal.LongTop[i][0] * 10) / 10.))/2), hc/2 - hc/10 - pad10*27, mPaint);
                                // Dimension line and bar both run from the segment start to
                                // LongTop[i][0].
                                canvas.drawLine((float)(bc*L0a + Pprincipal.Sacum[i]*xc), hc/2 - hc/10 - pad10*25, (float)(bc*L0a + (Pprincipal.LongTop[i][0] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*25, mPaint);
                                canvas.drawLine((float)(bc*L0a + Pprincipal.Sacum[i]*xc), hc/2 - hc/10 + pad10*3, (float)(bc*L0a + (Pprincipal.LongTop[i][0] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 + pad10*3, mPaint);
                                mPaint.setStrokeWidth(pad10/mScaleFactor);
                                canvas.drawLine((float)(bc*L0a + Pprincipal.Sacum[i]*xc), hc/2 - hc/10 - pad10*25 - pad10, (float)(bc*L0a + Pprincipal.Sacum[i]*xc), hc/2 - hc/10 - pad10*25 + pad10, mPaint);
                                canvas.drawLine((float)(bc*L0a + (Pprincipal.LongTop[i][0] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*25 - pad10, (float)(bc*L0a + (Pprincipal.LongTop[i][0] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*25 + pad10, mPaint);
                            }

                            // Right top bar dimension for the last segment, drawn when its bar end
                            // differs from the last sample.
                            if (i >= Pprincipal.nv && Pprincipal.LongTop[i][1] != Pprincipal.Xpdibujo[i][10]) {
                                mPaint.setStrokeWidth(pad10);
                                // Length is Xpdibujo[i][10] - LongTop[i][1] + rj[i] rounded up to
                                // a tenth; with 5, 3.5 and 0.25 that is ceil(50-35+2.5)=18, giving
                                // 1.8. It is centered between LongTop[i][1] and
                                // Xpdibujo[i][10]+rj[i].
                                canvas.drawText(Double.toString(Math.ceil(Pprincipal.Xpdibujo[i][10] * 10 - Pprincipal.LongTop[i][1] * 10 + Pprincipal.rj[i] * 10) / 10.), (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.LongTop[i][1]/2 + Pprincipal.Xpdibujo[i][10]/2 + Pprincipal.rj[i]/2) * xc - mPaint.measureText(Double.toString(Math.ceil(Pprincipal.Xpdibujo[i][10] * 10 - Pprincipal.LongTop[i][1] * 10 + Pprincipal.rj[i] * 10) / 10.))/2), hc/2 - hc/10 - pad10*27, mPaint);
                                // The dimension line ends at S[i], while the bar below ends at
                                // Xpdibujo[i][10]+rj[i].
                                canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.LongTop[i][1])*xc), hc/2 - hc/10 - pad10*25, (float)(bc*L0a + (Pprincipal.S[i] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*25, mPaint);
                                canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.LongTop[i][1])*xc), hc/2 - hc/10 + pad10*3, (float)(bc*L0a + (Pprincipal.Xpdibujo[i][10] + Pprincipal.Sacum[i] + Pprincipal.rj[i])*xc), hc/2 - hc/10 + pad10*3, mPaint);
                                mPaint.setStrokeWidth(pad10/mScaleFactor);
                                canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.LongTop[i][1])*xc), hc/2 - hc/10 - pad10*25 - pad10, (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.LongTop[i][1])*xc), hc/2 - hc/10 - pad10*25 + pad10, mPaint);
                                canvas.drawLine((float)(bc*L0a + (Pprincipal.S[i] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*25 - pad10, (float)(bc*L0a + (Pprincipal.S[i] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*25 + pad10, mPaint);

                            }
                            else {
                                // Segments before the last draw the same right dimension under the
                                // single condition on LongTop[i][1].
                                if (Pprincipal.LongTop[i][1] != Pprincipal.Xpdibujo[i][10]) {
                                    mPaint.setStrokeWidth(pad10);
                                    canvas.drawText(Double.toString(Math.ceil(Pprincipal.Xpdibujo[i][10] * 10 - Pprincipal.LongTop[i][1] * 10 + Pprincipal.rj[i] * 10) / 10.), (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.LongTop[i][1]/2 + Pprincipal.Xpdibujo[i][10]/2 + Pprincipal.rj[i]/2) * xc - mPaint.measureText(Double.toString(Math.ceil(Pprincipal.Xpdibujo[i][10] * 10 - Pprincipal.LongTop[i][1] * 10 + Pprincipal.rj[i] * 10) / 10.))/2), hc/2 - hc/10 - pad10*27, mPaint);
                                    canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.LongTop[i][1])*xc), hc/2 - hc/10 - pad10*25, (float)(bc*L0a + (Pprincipal.S[i] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*25, mPaint);
                                    canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.LongTop[i][1])*xc), hc/2 - hc/10 + pad10*3, (float)(bc*L0a + (Pprincipal.Xpdibujo[i][10] + Pprincipal.Sacum[i] + Pprincipal.rj[i])*xc), hc/2 - hc/10 + pad10*3, mPaint);
                                    mPaint.setStrokeWidth(pad10/mScaleFactor);
                                    canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.LongTop[i][1])*xc), hc/2 - hc/10 - pad10*25 - pad10, (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.LongTop[i][1])*xc), hc/2 - hc/10 - pad10*25 + pad10, mPaint);
                                    canvas.drawLine((float)(bc*L0a + (Pprincipal.S[i] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*25 - pad10, (float)(bc*L0a + (Pprincipal.S[i] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*25 + pad10, mPaint);

                                }
                            }
                        }

                        //Longitudes de las barras inferiores
                        if (Pprincipal.LongBot[i][0] - Pprincipal.LongBot[i][1] != 0) {

                            // Right bottom bar dimension, drawn below the beam when LongBot[i][1]
                            // differs from the last sample.
                            if (Pprincipal.LongBot[i][1] != Pprincipal.Xpdibujo[i][10]) {
                                mPaint.setStrokeWidth(pad10);
                                // Bottom lengths are rounded down, unlike the top ones:
                                // 50-35+2.5=17.5 floors to 17, giving 1.7; the label sits pad10*23
                                // below the beam bottom, just above the dimension line at
                                // pad10*25.
                                canvas.drawText(Double.toString(Math.floor(Pprincipal.Xpdibujo[i][10] * 10 - Pprincipal.LongBot[i][1] * 10 + Pprincipal.rj[i] * 10) / 10.), (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.LongBot[i][1]/2 + Pprincipal.Xpdibujo[i][10]/2 + Pprincipal.rj[i]/2) * xc - mPaint.measureText(Double.toString(Math.floor(Pprincipal.Xpdibujo[i][10] * 10 - Pprincipal.LongBot[i][1] * 10 + Pprincipal.rj[i] * 10) / 10.))/2), hc/2 + hc/10 + pad10*23, mPaint);
                                canvas.drawLine((float)(bc*L0a + (Pprincipal.LongBot[i][1] + Pprincipal.Sacum[i])*xc), hc/2 + hc/10 + pad10*25, (float)(bc*L0a + (Pprincipal.S[i] + Pprincipal.Sacum[i])*xc), hc/2 + hc/10 + pad10*25, mPaint);
                                mPaint.setStrokeWidth(pad10/mScaleFactor);
                                canvas.drawLine((float)(bc*L0a + (Pprincipal.LongBot[i][1] + Pprincipal.Sacum[i])*xc), hc/2 + hc/10 + pad10*25 - pad10, (float)(bc*L0a + (Pprincipal.LongBot[i][1] + Pprincipal.Sacum[i])*xc), hc/2 + hc/10 + pad10*25 + pad10, mPaint);
                                canvas.drawLine((float)(bc*L0a + (Pprincipal.S[i] + Pprincipal.Sacum[i])*xc), hc/2 + hc/10 + pad10*25 - pad10, (float)(bc*L0a + (Pprincipal.S[i] + Pprincipal.Sacum[i])*xc), hc/2 + hc/10 + pad10*25 + pad10, mPaint);

                            }

                            // Left bottom dimension, from the segment start to LongBot[i][0],
                            // skipped when that equals ri[i].
                            if (Pprincipal.LongBot[i][0] != Pprincipal.ri[i]) {
                                mPaint.setStrokeWidth(pad10);
                                canvas.drawText(Double.toString(Math.floor(Pprincipal.LongBot[i][0] * 10) / 10.), (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.LongBot[i][0]/2) * xc - mPaint.measureText(Double.toString(Math.floor(Pprincipal.LongBot[i][0] * 10) / 10.))/2), hc/2 + hc/10 + pad10*23, mPaint);
                                canvas.drawLine((float)(bc*L0a + Pprincipal.Sacum[i]*xc), hc/2 + hc/10 + pad10*25, (float)(bc*L0a + (Pprincipal.LongBot[i][0] + Pprincipal.Sacum[i])*xc), hc/2 + hc/10 + pad10*25, mPaint);
                                mPaint.setStrokeWidth(pad10/mScaleFactor);
                                canvas.drawLine((float)(bc*L0a + Pprincipal.Sacum[i]*xc), hc/2 + hc/10 + pad10*25 - pad10, (float)(bc*L0a + Pprincipal.Sacum[i]*xc), hc/2 + hc/10 + pad10*25 + pad10, mPaint);
                                canvas.drawLine((float)(bc*L0a + (Pprincipal.LongBot[i][0] + Pprincipal.Sacum[i])*xc), hc/2 + hc/10 + pad10*25 - pad10, (float)(bc*L0a + (Pprincipal.LongBot[i][0] + Pprincipal.Sacum[i])*xc), hc/2 + hc/10 + pad10*25 + pad10, mPaint);

                            }

                            mPaint.setStrokeWidth(pad10);
                            // Bottom bar inside the beam, pad10*3 above the bottom face, between
                            // LongBot[i][0] and LongBot[i][1].
                            canvas.drawLine((float)(bc*L0a + (Pprincipal.LongBot[i][0] + Pprincipal.Sacum[i])*xc), hc/2 + hc/10 - pad10*3, (float)(bc*L0a + (Pprincipal.LongBot[i][1] + Pprincipal.Sacum[i])*xc), hc/2 + hc/10 - pad10*3, mPaint);

                        }

                        // Stirrup marks are vertical, so they are drawn thin.
                        mPaint.setStrokeWidth(pad10/mScaleFactor);

                        // lg walks along the segment from its start; the first mark is at 0.
                        double lg = 0;
                        canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + lg)*xc), hc/2 - hc/10 + ts20, (float)(bc*L0a + (Pprincipal.Sacum[i] + lg)*xc), hc/2 + hc/10 - ts20, mPaint);

                        int j;
                        // Six steps of 5% of the length cover the first 30%; with S=6 the marks
                        // are 0.3 m apart up to 1.8 m.
                        for (j = 1; j <= 6; j++) {
                            lg += Pprincipal.S[i] * 0.05;
                            canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + lg)*xc), hc/2 - hc/10 + ts20, (float)(bc*L0a + (Pprincipal.Sacum[i] + lg)*xc), hc/2 + hc/10 - ts20, mPaint);
                        }

                        // Four steps of 10% cover the middle 40%, spaced twice as wide (0.6 m when
                        // S=6).
                        for (j = 1; j <= 4; j++) {
                            lg += Pprincipal.S[i] * 0.1;
                            canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + lg)*xc), hc/2 - hc/10 + ts20, (float)(bc*L0a + (Pprincipal.Sacum[i] + lg)*xc), hc/2 + hc/10 - ts20, mPaint);
                        }

                        // Six more 5% steps reach exactly 100%, so the last mark lands on the
                        // segment end; 17 marks in all.
                        for (j = 1; j <= 6; j++) {
                            lg += Pprincipal.S[i] * 0.05;
                            canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + lg)*xc), hc/2 - hc/10 + ts20, (float)(bc*L0a + (Pprincipal.Sacum[i] + lg)*xc), hc/2 + hc/10 - ts20, mPaint);
                        }

                        mPaint.setStrokeWidth(pad10);
                        mPaint.setColor(Color.rgb(0, 102, 204));
                        mPaint.setStyle(Paint.Style.FILL);

                        mPaint.setTextSize(ts20);
                        // Top labels sit at the segment start, ts20 and 2*ts20 above the beam;
                        // bottom labels sit at the mid sample (j=5), below the beam.
                        canvas.drawText(Pprincipal.StBTop1[i], (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][0])*xc) - mPaint.measureText(Pprincipal.StBTop1[i])/2, hc/2 - hc/10 - ts20, mPaint);
                        canvas.drawText(Pprincipal.StBTop2[i], (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][0])*xc) - mPaint.measureText(Pprincipal.StBTop2[i])/2, hc/2 - hc/10 - ts20*2, mPaint);
                        canvas.drawText(Pprincipal.StBBot1[i], (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][5])*xc) - mPaint.measureText(Pprincipal.StBBot1[i])/2, hc/2 + hc/10 + ts20 + pad20, mPaint);
                        canvas.drawText(Pprincipal.StBBot2[i], (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][5])*xc) - mPaint.measureText(Pprincipal.StBBot2[i])/2, hc/2 + hc/10 + ts20*2 + pad20, mPaint);

                        // StBCan1/StBCan2 are single strings, drawn in white inside the gray beam
                        // at each segment's mid sample.
                        mPaint.setColor(Color.rgb(255, 255, 255));
                        mPaint.setStyle(Paint.Style.FILL);
                        canvas.drawText(Pprincipal.StBCan1, (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][5])*xc) - mPaint.measureText(Pprincipal.StBCan1)/2, hc/2 - ts15, mPaint);
                        canvas.drawText(Pprincipal.StBCan2, (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][5])*xc) - mPaint.measureText(Pprincipal.StBCan2)/2, hc/2 + ts10, mPaint);
                        mPaint.setColor(Color.rgb(0, 102, 204));
                        mPaint.setStyle(Paint.Style.FILL);
                        mPaint.setTextSize(ts30);

                        // SCorte labels alternate between above (even i) and below (odd i) the
                        // beam, staggering neighbouring segment labels.
                        if (i % 2 == 0) {
                            canvas.drawText(Pprincipal.SCorte[i], (float) (bc*L0a + Pprincipal.Sacum[i] * xc), hc / 2 - hc / 10 - ts20 * 3, mPaint);
                        } else {
                            canvas.drawText(Pprincipal.SCorte[i], (float) (bc*L0a + Pprincipal.Sacum[i] * xc), hc / 2 + hc / 10 + ts20 * 3, mPaint);
                        }

                    }

                    // The far-end node nv+1 gets its own top labels at the end of the last
                    // segment, so StBTop1/2 need nv+2 entries.
                    mPaint.setTextSize(ts20);
                    mPaint.setColor(Color.rgb(0, 102, 204));
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawText(Pprincipal.StBTop1[Pprincipal.nv + 1], (float)(bc*L0a + (Pprincipal.Sacum[Pprincipal.nv] + Pprincipal.Xpdibujo[Pprincipal.nv][10])*xc) - mPaint.measureText(Pprincipal.StBTop1[Pprincipal.nv + 1])/2, hc/2 - hc/10 - ts20, mPaint);
                    canvas.drawText(Pprincipal.StBTop2[Pprincipal.nv + 1], (float)(bc*L0a + (Pprincipal.Sacum[Pprincipal.nv] + Pprincipal.Xpdibujo[Pprincipal.nv][10])*xc) - mPaint.measureText(Pprincipal.StBTop2[Pprincipal.nv + 1])/2, hc/2 - hc/10 - ts20*2, mPaint);
                    mPaint.setColor(Color.rgb(0, 51, 102));

                }

                if (!Pprincipal.tipoviga) {
                    // Only the inner line near the bottom face is drawn in this layout.
                    canvas.drawLine(bc*L0a, hc/2 + hc/10 - ts20, bc*0.9f, hc/2 + hc/10 - ts20, mPaint);

                    // Each segment draws two layers of top bar dimensions from both ends, at
                    // pad10*25 and pad10*35 above the beam.
                    for (i=1; i<=Pprincipal.nv; i++) {
                        mPaint.setTextSize(ts30);
                        mPaint.setColor(Color.rgb(0, 102, 204));
                        mPaint.setStyle(Paint.Style.FILL);
                        // Same label placement as the other branch, but at the larger ts30 size.
                        canvas.drawText(Pprincipal.StBTop1[i], (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][0]) * xc) - mPaint.measureText(Pprincipal.StBTop1[i])/2, hc/2 - hc/10 - ts20, mPaint);
                        canvas.drawText(Pprincipal.StBTop2[i], (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][0]) * xc) - mPaint.measureText(Pprincipal.StBTop2[i])/2, hc/2 - hc/10 - ts20*2, mPaint);
                        canvas.drawText(Pprincipal.StBBot1[i], (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][5]) * xc) - mPaint.measureText(Pprincipal.StBBot1[i])/2, hc/2 + hc/10 + ts20 + pad20, mPaint);
                        canvas.drawText(Pprincipal.StBBot2[i], (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][5]) * xc) - mPaint.measureText(Pprincipal.StBBot2[i])/2, hc/2 + hc/10 + ts20*2 + pad20, mPaint);
                        mPaint.setColor(Color.rgb(0, 51, 102));

                        mPaint.setTextSize(ts30);
                        mPaint.setStrokeWidth(pad10);
                        // First layer, left end: length LongTop[i][0] rounded up to a tenth,
                        // centered over its first half.
                        canvas.drawText(Double.toString(Math.ceil(Pprincipal.LongTop[i][0] * 10) / 10.), (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.LongTop[i][0]/2) * xc - mPaint.measureText(Double.toString(Math.ceil(Pprincipal.LongTop[i][0] * 10) / 10.))/2), hc/2 - hc/10 - pad10*27, mPaint);
                        // The dimension starts at ri[i] from the segment start, while the bar line
                        // below starts at the segment start itself.
                        canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.ri[i])*xc), hc/2 - hc/10 - pad10*25, (float)(bc*L0a + (Pprincipal.LongTop[i][0] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*25, mPaint);
                        mPaint.setStrokeWidth(pad10/mScaleFactor);
                        canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.ri[i])*xc), hc/2 - hc/10 - pad10*25 - pad10, (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.ri[i])*xc), hc/2 - hc/10 - pad10*25 + pad10, mPaint);
                        canvas.drawLine((float)(bc*L0a + (Pprincipal.LongTop[i][0] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*25 - pad10, (float)(bc*L0a + (Pprincipal.LongTop[i][0] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*25 + pad10, mPaint);
                        mPaint.setStrokeWidth(pad10);
                        // Bar pad10*3 below the top face, from the segment start to
                        // LongTop[i][0]+ri[i].
                        canvas.drawLine((float)(bc*L0a + Pprincipal.Sacum[i]*xc), hc/2 - hc/10 + pad10*3, (float)(bc*L0a + (Pprincipal.LongTop[i][0] + Pprincipal.Sacum[i] + Pprincipal.ri[i])*xc), hc/2 - hc/10 + pad10*3, mPaint);

                        // The mirrored right-end dimension, measured back from the last sample, is
                        // always drawn for inner segments; for the last segment it is drawn only
                        // when LongTop[i][1] differs from Xpdibujo[i][10].
                        if (i < Pprincipal.nv){
                            mPaint.setStrokeWidth(pad10);
                            canvas.drawText(Double.toString(Math.ceil(Pprincipal.LongTop[i][0] * 10) / 10.), (float)(bc*L0a + (Pprincipal.Sacum[i] - Pprincipal.LongTop[i][0]/2 + Pprincipal.Xpdibujo[i][10])*xc - mPaint.measureText(Double.toString(Math.ceil(Pprincipal.LongTop[i][0] * 10) / 10.))/2), hc/2 - hc/10 - pad10*27, mPaint);
                            canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10])*xc), hc/2 - hc/10 - pad10*25, (float)(bc*L0a + (Pprincipal.Xpdibujo[i][10] - Pprincipal.LongTop[i][0] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*25, mPaint);
                            mPaint.setStrokeWidth(pad10/mScaleFactor);
                            canvas.drawLine((float)(bc*L0a + (Pprincipal.Xpdibujo[i][10] - Pprincipal.LongTop[i][0] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*25 - pad10, (float)(bc*L0a + (Pprincipal.Xpdibujo[i][10] - Pprincipal.LongTop[i][0] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*25 + pad10, mPaint);
                            canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10])*xc), hc/2 - hc/10 - pad10*25 - pad10, (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10])*xc), hc/2 - hc/10 - pad10*25 + pad10, mPaint);
                            mPaint.setStrokeWidth(pad10);
                            canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10] - Pprincipal.LongTop[i][0] + Pprincipal.rj[i])*xc), hc/2 - hc/10 + pad10*3, (float)(bc*L0a + (Pprincipal.Xpdibujo[i][10] + Pprincipal.Sacum[i] + Pprincipal.rj[i])*xc), hc/2 - hc/10 + pad10*3, mPaint);
                        }
                        else if (Pprincipal.LongTop[i][1] != Pprincipal.Xpdibujo[i][10]) {
                            // Same mirrored geometry as the branch above: dimension from
                            // Xpdibujo[i][10]-LongTop[i][0] to the last sample, bar extended by
                            // rj[i].
                            mPaint.setStrokeWidth(pad10);
                            canvas.drawText(Double.toString(Math.ceil(Pprincipal.LongTop[i][0] * 10) / 10.), (float)(bc*L0a + (Pprincipal.Sacum[i] - Pprincipal.LongTop[i][0]/2 + Pprincipal.Xpdibujo[i][10])*xc - mPaint.measureText(Double.toString(Math.ceil(Pprincipal.LongTop[i][0] * 10) / 10.))/2), hc/2 - hc/10 - pad10*27, mPaint);
                            canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10])*xc), hc/2 - hc/10 - pad10*25, (float)(bc*L0a + (Pprincipal.Xpdibujo[i][10] - Pprincipal.LongTop[i][0] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*25, mPaint);
                            mPaint.setStrokeWidth(pad10/mScaleFactor);
                            canvas.drawLine((float)(bc*L0a + (Pprincipal.Xpdibujo[i][10] - Pprincipal.LongTop[i][0] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*25 - pad10, (float)(bc*L0a + (Pprincipal.Xpdibujo[i][10] - Pprincipal.LongTop[i][0] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*25 + pad10, mPaint);
                            canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10])*xc), hc/2 - hc/10 - pad10*25 - pad10, (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10])*xc), hc/2 - hc/10 - pad10*25 + pad10, mPaint);
                            mPaint.setStrokeWidth(pad10);
                            canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10] - Pprincipal.LongTop[i][0] + Pprincipal.rj[i])*xc), hc/2 - hc/10 + pad10*3, (float)(bc*L0a + (Pprincipal.Xpdibujo[i][10] + Pprincipal.Sacum[i] + Pprincipal.rj[i])*xc), hc/2 - hc/10 + pad10*3, mPaint);
                        }

                        mPaint.setStrokeWidth(pad10);
                        // Second layer uses LongTop[i][1], placed higher at pad10*35, with its
                        // label at pad10*37 (150 when hc=1300).
                        canvas.drawText(Double.toString(Math.ceil(Pprincipal.LongTop[i][1] * 10) / 10.), (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.LongTop[i][1]/2) * xc - mPaint.measureText(Double.toString(Math.ceil(Pprincipal.LongTop[i][1] * 10) / 10.))/2), hc/2 - hc/10 - pad10*37, mPaint);
                        canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.ri[i])*xc), hc/2 - hc/10 - pad10*35, (float)(bc*L0a + (Pprincipal.LongTop[i][1] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*35, mPaint);
                        mPaint.setStrokeWidth(pad10/mScaleFactor);
                        canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.ri[i])*xc), hc/2 - hc/10 - pad10*35 - pad10, (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.ri[i])*xc), hc/2 - hc/10 - pad10*35 + pad10, mPaint);
                        canvas.drawLine((float)(bc*L0a + (Pprincipal.LongTop[i][1] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*35 - pad10, (float)(bc*L0a + (Pprincipal.LongTop[i][1] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*35 + pad10, mPaint);
                        mPaint.setStrokeWidth(pad10);
                        // Its bar lies ts20 below the top face and runs from the segment start to
                        // LongTop[i][1]-ri[i].
                        canvas.drawLine((float)(bc*L0a + Pprincipal.Sacum[i]*xc), hc/2 - hc/10 + ts20, (float)(bc*L0a + (Pprincipal.LongTop[i][1] + Pprincipal.Sacum[i] - Pprincipal.ri[i])*xc), hc/2 - hc/10 + ts20, mPaint);

                        // Right end of the second layer: always drawn for inner segments, and for
                        // the last segment only when LongTop[i][1] differs from the last sample.
                        if (i < Pprincipal.nv){
                            mPaint.setStrokeWidth(pad10);
                            canvas.drawText(Double.toString(Math.ceil(Pprincipal.LongTop[i][1] * 10) / 10.), (float)(bc*L0a + (Pprincipal.Sacum[i] - Pprincipal.LongTop[i][1]/2 + Pprincipal.Xpdibujo[i][10])*xc - mPaint.measureText(Double.toString(Math.ceil(Pprincipal.LongTop[i][1] * 10) / 10.))/2), hc/2 - hc/10 - pad10*37, mPaint);
                            canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10])*xc), hc/2 - hc/10 - pad10*35, (float)(bc*L0a + (Pprincipal.Xpdibujo[i][10] - Pprincipal.LongTop[i][1] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*35, mPaint);
                            mPaint.setStrokeWidth(pad10/mScaleFactor);
                            canvas.drawLine((float)(bc*L0a + (Pprincipal.Xpdibujo[i][10] - Pprincipal.LongTop[i][1] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*35 - pad10, (float)(bc*L0a + (Pprincipal.Xpdibujo[i][10] - Pprincipal.LongTop[i][1] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*35 + pad10, mPaint);
                            canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10])*xc), hc/2 - hc/10 - pad10*35 - pad10, (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10])*xc), hc/2 - hc/10 - pad10*35 + pad10, mPaint);
                            mPaint.setStrokeWidth(pad10);
                            canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10] - Pprincipal.LongTop[i][1] + Pprincipal.rj[i])*xc), hc/2 - hc/10 + ts20, (float)(bc*L0a + (Pprincipal.Xpdibujo[i][10] + Pprincipal.Sacum[i] + Pprincipal.rj[i])*xc), hc/2 - hc/10 + ts20, mPaint);
                        }
                        else if (Pprincipal.LongTop[i][1] != Pprincipal.Xpdibujo[i][10]) {
                            mPaint.setStrokeWidth(pad10);
                            canvas.drawText(Double.toString(Math.ceil(Pprincipal.LongTop[i][1] * 10) / 10.), (float)(bc*L0a + (Pprincipal.Sacum[i] - Pprincipal.LongTop[i][1]/2 + Pprincipal.Xpdibujo[i][10])*xc - mPaint.measureText(Double.toString(Math.ceil(Pprincipal.LongTop[i][1] * 10) / 10.))/2), hc/2 - hc/10 - pad10*37, mPaint);
                            canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10])*xc), hc/2 - hc/10 - pad10*35, (float)(bc*L0a + (Pprincipal.Xpdibujo[i][10] - Pprincipal.LongTop[i][1] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*35, mPaint);
                            mPaint.setStrokeWidth(pad10/mScaleFactor);
                            canvas.drawLine((float)(bc*L0a + (Pprincipal.Xpdibujo[i][10] - Pprincipal.LongTop[i][1] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*35 - pad10, (float)(bc*L0a + (Pprincipal.Xpdibujo[i][10] - Pprincipal.LongTop[i][1] + Pprincipal.Sacum[i])*xc), hc/2 - hc/10 - pad10*35 + pad10, mPaint);
                            canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10])*xc), hc/2 - hc/10 - pad10*35 - pad10, (float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10])*xc), hc/2 - hc/10 - pad10*35 + pad10, mPaint);
                            mPaint.setStrokeWidth(pad10);
                            canvas.drawLine((float)(bc*L0a + (Pprincipal.Sacum[i] + Pprincipal.Xpdibujo[i][10] - Pprincipal.LongTop[i][1] + Pprincipal.rj[i])*xc), hc/2 - hc/10 + ts20, (float)(bc*L0a + (Pprincipal.Xpdibujo[i][10] + Pprincipal.Sacum[i] + Pprincipal.rj[i])*xc), hc/2 - hc/10 + ts20, mPaint);
                        }

                        mPaint.setTextSize(ts30);

                        // SCorte labels alternate above and below the beam by segment parity, as
                        // in the other layout.
                        if (i % 2 == 0) {
                            canvas.drawText(Pprincipal.SCorte[i], (float)(bc*L0a + Pprincipal.Sacum[i]*xc), hc/2 - hc/10 - ts20*3, mPaint);
                        }
                        else {
                            canvas.drawText(Pprincipal.SCorte[i], (float)(bc*L0a + Pprincipal.Sacum[i]*xc), hc/2 + hc/10 + ts20*3, mPaint);
                        }

                    }

                    // Far-end top labels from index nv+1, at the end of the last segment.
                    mPaint.setColor(Color.rgb(0, 102, 204));
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawText(Pprincipal.StBTop1[Pprincipal.nv + 1], (float)(bc*L0a + (Pprincipal.Sacum[Pprincipal.nv] + Pprincipal.Xpdibujo[Pprincipal.nv][10])*xc) - mPaint.measureText(Pprincipal.StBTop1[Pprincipal.nv + 1])/2, hc/2 - hc/10 - ts20, mPaint);
                    canvas.drawText(Pprincipal.StBTop2[Pprincipal.nv + 1], (float)(bc*L0a + (Pprincipal.Sacum[Pprincipal.nv] + Pprincipal.Xpdibujo[Pprincipal.nv][10])*xc) - mPaint.measureText(Pprincipal.StBTop2[Pprincipal.nv + 1])/2, hc/2 - hc/10 - ts20*2, mPaint);

                }

            }

            else { //dibuja las leyendas de la izquierda

                // Without a design to draw, the text lines are stacked from hc/10 downward, ts20
                // apart, starting at 10% width.
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setTextSize(ts20);
                mPaint.setColor(Color.rgb(0, 25, 51));

                // Falls back to the LOGF1 string resource when LogFlexion1 is null.
                if (Pprincipal.LogFlexion1 == null) {
                    canvas.drawText(getResources().getString(R.string.LOGF1), bc * 0.1f, hc / 10, mPaint);
                } else {
                    canvas.drawText(Pprincipal.LogFlexion1, bc * 0.1f, hc / 10, mPaint);
                }

                // Header lines (LogFlexion1, LogDFlexion1, LogCorte1) are dark; the detail lines
                // after each are blue.
                mPaint.setColor(Color.rgb(0, 102, 204));
                canvas.drawText(Pprincipal.LogFlexion2, bc * 0.1f, hc / 10 + ts20, mPaint);
                canvas.drawText(Pprincipal.LogFlexion3, bc * 0.1f, hc / 10 + ts20 * 2, mPaint);
                mPaint.setColor(Color.rgb(0, 25, 51));
                canvas.drawText(Pprincipal.LogDFlexion1, bc * 0.1f, hc / 10 + ts20 * 3, mPaint);
                mPaint.setColor(Color.rgb(0, 102, 204));
                canvas.drawText(Pprincipal.LogDFlexion2, bc * 0.1f, hc / 10 + ts20 * 4, mPaint);
                canvas.drawText(Pprincipal.LogDFlexion3, bc * 0.1f, hc / 10 + ts20 * 5, mPaint);
                mPaint.setColor(Color.rgb(0, 25, 51));
                canvas.drawText(Pprincipal.LogCorte1, bc * 0.1f, hc / 10 + ts20 * 6, mPaint);
                mPaint.setColor(Color.rgb(0, 102, 204));
                canvas.drawText(Pprincipal.LogCorte2, bc * 0.1f, hc / 10 + ts20 * 7, mPaint);
                canvas.drawText(Pprincipal.LogCorte3, bc * 0.1f, hc / 10 + ts20 * 8, mPaint);
                canvas.drawText(Pprincipal.LogCorte4, bc * 0.1f, hc / 10 + ts20 * 9, mPaint);
                canvas.drawText(Pprincipal.LogCorte5, bc * 0.1f, hc / 10 + ts20 * 10, mPaint);
            }
        }

        // Undoes the translate and scale from the save() at the top, leaving the canvas as it was
        // before onDraw.
        canvas.restore();
    }

    /**
     * Receives pinch steps from mScaleDetector; it changes only the zoom and its pivot, and onDraw
     * applies them on the next pass.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // getScaleFactor is the ratio since the previous scale event, so multiplying builds up
            // the total zoom over the gesture.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(1.0f, Math.min(mScaleFactor, 5.0f));
            // The pivot follows the current focus between the fingers, so the zoom centers where
            // the user pinches.
            scalePointX = detector.getFocusX();
            scalePointY = detector.getFocusY();
            // Redraws right away, because onTouchEvent's invalidate may not follow every scale
            // step.
            invalidate();
            return true;
        }
    }


}
