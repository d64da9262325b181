package com.sylelix.mykad;

/**
 * Plain holder for MyKAD JPN fields read from the card. Every field starts as null and is filled
 * through the setters.
 */
public class MyKadInfo {

    private String originalName;
    private String gmpcName;
    private String kptName;
    private String idNumber;
    private String gender;
    private String oldIdNumber;
    private String birthDate;
    private String birthPlace;
    private String dateIssued;
    private String citizenship;
    private String race;
    private String religion;
    private String eastMalaysia;
    private String rj;
    private String kt;

    private String otherId;
    private String category;
    private byte[] photo;


    public MyKadInfo(){
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public String getGmpcName() {
        return gmpcName;
    }

    public void setGmpcName(String gmpcName) {
        this.gmpcName = gmpcName;
    }

    public String getKptName() {
        return kptName;
    }

    public void setKptName(String kptName) {
        this.kptName = kptName;
    }

    /**
     * idNumber has no getter, so this value cannot be read back from outside.
     */
    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    /**
     * gender has no getter, so this value cannot be read back from outside.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getOldIdNumber() {
        return oldIdNumber;
    }

    public void setOldIdNumber(String oldIdNumber) {
        this.oldIdNumber = oldIdNumber;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public String getDateIssued() {
        return dateIssued;
    }

    public void setDateIssued(String dateIssued) {
        this.dateIssued = dateIssued;
    }

    public String getCitizenship() {
        return citizenship;
    }

    public void setCitizenship(String citizenship) {
        this.citizenship = citizenship;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getEastMalaysia() {
        return eastMalaysia;
    }

    public void setEastMalaysia(String eastMalaysia) {
        this.eastMalaysia = eastMalaysia;
    }

    public String getRj() {
        return rj;
    }

    public void setRj(String rj) {
        this.rj = rj;
    }

    public void setKt(String kt) {
        this.kt = kt;
    }

    /**
     * The array is stored as given, so later changes to it by the caller show here; photo has no
     * getter.
     */
    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    /**
     * category has no getter.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * otherId has no getter.
     */
    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public String getKt() {
        return kt;
    }
};
