/*
 * Stand-in for the app's REST server: the account endpoints (login, activation, forgotten password or
 * username, change password) over the users of stubs/server/data/users.json.
 */
package com.welvera.stub;

public class AccountApi {

    public AccountApi(StubServer server) {
        // the account helper registers the account routes here
    }

    /** The username that a token was issued to, or null. */
    public String userOfToken(String token) {
        return null;
    }
}
