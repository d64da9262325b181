/*
 * Callback that hands over the LayoutHolder whose photo was clicked.
 */
package com.welvera.welvera.forms.worker.impl;

import com.welvera.welvera.forms.holder.LayoutHolder;

public interface IPhotoClick {
    void onPhotoClick(LayoutHolder holder);
}
