// Stand-in for the script runtime: a function value.
package net.quavirel.mobtalkerscript.v3.value;

public abstract class MtsFunction extends MtsValue
{
    public abstract MtsValue call( MtsVarargs args );
    
    @Override
    public MtsType getType()
    {
        return MtsType.forName( "function" );
    }
}
