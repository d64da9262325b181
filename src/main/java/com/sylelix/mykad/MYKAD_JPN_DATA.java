/*
 * Maps each card field to its page, its byte offset in that page and its byte count, so a field
 * can be fetched by selecting its page and reading that range. On every page the first field
 * starts at offset 3. Each later field starts where the field declared before it on the same page
 * ends, so changing one length means shifting every later offset on that page.
 */
package com.sylelix.mykad;

/**
 * Defines MyKAD JPN data component and respective offset address and length.
 *
 */
public enum MYKAD_JPN_DATA {
    /**
     * 3 + 150 = 153, where GMPC_NAME begins. Page 1 chains on this way until GREENCARD_NATIONALITY
     * ends at 404 + 20 = 424, the JPN_PAGE_1 total.
     */
    ORIGINAL_NAME(MYKAD_JPN_PAGE.JPN_PAGE_1, (short)3, (short)150),
    GMPC_NAME(MYKAD_JPN_PAGE.JPN_PAGE_1, (short)153, (short)80),
    KPT_NAME(MYKAD_JPN_PAGE.JPN_PAGE_1, (short)233, (short)40),
    ID_NUM(MYKAD_JPN_PAGE.JPN_PAGE_1, (short)273, (short)13),
    GENDER(MYKAD_JPN_PAGE.JPN_PAGE_1, (short)286, (short)1),
    OLD_ID_NUM(MYKAD_JPN_PAGE.JPN_PAGE_1, (short)287, (short)8),
    BIRTH_DATE(MYKAD_JPN_PAGE.JPN_PAGE_1, (short)295, (short)4),
    BIRTH_PLACE(MYKAD_JPN_PAGE.JPN_PAGE_1, (short)299, (short)25),
    DATE_ISSUED(MYKAD_JPN_PAGE.JPN_PAGE_1, (short)324, (short)4),
    CITIZENSHIP(MYKAD_JPN_PAGE.JPN_PAGE_1, (short)328, (short)18),
    RACE(MYKAD_JPN_PAGE.JPN_PAGE_1, (short)346, (short)25),
    RELIGION(MYKAD_JPN_PAGE.JPN_PAGE_1, (short)371, (short)11),
    EAST_MALAYSIA(MYKAD_JPN_PAGE.JPN_PAGE_1, (short)382, (short)1),
    RJ(MYKAD_JPN_PAGE.JPN_PAGE_1, (short)383, (short)2),
    KT(MYKAD_JPN_PAGE.JPN_PAGE_1, (short)385, (short)2),
    OTHER_ID(MYKAD_JPN_PAGE.JPN_PAGE_1, (short)387, (short)11),
    CATEGORY(MYKAD_JPN_PAGE.JPN_PAGE_1, (short)398, (short)1),
    CARD_VERSION(MYKAD_JPN_PAGE.JPN_PAGE_1, (short)399, (short)1),
    GREENCARD_EXPIRY(MYKAD_JPN_PAGE.JPN_PAGE_1, (short)400, (short)4),
    GREENCARD_NATIONALITY(MYKAD_JPN_PAGE.JPN_PAGE_1, (short)404, (short)20),
    /**
     * The only field placed on JPN_PAGE_2.
     */
    PHOTO(MYKAD_JPN_PAGE.JPN_PAGE_2, (short)3, (short)4000),
    HANDCODE(MYKAD_JPN_PAGE.JPN_PAGE_3, (short)3, (short)4),
    /**
     * 7 + 598 = 605 starts FINGER_PRINT_2, and 605 + 598 = 1203 is the page's full length.
     */
    FINGER_PRINT_1(MYKAD_JPN_PAGE.JPN_PAGE_3, (short)7, (short)598),
    FINGER_PRINT_2(MYKAD_JPN_PAGE.JPN_PAGE_3, (short)605, (short)598),
    /**
     * Page 4 offsets chain 3, 33, 63, 93, 96, 121, and STATE ends at 121 + 30 = 151.
     */
    ADDRESS_1(MYKAD_JPN_PAGE.JPN_PAGE_4, (short)3, (short)30),
    ADDRESS_2(MYKAD_JPN_PAGE.JPN_PAGE_4, (short)33, (short)30),
    ADDRESS_3(MYKAD_JPN_PAGE.JPN_PAGE_4, (short)63, (short)30),
    POSTCODE(MYKAD_JPN_PAGE.JPN_PAGE_4, (short)93, (short)3),
    CITY(MYKAD_JPN_PAGE.JPN_PAGE_4, (short)96, (short)25),
    STATE(MYKAD_JPN_PAGE.JPN_PAGE_4, (short)121, (short)30),
    /**
     * 3 + 9 = 12, the JPN_PAGE_5 total.
     */
    SOCCO_NO(MYKAD_JPN_PAGE.JPN_PAGE_5, (short)3, (short)9),
    LOCALITY(MYKAD_JPN_PAGE.JPN_PAGE_6, (short)3, (short)10),
    /**
     * 13 + 4 = 17, the full length of JPN_PAGE_6.
     */
    REG_DATE(MYKAD_JPN_PAGE.JPN_PAGE_6, (short)13, (short)4);

    /**
     * Set once by the constructor and afterwards only read through the getters.
     */
    private MYKAD_JPN_PAGE page;
    private short offset;
    private short length;

    MYKAD_JPN_DATA(MYKAD_JPN_PAGE page, short offset, short length){
        this.page = page;
        this.offset = offset;
        this.length = length;
    }

    /**
     * Byte identity representing  MyKAD JPN data file page
     */
    public MYKAD_JPN_PAGE getPage(){
        return page;
    }

    /**
     * Offset address of the data within its page
     */
    public short getOffset(){
        return offset;
    }

    /**
     * Number of Bytes to read
     */
    public short getLength(){
        return length;
    }
};
