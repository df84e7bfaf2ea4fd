/*
 * Builds a lookup key for a method or constructor from a name and parameter types; constructors
 * all share the empty name, so they differ only by parameters. equals matches names by value and
 * parameter classes by identity, position by position, while hashCode mixes only the name hash and
 * the parameter count.
 */
package com.fasterxml.jackson.databind.introspect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Key identifying a method or constructor by its name and parameter types.
 */
public final class Oooo000_2
{
    public static final Class<?>[] OooO0OO = new Class<?>[0];

    public final String OooO00o;
    public final Class<?>[] OooO0O0;
    
    public Oooo000_2(Method m) {
        this(m.getName(), m.getParameterTypes());
    }

    public Oooo000_2(Constructor<?> ctor) {
        this("", ctor.getParameterTypes());
    }
    
    public Oooo000_2(String name, Class<?>[] paramTypes)
    {
        OooO00o = name;
        // A null parameter array becomes the shared empty array, so the length checks below never
        // see null.
        OooO0O0 = (paramTypes == null) ? OooO0OO : paramTypes;
    }

    public int OooO00o() {
        return OooO0O0.length;
    }
    
    public String OooO0O0() { return OooO00o; }

    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        if (o.getClass() != Oooo000_2.class) return false;

        Oooo000_2 key = (Oooo000_2) o;
        if (!OooO00o.equals(key.OooO00o)) return false;
        // parameter types are compared by identity
        Class<?>[] thisParams = key.OooO0O0;
        final int len = OooO0O0.length;
        if (thisParams.length != len) return false;
        for (int i = 0; i < len; ++i) {
            if (thisParams[i] != OooO0O0[i]) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Keys with equal names and parameter counts collide here: foo(String) and foo(int) both
        // give the name hash plus 1, and equals then tells them apart.
        return OooO00o.hashCode() + OooO0O0.length;
    }

    @Override	
    public String toString() { return OooO00o +"("+OooO0O0.length+"-args)"; }
}
