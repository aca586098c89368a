// Stand-in for the script runtime: an error raised by a script.
package net.quavirel.mobtalkerscript.v3;

public class MtsRuntimeException extends RuntimeException
{
    public MtsRuntimeException( String format , Object... args )
    {
        super( String.format( format , args ) );
    }
}
