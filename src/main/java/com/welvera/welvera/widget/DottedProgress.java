/*
 * Draws an animated row of dots: five fixed circles and one smaller head circle that an endless
 * back-and-forth animation slides across the row, with a curved bridge drawn when the head comes
 * near a fixed dot. The animation writes a 0-to-1 value into progress and invalidates; onDraw
 * turns it into the head's x position and calls drawBridge once per fixed dot, which draws both
 * circles and, when they are close enough, resizes them and fills a shape joining them. The view
 * measures itself to a fixed size derived from the dot constants, and starts or stops the
 * animation as it is attached, detached, shown or hidden.
 */
package com.welvera.welvera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.ArrayList;

public class DottedProgress extends View {

    /**
     * Index 0 holds the moving head; indexes 1 to dotCount - 1 hold the fixed dots, all built once
     * in initCircles.
     */
    private ArrayList<Circle> circles = new ArrayList<Circle>();
    private Paint paint = new Paint();
    private float bridgeWidth = 2, dotRadius = 30;
    private final int dotCount = 6;
    private final int dotSpacing = 60;
    private float totalWidth;

    private class Circle {
        float[] center;
        float radius;
    }

    private MoveAnimation moveAnimation;
    private Circle headCircle;
    /**
     * Animation fraction from 0 to 1, package-visible so MoveAnimation can write it; onDraw
     * multiplies it by totalWidth.
     */
    float progress;
    /**
     * Scales how much the head shrinks and its neighbour grows in drawBridge; the bridge angles
     * use the method's own tension argument instead.
     */
    private final float tension = 0.3f;


    /**
     * Mode 0 gives outlined dots and bridges; any other value gives filled ones, the default set
     * in initCircles.
     */
    public void setPaintMode(int mode) {
        paint.setStyle(mode == 0 ? Paint.Style.STROKE : Paint.Style.FILL);
    }


    public DottedProgress(Context context) {
        super(context);
        initCircles();
    }

    public DottedProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCircles();
    }

    public DottedProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCircles();
    }

    /**
     * With dotRadius 30 and dotSpacing 60 the step is 120, so the fixed dots sit at x 120, 240,
     * 360, 480 and 600 with radius 30, all at y 42, and totalWidth is 720. The head gets radius
     * 22.5; its starting x of 90 is replaced on every draw.
     */
    private void initCircles() {
        paint.setColor(0xff4db9ff);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        Circle next = new Circle();
        next.center = new float[]{dotRadius + dotSpacing, dotRadius * 1.4f};
        next.radius = dotRadius / 4 * 3;
        circles.add(next);
        for (int i = 1; i < dotCount; i++) {
            next = new Circle();
            next.center = new float[]{(dotRadius * 2 + dotSpacing) * i, dotRadius * 1.4f};
            next.radius = dotRadius;
            circles.add(next);
        }
        totalWidth = (dotRadius * 2 + dotSpacing) * dotCount;
    }

    private float[] polarPoint(float angle, float norm) {
        return new float[]{(float) (Math.cos(angle) * norm), (float) (Math.sin(angle) * norm)};
    }

    // Draws both circles and, when they are close enough, a curved bridge joining them
    private void drawBridge(Canvas canvas, int id1, int id2, float tension, float fixedRadius, float maxDistReduction) {
        // c1 is the circle at id2, which onDraw passes as the head, and c2 is the one at id1.
        Circle c1 = circles.get(id2);
        Circle c2 = circles.get(id1);
        RectF r1 = new RectF();
        r1.left = c1.center[0] - c1.radius;
        r1.top = c1.center[1] - c1.radius;
        r1.right = r1.left + c1.radius * 2;
        r1.bottom = r1.top + c1.radius * 2;
        RectF r2 = new RectF();
        r2.left = c2.center[0] - c2.radius;
        r2.top = c2.center[1] - c2.radius;
        r2.right = r2.left + c2.radius * 2;
        r2.bottom = r2.top + c2.radius * 2;

        float[] A = {r1.centerX(), r1.centerY()};
        float[] B = {r2.centerX(), r2.centerY()};

        float d = distance(A, B);
        float r1Size = r1.width() / 2;
        float r2Size = r2.width() / 2;
        // maxDistReduction is 120 from onDraw. At d 60 the head shrinks by 1 - 0.3 × 0.5 = 0.85 to
        // 19.125 and the fixed dot grows by 1.15 to 34.5; beyond 120 both keep their radii.
        if (d > maxDistReduction) {
            canvas.drawCircle(r1.centerX(), r1.centerY(), c1.radius, this.paint);
            canvas.drawCircle(r2.centerX(), r2.centerY(), c2.radius, this.paint);
        } else {
            r1Size *= 1 - this.tension * (1 - d / maxDistReduction);
            r2Size *= 1 + this.tension * (1 - d / maxDistReduction);
            canvas.drawCircle(r1.centerX(), r1.centerY(), r1Size, this.paint);
            canvas.drawCircle(r2.centerX(), r2.centerY(), r2Size, this.paint);
        }

        // A zero radius would divide by zero in the acos terms below; far-apart circles get no
        // bridge, and when one circle lies wholly inside the other there is no outside edge to
        // join.
        if (r1Size == 0 || r2Size == 0) {
            return;
        }
        if (d > maxDistReduction) {
            return;
        }
        if (d <= Math.abs(r1Size - r2Size)) {
            return;
        }

        float u1 = 0, u2 = 0;
        // When the circles overlap, the law of cosines gives u1 and u2, the angles from the centre
        // line at each centre to the points where the outlines cross; when apart, both stay 0.
        if (d < r1Size + r2Size) {
            u1 = (float) Math.acos((r1Size * r1Size + d * d - r2Size * r2Size) / (2 * r1Size * d));
            u2 = (float) Math.acos((r2Size * r2Size + d * d - r1Size * r1Size) / (2 * r2Size * d));
        }

        float[] direction = {B[0] - A[0], B[1] - A[1]};
        float centralAngle = (float) Math.atan2(direction[1], direction[0]);
        // Angle from the centre line at which a tangent touching both circles on the same side
        // meets circle 1; the acos argument is within range because d > |r1Size - r2Size| was
        // checked above.
        float maxSpread = (float) Math.acos((r1Size - r2Size) / d);

        // Each anchor angle moves from the crossing point toward the tangent point by the tension
        // fraction, 0.6 from onDraw; angle10 and angle20 mirror each other on the head, angle1 and
        // angle2 on the other circle.
        float angle10 = centralAngle + u1 + (maxSpread - u1) * tension;
        float angle20 = centralAngle - u1 - (maxSpread - u1) * tension;
        float angle1 = (float) (centralAngle + Math.PI - u2 - (Math.PI - u2 - maxSpread) * tension);
        float angle2 = (float) (centralAngle - Math.PI + u2 + (Math.PI - u2 - maxSpread) * tension);

        float[] p1a = polarPoint(angle10, r1Size);
        float[] p2a = polarPoint(angle20, r1Size);
        float[] p1b = polarPoint(angle1, r2Size);
        float[] p2b = polarPoint(angle2, r2Size);

        float[] p1 = {p1a[0] + A[0], p1a[1] + A[1]};
        float[] p2 = {p2a[0] + A[0], p2a[1] + A[1]};
        float[] p3 = {p1b[0] + B[0], p1b[1] + B[1]};
        float[] p4 = {p2b[0] + B[0], p2b[1] + B[1]};

        float totalRadius = r1Size + r2Size;

        // Handle length factor: the smaller of tension × fixedRadius (0.6 × 2 = 1.2 from onDraw)
        // and the p1-to-p3 gap over the summed radii, then scaled down further while d is less
        // than half the summed radii.
        float handleScale = (float) Math.min(tension * fixedRadius, vectorLength(new float[]{p1[0] - p3[0], p1[1] - p3[1]}) / totalRadius);
        handleScale *= Math.min(1, (d * 2) / totalRadius);

        float r1d = r1Size * handleScale;
        float r2d = r2Size * handleScale;

        // Handles run at right angles to each anchor's radius, so the curves leave the circles
        // along their outlines.
        float[] h1 = polarPoint(angle10 - (float) (Math.PI / 2), r1d);
        float[] h2 = polarPoint(angle1 + (float) (Math.PI / 2), r2d);
        float[] h3 = polarPoint(angle2 - (float) (Math.PI / 2), r2d);
        float[] h4 = polarPoint(angle20 + (float) (Math.PI / 2), r1d);

        // Outline: curve from the head's anchor p1 to p3 on the other circle, straight to p4,
        // curve back to p2 on the head, then close.
        Path path = new Path();
        path.moveTo(p1[0], p1[1]);
        path.cubicTo(p1[0] + h1[0], p1[1] + h1[1], p3[0] + h2[0], p3[1] + h2[1], p3[0], p3[1]);
        path.lineTo(p4[0], p4[1]);
        path.cubicTo(p4[0] + h3[0], p4[1] + h3[1], p2[0] + h4[0], p2[1] + h4[1], p2[0], p2[1]);
        path.lineTo(p1[0], p1[1]);
        path.close();
        canvas.drawPath(path, this.paint);
    }



    private float distance(float[] v1, float[] v2) {
        float v = v1[0] - v2[0];
        float w = v1[1] - v2[1];
        return (float) Math.sqrt(v * v + w * w);
    }

    private float vectorLength(float[] vector) {
        return (float) Math.sqrt(vector[0] * vector[0] + vector[1] * vector[1]);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The head's x runs from 0 to 720 as progress goes from 0 to 1; its y and radius stay as
        // initCircles set them.
        headCircle = circles.get(0);
        headCircle.center[0] = totalWidth * progress;


        int count = circles.size();
        // The head is drawn again in each of these calls, once per fixed dot; 0.6 sets the bridge
        // angles and dotRadius × 4 the distance at which bridging starts.
        for (int i = 1; i < count; i++) {
            drawBridge(canvas, i, 0, 0.6f, bridgeWidth, dotRadius * 4);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and forces 720 by 84 pixels: six steps of 120 wide and the
        // dot diameter times 1.4 high.
        int w = (int) (dotRadius * 2 + dotSpacing) * dotCount;
        int h = (int) (dotRadius * 2 * 1.4f);
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    /**
     * Clears the running animation and requests one more draw, callable from any thread.
     */
    private void stopAnimation() {
        clearAnimation();
        postInvalidate();
    }

    /**
     * A new animation is made on each call; it runs 2.5 seconds each way, easing at both ends and
     * reversing forever, so progress sweeps 0 to 1 and back.
     */
    private void beginMoveAnimation() {
        moveAnimation = new MoveAnimation(this);
        moveAnimation.setDuration(2500);
        moveAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        moveAnimation.setRepeatCount(Animation.INFINITE);
        moveAnimation.setRepeatMode(Animation.REVERSE);
        startAnimation(moveAnimation);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding stops the sweep; any other visibility starts a fresh one.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            stopAnimation();
        } else {
            beginMoveAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        beginMoveAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    private class MoveAnimation extends Animation {

        DottedProgress view;

        MoveAnimation(DottedProgress view) {
            this.view = view;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            this.view.progress = interpolatedTime;
            this.view.invalidate();
        }
    }
}
