// Stand-in for Fabric (crash-report service SDK, no registry serves it): accepts the kits and keeps
// them; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static Fabric instance;
    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    /**
     * Each call replaces the instance here; Fabric keeps its first.
     */
    public static Fabric with(Context context, Kit... kits) {
        instance = new Fabric(Arrays.asList(kits));
        return instance;
    }
}
