package com.welvera.welvera.forms.worker.impl;

import com.welvera.welvera.forms.worker.service.PurgingHelper;

/**
 * Callback that receives a PurgingHelper each time purge is called.
 */
public interface ICleaner {
    void purge(PurgingHelper purgingHelper);
}
