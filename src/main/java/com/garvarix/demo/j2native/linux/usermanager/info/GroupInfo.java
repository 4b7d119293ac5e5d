package com.garvarix.demo.j2native.linux.usermanager.info;

import com.garvarix.demo.j2native.tools.Cachable;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains information about a single group's configuration.
 */
public class GroupInfo implements Cachable
{
    /**
     * Stands for a group id that matches no group of the system.
     */
    public static final GroupInfo UNKNOWN_GROUP = new GroupInfo(-1, "Unknown");

    /**
     * Id -1 is taken by UNKNOWN_GROUP, and because equals compares ids, any group with id -1
     * equals it.
     */
    private int groupId;
    private String groupName;
    private String groupPass;
    /**
     * Names of the member users.
     */
    private List groupMembers = new ArrayList();

    /**
     * The only one constructor with parameters.
     * @param groupId Group Id.
     * @param groupName Group name.
     */
    public GroupInfo(int groupId, String groupName)
    {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    /**
     * Group id getter.
     * @return Group unique id.
     */
    public int getId()
    {
        return groupId;
    }

    /**
     * Group name getter.
     * @return Group name.
     */
    public String getGroupName()
    {
        return groupName;
    }

    /**
     * Group name getter - implementation of Cachable interface.
     * @return Group name.
     */
    public String getIdent()
    {
        return getGroupName();
    }

    /**
     * Group password setter.
     * @param groupPass New group password.
     */
    public void setGroupPass(String groupPass)
    {
        this.groupPass = groupPass;
    }

    /**
     * Group members getter.
     * @return List of member user names.
     */
    public List getGroupMembers()
    {
        // Returns the live list, so a caller's changes alter this group's members directly.
        return groupMembers;
    }

    /**
     * Group members setter.
     * @param groupMembers New list of member user names.
     */
    public void setGroupMembers(List groupMembers)
    {
        // The list is kept as given, not copied; the caller's later changes show up here.
        this.groupMembers = groupMembers;
    }

    /**
     * Cloning of the given group info; the members list is copied.
     * @return Cloned object, or null if the original is null.
     */
    public static GroupInfo clone ( GroupInfo giOriginal )
    {
        if (giOriginal == null)
            return null;
        GroupInfo gi = new GroupInfo(giOriginal.getId(), giOriginal.getGroupName());
        gi.groupPass = giOriginal.groupPass;
        // The members list is copied, so editing the clone's members leaves the original alone.
        // The name and password strings are shared.
        gi.groupMembers = new ArrayList(giOriginal.getGroupMembers());
        return gi;
    }

    /**
     * Compares two GroupInfo objects by group id.
     * @param obj Object to compare with.
     * @return true - if objects are equal.
     */
    public boolean equals(Object obj)
    {
        // Only the id counts: two infos with the same id but different names or members are equal.
        if ( this == obj )
            return true;
        else if ( obj instanceof GroupInfo )
            return this.getId() == ((GroupInfo)obj).getId();
        return false;
    }

    /**
     * Hash code of the group id, to match equals.
     * @return Group id.
     */
    public int hashCode()
    {
        // Matches equals, which looks only at the id. Example: group 100 hashes to 100.
        return getId();
    }
}
