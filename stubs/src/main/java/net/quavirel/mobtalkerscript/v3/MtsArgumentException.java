// Stand-in for the script runtime: a bad argument to a function, named by its index.
package net.quavirel.mobtalkerscript.v3;

import net.quavirel.mobtalkerscript.v3.value.MtsType;

public class MtsArgumentException extends MtsRuntimeException
{
    public MtsArgumentException( int index , String expected , MtsType actual )
    {
        super( "bad argument #%d (%s expected, got %s)" , index , expected , actual.getName() );
    }
}
