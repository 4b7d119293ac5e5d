package com.garvarix.demo.j2native.linux.usermanager;

import com.garvarix.demo.j2native.linux.usermanager.info.UserInfo;
import com.garvarix.demo.j2native.linux.usermanager.j2n.InfoProvider;
import com.garvarix.demo.j2native.tools.Cache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the system users that InfoProvider has loaded, cached by id and by name.
 */
public class UserManager
{
    /**
     * Created on the first getInstance call.
     */
    private static UserManager instance;

    private Cache cache = new Cache();

    /**
     * Singleton template implementation.
     */
    public static UserManager getInstance()
    {
        if (instance == null)
            instance = new UserManager();
        return instance;
    }

    private UserManager()
    {
    }

    /**
     * Refills the cache with the users of InfoProvider's last loadInfos.
     */
    public void refresh()
    {
        // Cleared first, so users missing from the latest load drop out; an empty list leaves the
        // cache empty.
        cache.clear();
        List users = InfoProvider.getInfoProvider().getAllUsers();
        for (int i = 0; i < users.size(); i++)
        {
            UserInfo userInfo = (UserInfo)users.get(i);
            // The key is the boxed id, the same form getUserInfo uses for its lookup.
            cache.put(Integer.valueOf(userInfo.getId()), userInfo);
        }
    }

    /**
     * @return A new array of all cached users, in no particular order.
     */
    public UserInfo[] getUserInfos()
    {
        List list = new ArrayList();
        for (Iterator it = cache.iterator(); it.hasNext(); )
            list.add(it.next());
        // A fresh array on each call, so changing it leaves the cache unchanged.
        return (UserInfo[])list.toArray(new UserInfo[list.size()]);
    }

    /**
     * @return The user with this id, or null if there is none.
     */
    public UserInfo getUserInfo(int id)
    {
        return (UserInfo)cache.get(Integer.valueOf(id));
    }
}
