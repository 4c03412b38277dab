package com.torritix.mogocompanion.auth;

import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;

/**
 * Turns a sign-in or sign-up failure into a short message for the error banner.
 */
public final class AuthErrors {

    private AuthErrors() {
    }

    /** Any other exception, or null, gets a general message. */
    public static String friendly(Exception e) {
        // A weak password is a kind of invalid-credentials error, so it is checked first.
        if (e instanceof FirebaseAuthWeakPasswordException) {
            return "Password needs to be at least 6 characters";
        }
        if (e instanceof FirebaseAuthInvalidCredentialsException) {
            return "Incorrect email or password";
        }
        if (e instanceof FirebaseAuthInvalidUserException) {
            return "No account found with that email";
        }
        if (e instanceof FirebaseAuthUserCollisionException) {
            return "An account with that email already exists";
        }
        return "Something went wrong, please try again";
    }
}
