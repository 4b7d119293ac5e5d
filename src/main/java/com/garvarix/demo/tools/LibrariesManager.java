package com.garvarix.demo.tools;

import com.garvarix.j2native.Library;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps one registry of loaded libraries keyed by Library.getName(); callers reach it through
 * getInstance().
 */
public class LibrariesManager {

    private static LibrariesManager instance;

    /**
     * Creates or returns exist instance of LibrariesManager
     *
     * @return instance of LibrariesManager
     */
    public static final LibrariesManager getInstance() {
        // The instance is created on the first call, and later calls return that same one.
        if (instance == null) {
            instance = new LibrariesManager();
        }

        return instance;
    }

    /**
     * Private constructor creates instance of LibrariesManager
     */
    private LibrariesManager() {
        libMap = new HashMap();
    }

    private HashMap libMap;

    /**
     * Registers and loads the library unless one with the same name is already registered.
     *
     * @param lib library to register
     * @return true if the library was registered
     */
    public boolean registerLibrary(Library lib) {
        // A second library with an already-registered name is ignored and never loaded; a null lib
        // fails here on getName().
        if (!libMap.containsKey(lib.getName())) {
            libMap.put(lib.getName(), lib);
            // The entry is stored before load(), so if load() throws, the name stays registered.
            lib.load();

            return true;
        } else {

            return false;
        }
    }

    /**
     * Removes and unloads the library registered under the given name.
     *
     * @param libName name of the library
     * @return true if a library was removed
     */
    public boolean unregisterLibrary(String libName) {
        // Removing first means an unknown name returns false without calling unload().
        Library lib = (Library) libMap.remove(libName);
        if (lib != null) {
            lib.unload();

            return true;
        } else {

            return false;
        }
    }

    public Library getLibrary(String libName) {
        // Returns null when no library is registered under libName.
        return (Library) libMap.get(libName);
    }

    /**
     * Unloads all registered libraries and clears the registry.
     */
    public void reset() {
        Iterator it = libMap.keySet().iterator();
        while (it.hasNext()) {
            Library lib = (Library) libMap.get(it.next());
            lib.unload();
        }

        // Runs only after every unload(); if one throws, the map keeps all of its entries.
        libMap.clear();
    }
}
