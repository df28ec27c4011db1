/*
 * Holds the provider authority string as a constant; the private constructor prevents instances of
 * this holder.
 */
package com.example.android.vigas.data;

/**
 * Authority of the app's content provider, read by VigasContract when it is loaded. It must match
 * android:authorities of VigasProvider in the manifest.
 */
public final class Authority {
    public static final String CONTENT_AUTHORITY = "com.example.android.vigas.provider";

    private Authority() {
    }
}
