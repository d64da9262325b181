package com.sylelix.mykad;

/**
 * Outcome of a fingerprint verify on the MorphoSmart sensor: built from the request status and the
 * matching result, of which the matching result is kept (1 = the finger matches a template, 2 = no match).
 */
public class MorphoSmartResult {
    private int matchResult;

    public MorphoSmartResult(int status, int matchResult){
        this.matchResult = matchResult;
    }

    public int getMatchResult(){
        return matchResult;
    }
}
