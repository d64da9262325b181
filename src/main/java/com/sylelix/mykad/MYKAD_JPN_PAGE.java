package com.sylelix.mykad;

/**
 * Defines MyKAD JPN File Page(s) and respective length.
 *
 */
public enum MYKAD_JPN_PAGE {
    /**
     * Each entry holds a page identifier hex string and the page's total data length in bytes.
     */
    JPN_PAGE_1("01000100", (short)424),
    JPN_PAGE_2("02000100", (short)4000),
    JPN_PAGE_3("03000100", (short)1203),
    JPN_PAGE_4("04000100", (short)152),
    JPN_PAGE_5("05000100", (short)12),
    JPN_PAGE_6("06000100", (short)17);

    private String page;
    private short totalDataLength;

    /**
     * Sets MyKAD JPN File Page and respective length
     */
    private MYKAD_JPN_PAGE(String page, short totalDataLength){
        this.page = page;
        this.totalDataLength = totalDataLength;
    }

    /**
     * Returns MyKAD JPN File Page.
     */
    public String getPage(){
        return this.page;
    }

    /**
     * Returns total length of data for particular MyKAD JPN File Page.
     */
    public short getTotalDataLength(){
        return this.totalDataLength;
    }


};
