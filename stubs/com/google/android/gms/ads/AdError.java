// Stand-in for Google Mobile Ads' AdError (not the real library, which is not served here): the
// error handed to a full-screen ad that fails to show. The stand-ins load no ad, so none is made.
package com.google.android.gms.ads;

public class AdError {
}
