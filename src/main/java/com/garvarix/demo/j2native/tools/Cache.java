package com.garvarix.demo.j2native.tools;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * <p>Simple cache of {@link Cachable} objects. Every object is stored
 * under both its int and its string identification.</p>
 *
 */
public class Cache
{

  /** internal map */
  private HashMap cacheMap = new HashMap();

  /**
   * Reset cache - delete all objects.
   */
  public void clear()
  {
    // Drops both the int and the string keys of every object, so no stale half of a pair survives.
    cacheMap.clear();
  }

  /**
   * Add cachable object to cache.
   *
   * @param id cachable object identification
   * @param anObject cachable object
   */
  public void put(Integer id, Cachable anObject)
  {
    // Each object must be stored under both keys so get(Integer) and get(String) return the same
    // object. The remove methods use one key to find and drop the other.
    cacheMap.put(id, anObject);
    cacheMap.put(anObject.getIdent(), anObject);
  }

  /**
   * Add cachable object to cache.
   *
   * @param ident cachable object identification
   * @param anObject cachable object
   */
  public void put(String ident, Cachable anObject)
  {
    cacheMap.put(ident, anObject);
    // The id is boxed so it matches the Integer keys that get(Integer) and remove(Integer) look
    // up.
    cacheMap.put(new Integer(anObject.getId()), anObject);
  }

  /**
   * Get cachable object.
   *
   * @param id cachable object identification
   * @return cachable object
   */
  public Cachable get(Integer id)
  {
    return (Cachable)cacheMap.get(id);
  }

  /**
   * Get cachable object.
   *
   * @param ident cachable object identification
   * @return cachable object
   */
  public Cachable get(String ident)
  {
    return (Cachable)cacheMap.get(ident);
  }

  /**
   * Remove cachable object from cache.
   *
   * @param value cachable object
   * @return <code>true</code> if the anObject was removed from cached
   */
  public boolean remove(Cachable value)
  {
    return (cacheMap.remove(new Integer(value.getId())) != null)
      && (cacheMap.remove(value.getIdent()) != null);
  }

  /**
   * Remove cachable object from cache.
   *
   * @param id cachable object identification
   * @return cachable object
   */
  public Cachable remove(Integer id)
  {
    Object o = cacheMap.remove(id);
    // Returns the object removed under the paired string key, or null when the id was not cached.
    return (o != null) ? (Cachable)cacheMap.remove(((Cachable)o).getIdent()) : null;
  }

  /**
   * Remove cachable object from cache.
   *
   * @param ident cachable object identification
   * @return cachable object
   */
  public Cachable remove(String ident)
  {
    Object o = cacheMap.remove(ident);
    // Returns the object removed under the paired Integer key, or null when the ident was not
    // cached.
    return (o != null) ? (Cachable)cacheMap.remove(new Integer(((Cachable)o).getId())) : null;
  }

  /**
   * Iterator over cachable objects in map.
   *
   * @return internal map iterator (all cachable objects)
   */
  public Iterator iterator()
  {
    // create set with values
    Set valueSet = Collections.newSetFromMap(new IdentityHashMap());
    // Every object sits under two keys, so collecting the values into a set returns each object
    // once instead of twice. The set compares identities, so two equal objects (the same id
    // under two names) both stay.
    Object[] keys = cacheMap.keySet().toArray();
    for(int i=0; i<keys.length; i++)
    {
      valueSet.add(cacheMap.get(keys[i]));
    }
    // return the iterator
    return valueSet.iterator();
  }
}
