package com.garvarix.demo.j2native.linux.usermanager;

import com.garvarix.demo.j2native.linux.usermanager.info.GroupInfo;
import com.garvarix.demo.j2native.linux.usermanager.j2n.InfoProvider;
import com.garvarix.demo.j2native.tools.Cache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the system groups that InfoProvider has loaded, cached by id and by name.
 */
public class GroupManager
{
    /**
     * Created on the first getInstance call.
     */
    private static GroupManager instance;

    private Cache cache = new Cache();

    /**
     * Singleton template implementation.
     */
    public static GroupManager getInstance()
    {
        if (instance == null)
            instance = new GroupManager();
        return instance;
    }

    private GroupManager()
    {
    }

    /**
     * Refills the cache with the groups of InfoProvider's last loadInfos.
     */
    public void refresh()
    {
        // Cleared first, so groups missing from the latest load drop out; an empty list leaves the
        // cache empty.
        cache.clear();
        List groups = InfoProvider.getInfoProvider().getAllGroups();
        for (int i = 0; i < groups.size(); i++)
        {
            GroupInfo groupInfo = (GroupInfo)groups.get(i);
            // The key is the boxed id, the same form getGroupInfo uses for its lookup.
            cache.put(Integer.valueOf(groupInfo.getId()), groupInfo);
        }
    }

    /**
     * @return A new array of all cached groups, in no particular order.
     */
    public GroupInfo[] getGroupInfos()
    {
        List list = new ArrayList();
        for (Iterator it = cache.iterator(); it.hasNext(); )
            list.add(it.next());
        // A fresh array on each call, so changing it leaves the cache unchanged.
        return (GroupInfo[])list.toArray(new GroupInfo[list.size()]);
    }

    /**
     * @return The group with this id, or null if there is none.
     */
    public GroupInfo getGroupInfo(int id)
    {
        return (GroupInfo)cache.get(Integer.valueOf(id));
    }
}
