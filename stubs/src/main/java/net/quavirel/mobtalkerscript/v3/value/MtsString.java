// Stand-in for the script runtime: a string value.
package net.quavirel.mobtalkerscript.v3.value;

public final class MtsString extends MtsValue
{
    public static MtsString of( String value )
    {
        return new MtsString( value );
    }
    
    private final String _value;
    
    private MtsString( String value )
    {
        _value = value;
    }
    
    @Override
    public MtsType getType()
    {
        return MtsType.forName( "string" );
    }
    
    @Override
    public String toString()
    {
        return _value;
    }
}
