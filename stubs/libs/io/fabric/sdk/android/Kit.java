// Stand-in for Fabric's Kit (crash-report service SDK, no registry serves it): a service Fabric starts.
package io.fabric.sdk.android;

/**
 * Declares none of the abstract methods of Fabric's Kit.
 */
public abstract class Kit {
}
