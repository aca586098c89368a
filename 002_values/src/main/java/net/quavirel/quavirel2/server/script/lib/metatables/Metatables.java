/*
 * Fills a static map once, at class load, with one metatable per script type. Only the vector type
 * gets one, and its __index is a table of MtsVector.Methods bound as native functions. get gives
 * null for any other type, as HashMap does.
 */
package net.quavirel.quavirel2.server.script.lib.metatables;

import java.util.HashMap;
import java.util.Map;

import net.quavirel.mobtalkerscript.v3.value.MtsTable;
import net.quavirel.mobtalkerscript.v3.value.MtsType;
import net.quavirel.mobtalkerscript.v3.value.userdata.NativeFunctionBinding;
import net.quavirel.quavirel2.server.script.values.MtsVector;

/**
 * The metatables of the mod's script types, each holding its type's methods under __index.
 */
public class Metatables
{
    private static final Map<MtsType, MtsTable> _metatables = new HashMap<>();
    
    static
    {
        MtsTable vector = new MtsTable();
        vector.set( "__index" , NativeFunctionBinding.bind( MtsVector.Methods.class ) );
        _metatables.put( MtsVector.TYPE , vector );
    }
    
    public static MtsTable get( MtsType type )
    {
        return _metatables.get( type );
    }
}
