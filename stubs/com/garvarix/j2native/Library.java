/*
 * Stand-in replacement for the com.garvarix.j2native library, which cannot be had: written for this
 * demo from its callers, doing the real native calls through JNA.
 */
package com.garvarix.j2native;

import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Platform;

import winstandin.StandInFunction;
import winstandin.WindowsStandIn;

/**
 * A native library by name. On a system other than Windows, the Windows system libraries that
 * the demo calls are handed to the Windows stand-in (package winstandin).
 */
public class Library
{
    private final String name;
    private NativeLibrary library;
    private boolean standIn;

    public Library(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /** Loads JNA's native part. */
    public static void ensureNativeCodeLoaded()
    {
        Native.getDefaultStringEncoding();
    }

    public void load()
    {
        if (library != null || standIn) return;
        if (!Platform.isWindows() && WindowsStandIn.provides(name))
        {
            standIn = true;
            return;
        }
        try
        {
            library = NativeLibrary.getInstance(name);
        }
        catch (UnsatisfiedLinkError e)
        {
            throw new LibraryNotFoundException("Library " + name + " cannot be loaded: " + e.getMessage());
        }
    }

    public void unload()
    {
        if (library != null) library.close();
        library = null;
        standIn = false;
    }

    public Function getFunction(String functionName)
    {
        load();
        if (standIn)
        {
            StandInFunction function = WindowsStandIn.function(name, functionName);
            if (function == null) throw new FunctionNotFoundException("Function " + functionName + " not found in " + name);
            return new Function(null, function);
        }
        try
        {
            int convention = Platform.isWindows() && !Platform.is64Bit()
                    ? com.sun.jna.Function.ALT_CONVENTION : com.sun.jna.Function.C_CONVENTION;
            return new Function(library.getFunction(functionName, convention), null);
        }
        catch (UnsatisfiedLinkError e)
        {
            throw new FunctionNotFoundException("Function " + functionName + " not found in " + name);
        }
    }
}
