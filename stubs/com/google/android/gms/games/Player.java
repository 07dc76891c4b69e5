// Stand-in for a Play Games player (see Games).
package com.google.android.gms.games;

public class Player {
    private final String mDisplayName;

    Player(String displayName) {
        mDisplayName = displayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
