// Stand-in for Firebase Auth's FederatedAuthProvider (in-memory accounts; see README).
package com.google.firebase.auth;

/** A sign-in provider outside e-mail and password, named by its provider id. */
public abstract class FederatedAuthProvider {

    public abstract String getProviderId();
}
