// Stand-in for Fabric's io.fabric.sdk.android.Kit (Fabric SDK, not served by any registry):
// the base type of the kits handed to Fabric.Builder.
package io.fabric.sdk.android;

/**
 * Empty here, unlike Fabric's Kit, which declares abstract methods.
 */
public abstract class Kit {
}
