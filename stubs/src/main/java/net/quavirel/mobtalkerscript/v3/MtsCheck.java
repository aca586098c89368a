// Stand-in for the script runtime: argument checks.
package net.quavirel.mobtalkerscript.v3;

import net.quavirel.mobtalkerscript.v3.value.MtsNumber;
import net.quavirel.mobtalkerscript.v3.value.MtsValue;

public class MtsCheck
{
    /** An operand that must be a number. */
    public static double checkNumber( MtsValue value )
    {
        if( value instanceof MtsNumber ) return ( (MtsNumber) value ).toJavaDouble();
        throw new MtsRuntimeException( "attempt to perform arithmetic on a %s value" , value.getType().getName() );
    }
    
    /** Argument i, which must be a number. */
    public static double checkNumber( MtsValue value , int i )
    {
        if( value instanceof MtsNumber ) return ( (MtsNumber) value ).toJavaDouble();
        throw new MtsArgumentException( i , "number" , value.getType() );
    }
}
