// Stand-in for Firebase Auth's AuthResult (in-memory accounts; see README).
package com.google.firebase.auth;

/** The answer to a sign-in or sign-up: the account now signed in. */
public class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
