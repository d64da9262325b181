/*
 * Stand-in for the app's REST server: brochures (stubs/server/data/brochures.json), paged.
 */
package com.welvera.stub;

public class BrochuresApi {

    public static void register(StubServer server) {
    }
}
