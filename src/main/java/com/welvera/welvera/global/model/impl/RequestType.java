/*
 * Labels a request; SecurityApi passes ACTIVATE or RESEND to its pager callbacks.
 */
package com.welvera.welvera.global.model.impl;

public enum RequestType {
    FEATURED, LATEST, PRODUCT, CATEGORY, RESEND, ACTIVATE
}
