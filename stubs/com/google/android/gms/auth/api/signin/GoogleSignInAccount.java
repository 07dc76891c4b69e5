// Stand-in for a Google account signed in to this app; part of the sign-in stand-in (see
// GoogleSignIn).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String mName;

    GoogleSignInAccount(String name) {
        mName = name;
    }

    public String getDisplayName() {
        return mName;
    }
}
