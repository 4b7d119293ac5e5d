package com.garvarix.demo.j2native.linux.usermanager.info;

import com.garvarix.demo.j2native.tools.Cachable;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains information about a single user's configuration.
 */
public class UserInfo implements Cachable
{
    /**
     * Maximum days value meaning no password expiration.
     */
    public static final int MAX_DAYS_BEFORE_CHANGE = 99999;
    /**
     * Password's signature of account lock.
     */
    public static final String ACCOUNT_LOCK_SIGNATURE = "!!";
    /**
     * Password's signature of system (not real) accounts.
     */
    public static final String SYSTEM_ACCOUNT_SIGNATURE = "*";

    /**
     * Fields are kept as read, with no range checks; -1 in the day fields means the value is not
     * set.
     */
    private String userName;
    private String userPass;
    private int dateOfLastChange;
    private int minDaysChange;
    private int maxDaysChange;
    private int daysToWarn;
    private int daysInactive;
    private int daysExpire;
    private int userId;
    private int groupId;
    private String realName;
    private String homeDir;
    private String shellPrg;
    private List groups;

    /**
     * The only one constructor with parameters.
     * @param userName User name.
     * @param userId User Id.
     */
    public UserInfo(String userName, int userId)
    {
        this.userName = userName;
        this.userId = userId;
    }

    /**
     * Copy-constructor.
     * @param uiOriginal Original user info.
     */
    protected UserInfo ( UserInfo uiOriginal )
    {
        // The name and id are set through the main constructor first, and the remaining fields are
        // then copied one by one.
        this(uiOriginal.getUserName(), uiOriginal.getId());
        userPass = uiOriginal.getUserPass();
        dateOfLastChange = uiOriginal.getDateOfLastChange();
        minDaysChange = uiOriginal.getMinDaysChange();
        maxDaysChange = uiOriginal.getMaxDaysChange();
        daysToWarn = uiOriginal.getDaysToWarn();
        daysInactive = uiOriginal.getDaysInactive();
        daysExpire = uiOriginal.getDaysExpire();
        groupId = uiOriginal.getGroupId();
        realName = uiOriginal.getRealName();
        homeDir = uiOriginal.getHomeDir();
        shellPrg = uiOriginal.getShellPrg();

        int groupIndex;
        List groupList = uiOriginal.getGroups();
        // Groups are deep-copied through GroupInfo.clone, in the original's order. A null group
        // list on the original stays null in the copy.
        if ( groupList == null )
            return;
        groups = new ArrayList();
        for ( groupIndex = 0; groupIndex < groupList.size(); groupIndex++ )
            groups.add(GroupInfo.clone((GroupInfo)groupList.get(groupIndex)));
    }

    /**
     * User id getter.
     * @return User unique id.
     */
    public int getId()
    {
        return userId;
    }

    /**
     * User name getter.
     * @return User name.
     */
    public String getUserName()
    {
        return userName;
    }

    /**
     * User name getter - implementation of Cachable interface.
     * @return User name.
     */
    public String getIdent()
    {
        // The cache identifies users by name, not by id, so two entries with the same name share
        // one key.
        return getUserName();
    }

    /**
     * Date of account's last change getter.
     * @return Date of last change.
     */
    public int getDateOfLastChange()
    {
        return dateOfLastChange;
    }

    /**
     * Date of account's last change setter.
     * @param dateOfLastChange New date of last change.
     */
    public void setDateOfLastChange(int dateOfLastChange)
    {
        this.dateOfLastChange = dateOfLastChange;
    }

    /**
     * Days to account expiration getter.
     * @return Days to account expiration.
     */
    public int getDaysExpire()
    {
        return daysExpire;
    }

    /**
     * Days to account expiration setter.
     * @param daysExpire New days to account expiration.
     */
    public void setDaysExpire(int daysExpire)
    {
        this.daysExpire = daysExpire;
    }

    /**
     * To check is the account expire.
     * @return true - if this account is expire.
     */
    public boolean isAccountExpire()
    {
        // Any value other than -1 counts as an expiry, including 0.
        return daysExpire != -1;
    }

    /**
     * To check is the account locked.
     * @return true - if this account is locked.
     */
    public boolean isAccountLocked()
    {
        if (getUserPass() == null)
            return false;

        // An empty password counts as locked as well as one starting with "!!". A null password,
        // meaning no shadow entry was read, counts as unlocked.
        return getUserPass().startsWith(ACCOUNT_LOCK_SIGNATURE) || "".equals( getUserPass() );
    }

    /**
     * To check is the password expiration enabled.
     * @return true - if password expire enabled.
     */
    public boolean isPassExpEnabled()
    {
        // Password expiry counts as enabled only when all three values are set. For example, min
        // 0, max 90 and warn 7 gives true, while max 99999 gives false.
        return (getMinDaysChange() != -1 && getMaxDaysChange() != MAX_DAYS_BEFORE_CHANGE && getDaysToWarn() != -1);
    }

    /**
     * Days to account inactivate getter.
     * @return Days to account inactivate.
     */
    public int getDaysInactive()
    {
        return daysInactive;
    }

    /**
     * Days of account inactivation setter.
     * @param daysInactive New days to account inactivate.
     */
    public void setDaysInactive(int daysInactive)
    {
        this.daysInactive = daysInactive;
    }

    /**
     * How many days before expire user should be warned.
     * @return Days to warn.
     */
    public int getDaysToWarn()
    {
        return daysToWarn;
    }

    /**
     * Days to warn user setter.
     * @param daysToWarn New days to warn.
     */
    public void setDaysToWarn(int daysToWarn)
    {
        this.daysToWarn = daysToWarn;
    }

    /**
     * User groups getter.
     * @return Groups list.
     */
    public List getGroups()
    {
        return groups;
    }

    /**
     * User groups setter.
     * @param groups New groups list.
     */
    public void setGroups(List groups)
    {
        this.groups = groups;
    }

    /**
     * User home directory getter.
     * @return Home directory.
     */
    public String getHomeDir()
    {
        return homeDir;
    }

    /**
     * User home directory setter.
     * @param homeDir New home directory.
     */
    public void setHomeDir(String homeDir)
    {
        this.homeDir = homeDir;
    }

    /**
     * Maximum number of days that account to change password. After this period has elapsed the user account can be made inactive.
     * @return Maximum days to change password.
     */
    public int getMaxDaysChange()
    {
        return maxDaysChange;
    }

    /**
     * Maximum days to change password setter.
     * @param maxDaysChange New maximun days to change password.
     */
    public void setMaxDaysChange(int maxDaysChange)
    {
        this.maxDaysChange = maxDaysChange;
    }

    /**
     * Minimum number of days that account should use the old password before has to coose new one.
     * @return Minimum days before change password.
     */
    public int getMinDaysChange()
    {
        return minDaysChange;
    }

    /**
     * Minimum days to change password setter.
     * @param minDaysChange New minimun days to change password.
     */
    public void setMinDaysChange(int minDaysChange)
    {
        this.minDaysChange = minDaysChange;
    }

    /**
     * User name in human-readable format getter.
     * @return User real name.
     */
    public String getRealName()
    {
        return realName;
    }

    /**
     * User real name setter.
     * @param realName New user real name.
     */
    public void setRealName(String realName)
    {
        this.realName = realName;
    }

    /**
     * User's command shell path getter.
     * @return User's command shell.
     */
    public String getShellPrg()
    {
        return shellPrg;
    }

    /**
     * User's command shell setter.
     * @param shellPrg New commadn shell.
     */
    public void setShellPrg(String shellPrg)
    {
        this.shellPrg = shellPrg;
    }

    /**
     * User password getter.
     * @return User password.
     */
    public String getUserPass()
    {
        return userPass;
    }

    /**
     * User password setter.
     * @param userPass New user password.
     */
    public void setUserPass(String userPass)
    {
        this.userPass = userPass;
    }

    /**
     * User's main group getter.
     * @return User's main group.
     */
    public int getGroupId()
    {
        return groupId;
    }

    /**
     * User's main group setter.
     * @param groupId New user's main group.
     */
    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    /**
     * Cloning of the given user info.
     * @return Cloned object, or null if the original is null.
     */
    public static UserInfo clone ( UserInfo uiOriginal )
    {
        // A null original gives null instead of throwing.
        return (uiOriginal != null ? new UserInfo ( uiOriginal ) : null);
    }

    /**
     * Compares two UserInfo objects by user id.
     * @param obj Object to compare with.
     * @return true - if objects are equal.
     */
    public boolean equals(Object obj)
    {
        // Equality is decided by user id alone, so two objects with the same id but different
        // names are equal. hashCode matches it.
        if ( this == obj )
            return true;
        else if ( obj instanceof UserInfo )
            return this.getId() == ((UserInfo)obj).getId();
        return false;
    }

    /**
     * Hash code of the user id, to match equals.
     * @return User id.
     */
    public int hashCode()
    {
        return getId();
    }
}
