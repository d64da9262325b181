/*
 * Wraps a titleless, non-cancelable dialog with a transparent background that shows the
 * progress_bar layout: a DottedProgress drawn in outline mode, a loading view and an optional
 * message. The constructor builds and binds the dialog, after which show, hide and toggle change
 * its visibility; setMessage replaces the text only when given a value ValidateInput does not
 * treat as empty.
 */
package com.welvera.welvera.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvera.welvera.R;
import com.welvera.welvera.global.helper.ValidateInput;

public class ProgressView {

    private Dialog dialog;
    private View loadingIndicator;
    private TextView messageText;
    private DottedProgress dottedProgress;

    private String message;

    public ProgressView(Context context, String message) {

        this.message = message;

        if (this.dialog == null) {
            this.dialog = new Dialog(context);
        }
        // The window feature has to be requested before setContentView below, as the framework
        // requires.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        this.dialog.setCancelable(false);
        this.dialog.setContentView(R.layout.progress_bar);

        bindViews();
    }

    public void setMessage(String message) {
        if (!ValidateInput.isEmpty(message) && this.messageText != null) {
            this.messageText.setText(message);
        }
    }

    private void bindViews() {

        this.dottedProgress = (DottedProgress) this.dialog.findViewById(R.id.loadingIndicator1);
        dottedProgress.setPaintMode(0);

        this.loadingIndicator = this.dialog.findViewById(R.id.loading);

        this.messageText = (TextView) this.dialog.findViewById(R.id.message);

        if (!ValidateInput.isEmpty(message)) this.messageText.setText(message);
    }

    public void show() {

        if (loadingIndicator != null) {
            this.loadingIndicator.setVisibility(View.VISIBLE);
        }

        // Copies the current window attributes and stretches them to fill the screen; they are
        // written back to the window only after the dialog is shown.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        // a window animation style: the framework's fade in and out
        lp.windowAnimations = android.R.style.Animation_Toast;
        // Showing or dismissing only when the state differs lets repeated show or hide calls pass
        // without effect.
        if (this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
        }

        this.dialog.getWindow().setAttributes(lp);

    }

    public void hide() {

        if (loadingIndicator != null) {
            this.loadingIndicator.setVisibility(View.GONE);
        }
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Shows the dialog when it is hidden, hides it when it shows.
     */
    public void toggle() {
        if (dialog.isShowing()) hide();
        else show();
    }
}
