package com.fasterxml.jackson.databind.introspect;

import com.fasterxml.jackson.annotation.ObjectIdGenerator;
import com.fasterxml.jackson.annotation.o000000_2;
import com.fasterxml.jackson.annotation.o000OOo_2;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.util.OooOO0O_2;

/**
 * Value class used for containing information about Object Identity.
 */
public class Oooo0_2
{
    /**
     * Shared default: Object scope, no generator, alwaysAsId off, and the default resolver, which
     * the constructor puts in place of the null.
     */
    public final static Oooo0_2 OooO0o = new Oooo0_2(PropertyName.OooooO0, Object.class, null, false, null);
    
    /**
     * Name that is used
     */
    public final PropertyName OooO00o;

    /**
     * Scope within which references are valid and usable.
     */
    public final Class<?> OooO0Oo;

    /**
     * Generator type; null in the shared default.
     */
    public final Class<? extends ObjectIdGenerator<?>> OooO0O0;

    /**
     * The "alwaysAsId" flag that OooO0oO replaces.
     */
    public final boolean OooO0o0;

    /**
     * Implementation class to use as the resolver; the default resolver
     * class if none was given.
     */
    public final Class<? extends o000OOo_2> OooO0OO;

    /*
    /**********************************************************
    /* Construction
    /**********************************************************
     */

    public Oooo0_2(PropertyName name, Class<?> scope,
            Class<? extends ObjectIdGenerator<?>> gen,
            Class<? extends o000OOo_2> resolver)
    {
        // Delegates with alwaysAsId off.
        this(name, scope, gen, false, resolver);
    }
    
    public static Oooo0_2 OooO00o() {
        return OooO0o;
    }

    public boolean OooO0O0() {
        return OooO0o0;
    }

    public Class<? extends ObjectIdGenerator<?>> OooO0OO() {
        return OooO0O0;
    }

    public PropertyName OooO0Oo() {
        return OooO00o;
    }
    
    public Class<?> OooO0o() {
        return OooO0Oo;
    }

    public Class<? extends o000OOo_2> OooO0o0() {
        return OooO0OO;        
    }
    
    /*
    /**********************************************************
    /* Simple mutant factories
    /**********************************************************
     */

    /**
     * Factory method for constructing new instance with same
     * property name, scope and generator, but different "alwaysAsId" flag.
     */
    public Oooo0_2 OooO0oO(boolean newState) {
        // Returns this instance when the flag is unchanged, so callers must not expect a fresh
        // object.
        if (OooO0o0 == newState) {
            return this;
        }
        // Carries over every field, including the resolver, so only the flag differs.
        return new Oooo0_2(OooO00o, OooO0Oo, OooO0O0, newState, OooO0OO);
    }
    
    /*
    /**********************************************************
    /* Object method overrides
    /**********************************************************
     */

    @Override
    public String toString() {
        // The resolver is left out of this text, so two instances that print alike may still
        // differ in resolver.
        return "ObjectIdInfo: propName="+OooO00o
                +", scope="+OooOO0O_2.OooooOO(OooO0Oo)
                +", generatorType="+OooOO0O_2.OooooOO(OooO0O0)
                +", alwaysAsId="+OooO0o0
                ;
    }

    /*
    /**********************************************************
    /* Internal constructor:
    /**********************************************************
     */

    public Oooo0_2(PropertyName name, Class<?> scope,
            Class<? extends ObjectIdGenerator<?>> gen,
            boolean alwaysAsId) {
        // Always uses o000000_2 as the resolver.
        this(name, scope, gen, alwaysAsId, o000000_2.class);
    }
 
    public Oooo0_2(PropertyName name, Class<?> scope,
            Class<? extends ObjectIdGenerator<?>> gen,
            boolean alwaysAsId,
            Class<? extends o000OOo_2> resolver)
    {
        OooO00o = name;
        this.OooO0Oo = scope;
        OooO0O0 = gen;
        this.OooO0o0 = alwaysAsId;
        // a missing resolver falls back to the default resolver class
        OooO0OO = (resolver == null) ? o000000_2.class
                : resolver;
    }
}
