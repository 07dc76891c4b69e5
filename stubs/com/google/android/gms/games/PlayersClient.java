// Stand-in for Play Games' players (see Games): the current player is the account the client was
// made for, while that account is still the signed-in one.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    private final Activity mActivity;
    private final GoogleSignInAccount mAccount;

    PlayersClient(Activity activity, GoogleSignInAccount account) {
        mActivity = activity;
        mAccount = account;
    }

    public Task<Player> getCurrentPlayer() {
        GoogleSignInAccount signedIn = GoogleSignIn.getLastSignedInAccount(mActivity);
        // Answers from local state only, failing unless this account is the signed-in one; the
        // real client asks Play Games.
        if (signedIn == null || !signedIn.getDisplayName().equals(mAccount.getDisplayName())) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(new Player(mAccount.getDisplayName()));
    }
}
