package com.torritix.mogocompanion.friends.model;

/**
 * A pending request, stored twice: in the receiver's friendRequests (from = the sender) and in
 * the sender's sentRequests (from = the receiver). A Firestore bean, so it keeps the no-argument
 * constructor and the setters.
 */
public class FriendRequest {

    private String fromUid;
    private String fromUsername;
    /**
     * When the request was sent, in milliseconds.
     */
    private long createdAt;

    public FriendRequest() {
    }

    public FriendRequest(String fromUid, String fromUsername, long createdAt) {
        this.fromUid = fromUid;
        this.fromUsername = fromUsername;
        this.createdAt = createdAt;
    }

    public String getFromUid() {
        return fromUid;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setFromUsername(String fromUsername) {
        this.fromUsername = fromUsername;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
