/*
 * Stand-in for the mobile ads service's API (com.google.android.gms.ads), which no registry here
 * serves: it serves no ads from anywhere and lets the app's screens run.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
