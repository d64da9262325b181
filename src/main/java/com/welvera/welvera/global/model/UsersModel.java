/*
 * Keeps the signed-in user in an ActiveAndroid table and supplies device details. Only fields
 * marked @Column are stored; the password, activation code and device fields stay in memory only.
 * save(UsersModel) acts as an upsert keyed by username, getUser() finds the row flagged loggedIn,
 * and logout clears that flag on a given row.
 */
package com.welvera.welvera.global.model;

import android.os.Build;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

public class UsersModel extends Model {

    @Column
    private String username;
    private String password;
    @Column
    private String token;
    @Column
    private String companyName;
    private String activationCode;
    private String appVersion;
    private String osType;
    private String osVersion;
    private String deviceModel;
    @Column
    private String gcmRegistrationId;
    @Column
    private String image;
    @Column
    private boolean loggedIn;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAppVersion() {
        // Ignores any value passed to setAppVersion and returns the fixed string "/v1".
        return "/v1";
    }

    public String getOsType() {
        return "android";
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    /**
     * Reads the SDK level of the running device and ignores the value passed to setOsVersion.
     * getOsType and getDeviceModel likewise ignore their setters.
     */
    public String getOsVersion() {
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getGcmRegistrationId() {
        return gcmRegistrationId;
    }

    public void setGcmRegistrationId(String gcmRegistrationId) {
        this.gcmRegistrationId = gcmRegistrationId;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public UsersModel getUser() {
        // Returns the single row with loggedIn true, or null when nobody is logged in.
        return new Select().from(UsersModel.class).where("loggedIn = ?", true).executeSingle();
    }

    public boolean logout(UsersModel usersModel) {
        usersModel.setLoggedIn(false);

        // Persists the cleared flag on that row; the result compares the id returned by save()
        // with zero.
        return usersModel.save() != 0;
    }

    public boolean deleteUser() {
        // Deletes every user row, not just the logged-in one; deleteAll does the same but returns
        // nothing.
        return new Delete().from(UsersModel.class).execute() != null;
    }

    private UsersModel getUser(String username) {
        return new Select().from(UsersModel.class).where("username =?", username).executeSingle();
    }

    public void save(UsersModel usersModel) {
        // Looks up an existing row by username, so a returning user updates that row instead of
        // adding a duplicate.
        UsersModel userPrevious = getUser(usersModel.getUsername());

        if (userPrevious != null) {
            userPrevious.setCompanyName(usersModel.getCompanyName());
            userPrevious.setImage(usersModel.getImage());
            userPrevious.setToken(usersModel.getToken());
            // A null registration id is replaced by an empty string before storing.
            userPrevious.setGcmRegistrationId(usersModel.getGcmRegistrationId() != null ? usersModel.getGcmRegistrationId() : "");
            // Saving an existing user through this path always marks them logged in, whatever the
            // incoming object says.
            userPrevious.setLoggedIn(true);
            userPrevious.save();
        } else {
            // A new user is stored as given, and its own loggedIn value is not forced to true
            // here.
            usersModel.save();
        }
    }

    public void deleteAll() {
        new Delete().from(UsersModel.class).execute();
    }
}
