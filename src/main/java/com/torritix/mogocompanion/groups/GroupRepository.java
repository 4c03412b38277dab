/*
 * Declares the two group operations, creating a group by name and joining one by code.
 */
package com.torritix.mogocompanion.groups;

public interface GroupRepository {
    void createGroup(String groupName);

    void joinGroup(String joinCode);
}
