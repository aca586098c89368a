// Stand-in for the script runtime: the type of a script value, one instance a name.
package net.quavirel.mobtalkerscript.v3.value;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MtsType
{
    private static final Map<String, MtsType> _types = new ConcurrentHashMap<>();
    
    public static MtsType forName( String name )
    {
        return _types.computeIfAbsent( name , MtsType::new );
    }
    
    private final String _name;
    
    private MtsType( String name )
    {
        _name = name;
    }
    
    public String getName()
    {
        return _name;
    }
}
