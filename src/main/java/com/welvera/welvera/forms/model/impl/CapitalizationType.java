/*
 * Lists capitalization modes, with @SerializedName mapping each constant to the string Gson reads
 * and writes in JSON.
 */
package com.welvera.welvera.forms.model.impl;

import com.google.gson.annotations.SerializedName;

public enum CapitalizationType {

    @SerializedName("none")
    NONE("none"),
    @SerializedName("capitalFirstLetterWord")
    FIRST_LETTER_WORD("capitalFirstLetterWord"),
    @SerializedName("capitalFirstLetterSentence")
    FIRST_LETTER_SENTENCE("capitalFirstLetterSentence"),
    @SerializedName("capitalAll")
    ALL("capitalAll");

    private String type;

    CapitalizationType(String type) {
        this.type = type;
    }
}
