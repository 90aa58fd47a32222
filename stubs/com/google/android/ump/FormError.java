// Stand-in for the User Messaging Platform's FormError (not the real library, which is not served
// here). The stand-ins never report one.
package com.google.android.ump;

public class FormError {
    private FormError() {
    }
}
