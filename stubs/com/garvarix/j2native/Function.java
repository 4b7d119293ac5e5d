/*
 * Stand-in replacement for the com.garvarix.j2native library, which cannot be had: written for this
 * demo from its callers, doing the real native calls through JNA.
 */
package com.garvarix.j2native;

import winstandin.StandInFunction;

/**
 * A function of a loaded library.
 */
public class Function
{
    private final com.sun.jna.Function function;
    private final StandInFunction standIn;

    Function(com.sun.jna.Function function, StandInFunction standIn)
    {
        this.function = function;
        this.standIn = standIn;
    }

    /**
     * Calls the function. The return value, if not null, receives what the function returns;
     * arguments passed through pointers are read back after the call.
     */
    public void invoke(Argument returnValue, Argument... arguments)
    {
        if (standIn != null)
        {
            standIn.invoke(returnValue, arguments);
            return;
        }
        Object[] values = new Object[arguments.length];
        for (int i = 0; i < arguments.length; i++)
            values[i] = arguments[i].toNative();
        Object result = function.invoke(returnValue == null ? void.class : returnValue.nativeType(), values);
        for (int i = 0; i < arguments.length; i++)
            arguments[i].afterCall();
        if (returnValue != null) returnValue.fromNative(result);
    }
}
