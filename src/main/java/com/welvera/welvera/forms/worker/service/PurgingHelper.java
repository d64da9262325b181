/*
 * Outcome of one purge run, returned by DataPurgingTask and passed to its ICleaner listener.
 */
package com.welvera.welvera.forms.worker.service;

public enum PurgingHelper {
    ROOTED,
    DONE,
    ERROR
}
