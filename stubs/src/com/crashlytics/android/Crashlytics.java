// Stand-in for the Crashlytics kit (a plain class written for this build, not the real library):
// it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public Crashlytics() {
    }
}
