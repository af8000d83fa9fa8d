// Stand-in for Fabric's Kit type (a plain class written for this build, not the real library).
package io.fabric.sdk.android;

public abstract class Kit {
}
