/*
 * Stand-in replacement for the com.garvarix.j2native library, which cannot be had: written for this
 * demo from its callers, doing the real native calls through JNA.
 */
package com.garvarix.j2native;

/** Unchecked: callers do not declare it. */
public class LibraryNotFoundException extends RuntimeException
{
    public LibraryNotFoundException(String message)
    {
        super(message);
    }
}
