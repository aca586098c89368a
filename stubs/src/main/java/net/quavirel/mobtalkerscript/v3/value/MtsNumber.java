// Stand-in for the script runtime: a number value.
package net.quavirel.mobtalkerscript.v3.value;

public final class MtsNumber extends MtsValue
{
    public static MtsNumber of( double value )
    {
        return new MtsNumber( value );
    }
    
    private final double _value;
    
    private MtsNumber( double value )
    {
        _value = value;
    }
    
    public double toJavaDouble()
    {
        return _value;
    }
    
    /** A number times any other value hands over to that value's multiplyWith. */
    @Override
    public MtsValue multiplyBy( MtsValue b )
    {
        if( b instanceof MtsNumber ) return of( _value * ( (MtsNumber) b )._value );
        return b.multiplyWith( this );
    }
    
    @Override
    public MtsType getType()
    {
        return MtsType.forName( "number" );
    }
    
    @Override
    public String toString()
    {
        return Double.toString( _value );
    }
}
