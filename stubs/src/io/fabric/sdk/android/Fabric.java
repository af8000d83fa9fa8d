// Stand-in for Fabric's entry point (a plain class written for this build, not the real library):
// with(...) starts nothing and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
