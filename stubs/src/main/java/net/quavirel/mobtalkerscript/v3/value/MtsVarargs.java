// Stand-in for the script runtime: the values passed to a function, counting from 0.
package net.quavirel.mobtalkerscript.v3.value;

public class MtsVarargs extends MtsValue
{
    public static MtsVarargs of( MtsValue... values )
    {
        return new MtsVarargs( values );
    }
    
    private final MtsValue[] _values;
    
    private MtsVarargs( MtsValue[] values )
    {
        _values = values;
    }
    
    /** Value i; nil past the end. */
    public MtsValue get( int i )
    {
        return i < _values.length ? _values[i] : NIL;
    }
    
    @Override
    public boolean isVarArgs()
    {
        return true;
    }
    
    @Override
    public MtsType getType()
    {
        return MtsType.forName( "varargs" );
    }
}
