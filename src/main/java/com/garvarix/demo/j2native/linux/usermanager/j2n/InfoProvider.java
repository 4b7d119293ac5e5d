package com.garvarix.demo.j2native.linux.usermanager.j2n;

import com.garvarix.demo.j2native.linux.usermanager.info.GroupInfo;
import com.garvarix.demo.j2native.linux.usermanager.info.UserInfo;
import com.garvarix.demo.j2native.tools.LibraryManager;
import com.garvarix.demo.j2native.tools.NativeLibraryHelper;
import com.garvarix.j2native.Function;
import com.garvarix.j2native.Library;
import com.garvarix.j2native.Pointer;
import com.garvarix.j2native.UInt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Provides user and group information read through libc.
 */
public class InfoProvider
{
    private static InfoProvider instance;

    private Function setpwent;
    private Function getpwent;
    private Function endpwent;
    private Function setgrent;
    private Function getgrent;
    private Function endgrent;
    private Function getpwnam;
    private Function getuid;
    private Function getpwuid;
    private Function getspnam;
    private Function setspent;
    private Function getspent;
    private Function endspent;

    private HashMap groups4user;
    private HashMap users4DefaultGroup;
    private List users;
    private List groups;

    /**
     * Singleton template implementation.
     */
    public static InfoProvider getInfoProvider ( )
    {
        // This lazy creation is not synchronized, so two threads calling it at once can each build
        // an instance.
        if ( instance == null )
            instance = new InfoProvider ( );
        return instance;
    }

    private InfoProvider()
    {
        Library library = LibraryManager.getInstance().getLibrary(NativeLibraryHelper.xNIX_KERNEL_NAME);

        setpwent = library.getFunction("setpwent");
        getpwent = library.getFunction("getpwent");
        endpwent = library.getFunction("endpwent");
        setgrent = library.getFunction("setgrent");
        getgrent = library.getFunction("getgrent");
        endgrent = library.getFunction("endgrent");
        getpwnam = library.getFunction("getpwnam");
        getpwuid = library.getFunction("getpwuid");
        getspnam = library.getFunction("getspnam");
        setspent = library.getFunction("setspent");
        getspent = library.getFunction("getspent");
        endspent = library.getFunction("endspent");
        getuid = library.getFunction("getuid");

        groups4user = new HashMap ( );
        users4DefaultGroup = new HashMap ( );
        users = new ArrayList ( );
        groups = new ArrayList ( );
    }

    public void loadInfos ( )
    {
        // The order matters. tuneGroups and tuneUsers read the maps that loadGroups and loadUsers
        // fill.
        loadGroups ( );
        loadUsers ( );
        tuneGroups ( );
        tuneUsers ( );
    }

    public List getAllUsers ( )
    {
        return users;
    }

    public List getAllGroups ( )
    {
        return groups;
    }

    public int getCurrentUserId ( )
    {
        // The starting value -1 is overwritten with the result of getuid. A uid above
        // Integer.MAX_VALUE comes back negative from intValue.
        UInt userId = new UInt ( -1L );
        getuid.invoke ( userId );

        return userId.intValue ( );
    }

    private void loadGroups ( )
    {
        groups4user = new HashMap ( );
        groups = new ArrayList ( );

        // setgrent rewinds the group database so that the walk starts from the first entry.
        setgrent.invoke(null);
        Group group = new Group( );
        Pointer groupPtr = new Pointer( group );
        // Each getgrent call fills the same Group structure again. groupPtr turns null when the
        // groups run out.
        getgrent.invoke(groupPtr);

        while (!groupPtr.isNull())
        {
            GroupInfo groupInfo = new GroupInfo(group.gr_gid().intValue(), group.gr_name().toString());
            groupInfo.setGroupPass(group.gr_passwd( ).toString());

            // Get group members.
            Pointer groupMembersPtr = group.gr_mem( );
            List groupMembers = new ArrayList ( );
            int i = 0;
            Pointer userPtr = (Pointer)groupMembersPtr.getAt(i++);
            while (!userPtr.isNull())
            {
                // The member name is read into a Java String right away, because the native buffer
                // is reused by the next getgrent call.
                final String userName = userPtr.getReferencedArgument().toString();
                List userGroups = (List)groups4user.get(userName);
                if (userGroups == null)
                {
                    userGroups = new ArrayList ( );
                    groups4user.put(userName, userGroups);
                }
                userGroups.add(groupInfo);

                groupMembers.add(userName);
                userPtr = (Pointer)groupMembersPtr.getAt(i++);
            }

            groupInfo.setGroupMembers(groupMembers);
            groups.add(groupInfo);
            getgrent.invoke(groupPtr);
        }

        endgrent.invoke(null);
    }

    // Reads all users and fills their shadow password data.
    private void loadUsers ( )
    {
        users4DefaultGroup = new HashMap ( );
        users = new ArrayList ( );

        setpwent.invoke(null);
        Passwd passwd = new Passwd();
        Spwd spwd = new Spwd();
        Pointer passwdPtr = new Pointer(passwd);
        Pointer spwdPtr = new Pointer(spwd);

        getpwent.invoke(passwdPtr);
        
        while (!passwdPtr.isNull())
        {
            UserInfo userInfo = new UserInfo(passwd.pw_name().toString(), passwd.pw_uid().intValue());
            userInfo.setRealName(passwd.pw_gecos().toString());
            userInfo.setShellPrg(passwd.pw_shell().toString());
            userInfo.setHomeDir(passwd.pw_dir().toString());
            userInfo.setGroupId(passwd.pw_gid().intValue());

            // Get users with default group.
            List groupUsers = (List)users4DefaultGroup.get(new Integer(passwd.pw_gid().intValue()));
            if (groupUsers == null)
            {
                groupUsers = new ArrayList ( );
                users4DefaultGroup.put(new Integer(passwd.pw_gid().intValue()), groupUsers);
            }

            groupUsers.add(userInfo.getUserName());
            // The shadow database is rewound for each user and searched by a linear scan, so the
            // cost grows with users times shadow entries. Reading it may need root; if no entry is
            // found, the password and day fields keep their defaults.
            setspent.invoke(null);
            getspent.invoke(spwdPtr);

            while (!spwdPtr.isNull())
            {
                // Users are matched to shadow entries by login name. Entries with other names are
                // skipped.
                if (!spwd.sp_namp().equals(passwd.pw_name()))
                {
                    getspent.invoke(spwdPtr);
                    continue;
                }

                userInfo.setDateOfLastChange(spwd.sp_lstchg().intValue());
                userInfo.setDaysExpire(spwd.sp_expire().intValue());
                userInfo.setDaysInactive(spwd.sp_inact().intValue());
                userInfo.setDaysToWarn(spwd.sp_warn().intValue());
                userInfo.setMaxDaysChange(spwd.sp_max().intValue());
                userInfo.setMinDaysChange(spwd.sp_min().intValue());
                userInfo.setUserPass(spwd.sp_pwdp().toString());

                break;
            }
            endspent.invoke(null);
            // The groups stay null until tuneUsers runs, so calling getGroups before that returns
            // null.
            userInfo.setGroups(null);
            users.add(userInfo);
            getpwent.invoke(passwdPtr);
        }

        endpwent.invoke(null);
    }

    // Adds users whose default group is this group to the group's members.
    private void tuneGroups ( )
    {
        for (int i = groups.size() - 1; i >= 0; i--)
        {
            GroupInfo groupInfo = (GroupInfo)groups.get(i);
            // The map is keyed by Integer group id, which matches the keys written in loadUsers.
            List defUsers = (List)users4DefaultGroup.get(new Integer(groupInfo.getId()));
            if (defUsers != null)
            {
                List groupMembers = groupInfo.getGroupMembers();
                for (int k = defUsers.size() - 1; k >= 0; k--)
                    if (!groupMembers.contains(defUsers.get(k)))
                        groupMembers.add(defUsers.get(k));
            }
        }
    }

    // Adds each user's default group to the user's groups.
    private void tuneUsers ( )
    {
        for (int i = users.size() - 1; i >= 0; i--)
        {
            UserInfo userInfo = (UserInfo)users.get(i);

            List userGroups = (List)groups4user.get(userInfo.getUserName());
            if (userGroups == null)
                userGroups = new ArrayList ( );

            for (int k = groups.size() - 1; k >= 0; k--)
            {
                GroupInfo groupInfo = (GroupInfo)groups.get(k);
                // Only the first group found with a matching id is added. The contains check
                // relies on GroupInfo equality.
                if (groupInfo.getId() == userInfo.getGroupId() && !userGroups.contains(groupInfo))
                {
                    userGroups.add(groupInfo);
                    break;
                }
            }

            // The list stored here can be the same list object held in groups4user, so the two are
            // shared, not copied.
            userInfo.setGroups(userGroups);
        }
    }
}
