/*
 * Stand-in replacement for the com.garvarix.j2native library, which cannot be had: written for this
 * demo from its callers, doing the real native calls through JNA.
 */
package com.garvarix.j2native;

import com.sun.jna.AltCallingConvention;
import com.sun.jna.CallbackProxy;
import com.sun.jna.CallbackReference;
import com.sun.jna.Platform;

/**
 * A native callback. Passed to a function or laid in a structure it is a function pointer; when
 * native code calls it, the native arguments are written into the parameters, callback() runs and
 * the return argument is handed back.
 */
public abstract class Callback extends PointerArgument
{
    private Argument returnValue;
    private Argument[] parameters = new Argument[0];
    private CallbackProxy proxy;

    protected void initialize(Argument returnValue, Argument[] parameters)
    {
        this.returnValue = returnValue;
        this.parameters = parameters;
    }

    public abstract void callback();

    /** The function pointer, made once and kept as long as this callback lives. */
    private com.sun.jna.Pointer functionPointer()
    {
        if (proxy == null)
        {
            proxy = Platform.isWindows() && !Platform.is64Bit() ? new StdCallProxy() : new Proxy();
            value = toAddress(CallbackReference.getFunctionPointer(proxy));
        }
        return toPointer(value);
    }

    void write(com.sun.jna.Pointer memory, long offset)
    {
        memory.setPointer(offset, functionPointer());
    }

    void read(com.sun.jna.Pointer memory, long offset)
    {
    }

    Object toNative()
    {
        return functionPointer();
    }

    private class Proxy implements CallbackProxy
    {
        public Object callback(Object[] args)
        {
            for (int i = 0; i < parameters.length && i < args.length; i++)
                parameters[i].fromNative(args[i]);
            Callback.this.callback();
            return returnValue == null ? null : returnValue.toNative();
        }

        public Class[] getParameterTypes()
        {
            Class[] types = new Class[parameters.length];
            for (int i = 0; i < types.length; i++)
                types[i] = parameters[i].nativeType();
            return types;
        }

        public Class getReturnType()
        {
            return returnValue == null ? void.class : returnValue.nativeType();
        }
    }

    /** The same with the stdcall convention of 32-bit Windows. */
    private class StdCallProxy extends Proxy implements AltCallingConvention
    {
    }
}
