/*
 * Binds a signature display's progress bar, label, image, retry text and value text from the given
 * view. Unlike the other holders, it keeps no reference to that view and offers no getView.
 */
package com.welvera.welvera.forms.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvera.welvera.R;
import com.welvera.welvera.widget.RobotoTextView;

public class SignatureHolder {

    @Bind(R.id.label) public RobotoTextView label;
    @Bind(R.id.signature_progress) public ProgressBar signatureProgress;
    @Bind(R.id.signature_view) public ImageView signatureView;
    @Bind(R.id.retry) public TextView retry;
    @Bind(R.id.value) public TextView value;

    public SignatureHolder(View view) {
        ButterKnife.bind(this, view);

    }
}
