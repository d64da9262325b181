/*
 * A mutable record of card fields that callers fill one setter at a time. Nothing is validated,
 * trimmed or converted. Each field stays null until its setter is called, and calling a setter
 * again replaces the earlier value.
 */
package com.sylelix.mykad;

public class MyKadInfo {

    private String name;
    private String idNumber;
    private String oldIdNumber;
    private String birthDate;
    private String birthPlace;
    private String gender;
    private String address1;
    private String address2;
    private String address3;
    private String postcode;
    private String city;
    private String state;
    private String race;
    private String religion;
    private String citizenship;

    private String dateIssued;
    private String eastMalaysia;
    /**
     * Holds the very array given to setPhoto rather than a copy, so later changes the caller makes
     * to that array show up here.
     */
    private byte[] photo;


    /**
     * Creates an empty record, and there is no constructor that takes field values.
     */
    public MyKadInfo(){
    }

    public String getName() {
        return name;
    }

    /**
     * Any string is accepted, including null or blank, and it is stored exactly as given.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getOldIdNumber() {
        return oldIdNumber;
    }

    public void setOldIdNumber(String oldIdNumber) {
        this.oldIdNumber = oldIdNumber;
    }

    /**
     * birthDate has no getter, so this value cannot be read back from outside.
     */
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    /**
     * birthPlace has no getter, so this value cannot be read back from outside.
     */
    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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

    public void setCitizenship(String citizenship) {
        this.citizenship = citizenship;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    /**
     * eastMalaysia has no getter.
     */
    public void setEastMalaysia(String eastMalaysia) {
        this.eastMalaysia = eastMalaysia;
    }

    /**
     * dateIssued has no getter.
     */
    public void setDateIssued(String dateIssued) {
        this.dateIssued = dateIssued;
    }

    public String getCitizenship() {
        return citizenship;
    }
};
