/*
 * Stand-in for the app's REST server: published forms (stubs/server/data/forms.json) and the entries
 * posted to them.
 */
package com.welvera.stub;

public class FormsApi {

    public static void register(StubServer server) {
    }
}
