// Stand-in for the script runtime: a table, with a list part from 1 on and named entries.
package net.quavirel.mobtalkerscript.v3.value;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MtsTable extends MtsValue
{
    /** A table {values...}. */
    public static MtsTable of( MtsValue... values )
    {
        MtsTable table = new MtsTable();
        table._list.addAll( Arrays.asList( values ) );
        return table;
    }
    
    private final List<MtsValue> _list = new ArrayList<>();
    private final Map<String, MtsValue> _entries = new HashMap<>();
    
    public int size()
    {
        return _list.size();
    }
    
    /** Entry i, counting from 1; nil past the end. */
    public MtsValue get( int i )
    {
        return i >= 1 && i <= _list.size() ? _list.get( i - 1 ) : NIL;
    }
    
    public MtsValue get( String key )
    {
        return _entries.getOrDefault( key , NIL );
    }
    
    public void set( String key , MtsValue value )
    {
        _entries.put( key , value );
    }
    
    @Override
    public boolean isTable()
    {
        return true;
    }
    
    @Override
    public MtsType getType()
    {
        return MtsType.forName( "table" );
    }
}
