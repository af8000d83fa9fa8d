// Stand-in for the Play services exception of the same name (a plain class written for this
// build, not the real library).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {

    public GooglePlayServicesNotAvailableException(String message) {
        super(message);
    }
}
