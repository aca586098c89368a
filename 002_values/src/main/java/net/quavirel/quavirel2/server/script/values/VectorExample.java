/*
 * Parses the arguments into script values, binds MtsVector.NativeFunctions as the Vector library
 * and calls New with them. Methods are looked up by name in the table under the vector metatable's
 * __index and called with the vector as the first argument, as a script's v:method() would be.
 * Operators are called straight on the vector. A script error prints to stderr and exits with
 * status 1.
 */
package net.quavirel.quavirel2.server.script.values;

import net.quavirel.mobtalkerscript.v3.MtsRuntimeException;
import net.quavirel.mobtalkerscript.v3.value.MtsFunction;
import net.quavirel.mobtalkerscript.v3.value.MtsNumber;
import net.quavirel.mobtalkerscript.v3.value.MtsString;
import net.quavirel.mobtalkerscript.v3.value.MtsTable;
import net.quavirel.mobtalkerscript.v3.value.MtsValue;
import net.quavirel.mobtalkerscript.v3.value.MtsVarargs;
import net.quavirel.mobtalkerscript.v3.value.userdata.NativeFunctionBinding;

/**
 * The start: does the script runtime's part for the vector value on the given x, y and z. It
 * registers the New library, calls methods through the vector's metatable and applies the
 * operators, printing each result.
 */
public class VectorExample
{
    public static void main( String[] args )
    {
        MtsValue[] values = new MtsValue[args.length];
        for( int i = 0 ; i < args.length ; i++ )
        {
            // An argument such as 3, -1.5 or 2e3 becomes a number; anything else stays a string,
            // which New then rejects with a bad-argument error.
            values[i] = args[i].matches( "[-+]?[0-9.]+(e[-+]?[0-9]+)?" ) ? MtsNumber.of( Double.parseDouble( args[i] ) ) : MtsString.of( args[i] );
        }
        MtsTable globals = new MtsTable();
        globals.set( "Vector" , NativeFunctionBinding.bind( MtsVector.NativeFunctions.class ) );
        MtsTable vectorLib = (MtsTable) globals.get( "Vector" );
        try
        {
            // New accepts three numbers, one table {x, y, z} or one vector.
            MtsVector v = (MtsVector) call( vectorLib , "New" , values );
            print( "v = New(x, y, z)" , v );
            MtsTable methods = (MtsTable) v.getMetaTable().get( "__index" );
            // These are the same arguments packed into a table. With 3 0 4, v:dot(xyz) gives 9 + 0
            // + 16 = 25, and v - xyz gives the zero vector.
            MtsTable xyz = MtsTable.of( values );
            print( "v:length()" , call( methods , "length" , v ) );
            print( "v:normalized()" , call( methods , "normalized" , v ) );
            print( "v:dot({x, y, z})" , call( methods , "dot" , v , xyz ) );
            // Three numbers after the vector stand for a vector too.
            print( "v:cross(0, 0, 1)" , call( methods , "cross" , v , MtsNumber.of( 0 ) , MtsNumber.of( 0 ) , MtsNumber.of( 1 ) ) );
            print( "v:distanceTo(vector[0,0,0])" , call( methods , "distanceTo" , v , MtsVector.of( 0 , 0 , 0 ) ) );
            print( "v:up(2)" , call( methods , "up" , v , MtsNumber.of( 2 ) ) );
            print( "v:north(1)" , call( methods , "north" , v , MtsNumber.of( 1 ) ) );
            print( "v + v" , v.add( v ) );
            print( "v - {x, y, z}" , v.substract( xyz ) );
            print( "v + (1, 1, 1)" , v.add( MtsVarargs.of( MtsNumber.of( 1 ) , MtsNumber.of( 1 ) , MtsNumber.of( 1 ) ) ) );
            print( "v * 2" , v.multiplyBy( MtsNumber.of( 2 ) ) );
            print( "2 * v" , MtsNumber.of( 2 ).multiplyBy( v ) );
            print( "v / 2" , v.divideBy( MtsNumber.of( 2 ) ) );
            print( "-v" , v.unaryMinus() );
            print( "#v" , v.getLength() );
            print( "v == New({x, y, z})" , v.equals( call( vectorLib , "New" , xyz ) ) );
        }
        catch( MtsRuntimeException ex )
        {
            // Only script runtime errors are caught here.
            System.err.println( "script error: " + ex.getMessage() );
            System.exit( 1 );
        }
    }
    
    private static MtsValue call( MtsTable table , String name , MtsValue... args )
    {
        return ( (MtsFunction) table.get( name ) ).call( MtsVarargs.of( args ) );
    }
    
    private static void print( String expression , Object result )
    {
        System.out.println( expression + " = " + result );
    }
}
