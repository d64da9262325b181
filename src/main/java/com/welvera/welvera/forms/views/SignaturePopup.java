/*
 * Builds a title-less dialog with a drawing pad and Clear, Cancel and Save buttons, all handled by
 * one click listener. The pad records finger strokes into a Path and marks itself non-empty once a
 * line is drawn. Save renders the path to a new bitmap, stores it through BitmapUtil, then puts
 * the bitmap and the returned path into the sign holder taken from the layout holder.
 */
package com.welvera.welvera.forms.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.welvera.welvera.R;
import com.welvera.welvera.forms.holder.LayoutHolder;
import com.welvera.welvera.forms.holder.SignHolder;
import com.welvera.welvera.global.helper.BitmapUtil;

/**
 * Dialog with a pad to sign on with a finger. Save writes the drawing to a file and shows it in the
 * sign field of the holder, which keeps the file's path as its value.
 */
public class SignaturePopup implements View.OnClickListener {

    private Dialog dialog;
    private SignaturePad pad;
    /**
     * Taken once in the constructor; Save writes both the preview image and the value into it.
     */
    private SignHolder signHolder;

    public SignaturePopup(Context context, LayoutHolder holder) {
        this.signHolder = holder.getSignHolder();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_signature);
        // The pad is created in code and added to fill the frame, so its size comes from the
        // dialog layout.
        pad = new SignaturePad(context);
        ((FrameLayout) dialog.findViewById(R.id.signature_pad)).addView(pad,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.findViewById(R.id.signature_clear).setOnClickListener(this);
        dialog.findViewById(R.id.signature_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.signature_save).setOnClickListener(this);
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.signature_clear) {
            // Clearing keeps the dialog open for a new attempt.
            pad.clear();
        } else if (v.getId() == R.id.signature_cancel) {
            dialog.dismiss();
        } else if (v.getId() == R.id.signature_save) {
            // An untouched pad saves nothing and the popup stays open.
            if (pad.isEmpty()) return;
            // A fresh bitmap drawn from the path, not the pad's on-screen pixels.
            Bitmap bitmap = pad.getBitmap();
            String path = BitmapUtil.saveBitmap(bitmap);
            signHolder.sign_view.setImageBitmap(bitmap);
            signHolder.sign_view.setVisibility(View.VISIBLE);
            // The holder's value becomes the path that saveBitmap returned.
            signHolder.setValue(path);
            dialog.dismiss();
        }
    }

    /**
     * Draws the strokes of a finger in black on white.
     */
    static class SignaturePad extends View {

        private Path path = new Path();
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Starts true; only drawing a line sets it false, and only clear() sets it true again.
         */
        private boolean empty = true;

        SignaturePad(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // The stroke is 4 density-independent pixels; for example, at density 2.0 the stroke
            // is 8 pixels wide.
            paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
            setBackgroundColor(Color.WHITE);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // moveTo starts a new subpath, so earlier strokes stay in the path.
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                // UP also adds its point, so a tap whose down and up fall on the same spot counts
                // as drawing.
                case MotionEvent.ACTION_UP:
                    path.lineTo(event.getX(), event.getY());
                    empty = false;
                    break;
                default:
                    // Other actions, such as cancel, are not consumed and cause no redraw.
                    return false;
            }
            // Asks for onDraw to run again so the new segment appears.
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        void clear() {
            // Drops every stroke so the next Save sees an empty pad.
            path.reset();
            empty = true;
            invalidate();
        }

        boolean isEmpty() {
            return empty;
        }

        /**
         * The drawing on a white bitmap the size of the pad (a fixed size when it was never laid out).
         */
        Bitmap getBitmap() {
            // A 600 by 300 fallback for a pad with no size yet; the path keeps its own
            // coordinates, so parts outside that area are cut off.
            int width = getWidth() > 0 ? getWidth() : 600;
            int height = getHeight() > 0 ? getHeight() : 300;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
