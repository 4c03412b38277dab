// Stand-in for Firebase Auth's OAuthProvider (in-memory accounts; see README).
package com.google.firebase.auth;

/** A provider such as "google.com", built with newBuilder(id).build(). */
public class OAuthProvider extends FederatedAuthProvider {

    private final String providerId;

    private OAuthProvider(String providerId) {
        this.providerId = providerId;
    }

    public static Builder newBuilder(String providerId) {
        return new Builder(providerId);
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    public static class Builder {

        private final String providerId;

        private Builder(String providerId) {
            this.providerId = providerId;
        }

        public OAuthProvider build() {
            return new OAuthProvider(providerId);
        }
    }
}
