package com.welvera.welvera.forms.worker.impl;

import com.welvera.welvera.forms.worker.service.PurgingHelper;

/**
 * Callback that receives a PurgingHelper when a purge run finishes.
 */
public interface ICleaner {
    void onPurgingFinished(PurgingHelper purgingHelper);
}
