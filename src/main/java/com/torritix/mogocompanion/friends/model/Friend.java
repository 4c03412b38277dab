package com.torritix.mogocompanion.friends.model;

/**
 * One entry of users/{uid}/friends/{friendUid}. Both sides of a friendship hold a mirror of it.
 * A Firestore bean, so it keeps the no-argument constructor and the setters.
 */
public class Friend {

    private String uid;
    private String username;
    /**
     * When the friendship started, in milliseconds.
     */
    private long since;

    public Friend() {
    }

    public Friend(String uid, String username, long since) {
        this.uid = uid;
        this.username = username;
        this.since = since;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public long getSince() {
        return since;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSince(long since) {
        this.since = since;
    }
}
