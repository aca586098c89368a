package net.quavirel.quavirel2.server.script.lib;

import net.quavirel.mobtalkerscript.v3.MtsArgumentException;
import net.quavirel.mobtalkerscript.v3.MtsCheck;
import net.quavirel.mobtalkerscript.v3.value.MtsNumber;
import net.quavirel.mobtalkerscript.v3.value.MtsTable;
import net.quavirel.mobtalkerscript.v3.value.MtsValue;
import net.quavirel.mobtalkerscript.v3.value.MtsVarargs;
import net.quavirel.quavirel2.server.script.values.MtsVector;

/**
 * Argument checks for the mod's script types. A bad argument is a script error naming its index.
 */
public class ScriptApiCheck
{
    public static MtsVector checkVector( MtsValue value , int i )
    {
        if( value instanceof MtsVector ) return (MtsVector) value;
        throw new MtsArgumentException( i , MtsVector.TYPE.getName() , value.getType() );
    }
    
    /**
     * With allowTable, a table {x, y, z} is taken too.
     */
    public static MtsVector checkVector( MtsValue value , int i , boolean allowTable )
    {
        if( allowTable && value.isTable() && ( ( (MtsTable) value ).size() == 3 ) )
        {
            MtsTable table = (MtsTable) value;
            double[] coords = new double[3];
            for( int j = 0 ; j < 3 ; j++ )
            {
                coords[j] = MtsCheck.checkNumber( table.get( j + 1 ) , i );
            }
            return MtsVector.of( coords );
        }
        return checkVector( value , i );
    }
    
    /**
     * At index i a vector, a table {x, y, z}, or three numbers from i on.
     */
    public static MtsVector checkVector( MtsVarargs args , int i )
    {
        MtsValue value = args.get( i );
        if( !( value instanceof MtsNumber ) ) return checkVector( value , i , true );
        return MtsVector.of( MtsCheck.checkNumber( value , i ) ,
                             MtsCheck.checkNumber( args.get( i + 1 ) , i + 1 ) ,
                             MtsCheck.checkNumber( args.get( i + 2 ) , i + 2 ) );
    }
}
