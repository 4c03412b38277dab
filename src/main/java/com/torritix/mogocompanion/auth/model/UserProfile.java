/*
 * Plain data holder for a member's public profile, mirroring most of the fields RegisterActivity
 * writes to users/{uid}; it has no usernameLower or profileComplete field. A public no-argument
 * constructor plus one getter and setter per field is the shape Firestore's object mapping
 * expects, and the full constructor fills every field at once.
 */
package com.torritix.mogocompanion.auth.model;

public class UserProfile {

    private String uid;
    private String email;
    private String username;
    private String monopolyName;
    private String friendLink;
    /**
     * Defaults to false, the same value every new registration writes.
     */
    private boolean tycoonPlus;
    private String accountRole;
    /**
     * Epoch milliseconds, as produced by System.currentTimeMillis at registration.
     */
    private long createdAt;

    public UserProfile() {
    }

    public UserProfile(String uid, String email, String username, String monopolyName,
                       String friendLink, boolean tycoonPlus, String accountRole, long createdAt) {
        this.uid = uid;
        this.email = email;
        this.username = username;
        this.monopolyName = monopolyName;
        this.friendLink = friendLink;
        this.tycoonPlus = tycoonPlus;
        this.accountRole = accountRole;
        this.createdAt = createdAt;
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }

    public String getMonopolyName() { return monopolyName; }
    public void setMonopolyName(String monopolyName) { this.monopolyName = monopolyName; }

    public String getFriendLink() { return friendLink; }
    public void setFriendLink(String friendLink) { this.friendLink = friendLink; }

    public boolean isTycoonPlus() { return tycoonPlus; }
    public void setTycoonPlus(boolean tycoonPlus) { this.tycoonPlus = tycoonPlus; }

    public String getAccountRole() { return accountRole; }
    public void setAccountRole(String accountRole) { this.accountRole = accountRole; }

    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
}
