package com.sylelix.mykad;

/**
 * Outcome of a fingerprint verify on the MorphoSmart sensor: the request status (0 = done) and the
 * matching result (1 = the finger matches a template, 2 = no match).
 */
public class MorphoSmartResult {
    private int status;
    private int matchResult;

    public MorphoSmartResult(int status, int matchResult){
        this.status = status;
        this.matchResult = matchResult;
    }

    public int getMatchResult(){
        return matchResult;
    }
}
