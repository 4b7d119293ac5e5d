package com.garvarix.demo.j2native.tools;

import com.garvarix.j2native.Library;
import com.garvarix.j2native.LibraryNotFoundException;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Simple library manager as a singleton object.
 *
 * Whan class is first used <code>getInstance()</code> method should be called
 * which will return the singleton. All libraries that manager (instance) will control
 * should be registered through <code>registerLibrary</code> methods and
 * unregistered through <code>unregisterLibrary</code> method.
 * All libraries are unloaded on <code>reset()</code> method call.
 *
 */
public class LibraryManager
{

  // singleton instance
  private static LibraryManager instance;

  /**
   * Returns singleton instance of library manager.
   * For the first time it also creates the instance.
   *
   * @return singleton instance of library manager
   */
  public static final LibraryManager getInstance()
  {
    // The lazy creation is not synchronized, so the first call must come from a single thread or
    // two managers could exist.
    if (instance == null)
    {
      instance = new LibraryManager();
    }
    return instance;
  }

  // internal map
  private HashMap libMap;

  /**
   * Private constructor. Called only from <code>getInstance()</code> method.
   */
  private LibraryManager()
  {
    super();
    // create and init map
    libMap = new HashMap();
  }

  /**
   * Register library with custom library name.
   * Library is loaded upon registration.
   *
   *
   * @param customName custom library name that it will be associated with in manager
   * @param library Library object
   * @return <code>true</code> operation is successful; <code>false</code> otherwise
   * @throws LibraryNotFoundException in case library cannot be loaded
   */
  public boolean registerLibrary(String customName, Library library) throws LibraryNotFoundException
  {
    // A name already in use returns false without loading, and the library registered first stays
    // in place.
    if (libMap.containsKey(customName)) return false;
    // The load runs before the put, so a LibraryNotFoundException leaves the map unchanged.
    library.load();
    libMap.put(customName, library);
    return true;
  }

  /**
   * Register library with it's name.
   * Library is loaded upon registration.
   *
   * @param library Library object
   * @return <code>true</code> operation is successful; <code>false</code> otherwise
   * @throws LibraryNotFoundException in case library cannot be loaded
   */
  public boolean registerLibrary(Library library) throws LibraryNotFoundException
  {
    // Keyed by the library's own name, so getLibrary must be called with library.getName().
    if (libMap.containsKey(library.getName())) return false;
    library.load();
    libMap.put(library.getName(), library);
    return true;
  }

  /**
   * Unregister library with name.
   * Before library is removed from manager it is unloaded.
   *
   * @param libName library name with which library has been registered
   * @return <code>true</code> operation is successful; <code>false</code> otherwise
   */
  public boolean unregisterLibrary(String libName)
  {
    // An unknown name returns false and unloads nothing.
    Library library = (Library)libMap.remove(libName);
    if (library != null)
    {
      library.unload();
      return true;
    }
    return false;
  }

  /**
   * Returns library object.
   *
   * @param libName library name with which library has been registered
   * @return <code>Library</code> object; <code>null</code> is returned in
   * case there is no library with such name
   */
  public Library getLibrary(String libName)
  {
    return (Library)libMap.get(libName);
  }

  /**
   * Remove all libraries and unload them.
   * This method should be called before application exits.
   */
  public void reset()
  {
    // unload all libraries
    for(Iterator it = libMap.keySet().iterator(); it.hasNext(); )
    {
      // Every registered library is unloaded before the map is cleared.
      Library library = (Library)libMap.get(it.next());
      library.unload();
    }
    // clear the map for the next use
    libMap.clear();
  }

}
