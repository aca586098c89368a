/*
 * Tests the vector script type through the same entry points a script uses. LIB is
 * MtsVector.NativeFunctions bound directly. METHODS is read from the Metatables registry, so it is
 * the table a vector's metatable hands out. call looks a function up by name and passes its
 * arguments as varargs, and numbers wraps doubles as script numbers. error returns a script
 * error's message so that tests compare its exact text.
 */
package net.quavirel.quavirel2.server.script.values;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import net.minecraft.util.BlockPos;
import net.minecraft.util.Vec3;
import net.quavirel.mobtalkerscript.v3.MtsRuntimeException;
import net.quavirel.mobtalkerscript.v3.value.MtsFunction;
import net.quavirel.mobtalkerscript.v3.value.MtsNumber;
import net.quavirel.mobtalkerscript.v3.value.MtsString;
import net.quavirel.mobtalkerscript.v3.value.MtsTable;
import net.quavirel.mobtalkerscript.v3.value.MtsValue;
import net.quavirel.mobtalkerscript.v3.value.MtsVarargs;
import net.quavirel.mobtalkerscript.v3.value.userdata.NativeFunctionBinding;
import net.quavirel.quavirel2.server.script.lib.metatables.Metatables;

import org.junit.Test;

public class MtsVectorTest
{
    private static final MtsTable LIB = NativeFunctionBinding.bind( MtsVector.NativeFunctions.class );
    private static final MtsTable METHODS = (MtsTable) Metatables.get( MtsVector.TYPE ).get( "__index" );
    
    private static MtsValue call( MtsTable table , String name , MtsValue... args )
    {
        return ( (MtsFunction) table.get( name ) ).call( MtsVarargs.of( args ) );
    }
    
    private static MtsValue[] numbers( double... values )
    {
        MtsValue[] result = new MtsValue[values.length];
        for( int i = 0 ; i < values.length ; i++ )
        {
            result[i] = MtsNumber.of( values[i] );
        }
        return result;
    }
    
    private static double number( MtsValue value )
    {
        return ( (MtsNumber) value ).toJavaDouble();
    }
    
    private static String error( Runnable script )
    {
        // Fails unless the lambda throws MtsRuntimeException, then hands back that exception's
        // message.
        return assertThrows( MtsRuntimeException.class , script::run ).getMessage();
    }
    
    @Test
    public void newTakesNumbersATableOrAVector()
    {
        MtsVector v = MtsVector.of( 1 , 2 , 3 );
        assertEquals( v , call( LIB , "New" , numbers( 1 , 2 , 3 ) ) );
        assertEquals( v , call( LIB , "New" , MtsTable.of( numbers( 1 , 2 , 3 ) ) ) );
        assertEquals( v , call( LIB , "New" , v ) );
        assertEquals( "bad argument #0 (vector expected, got string)" , error( () -> call( LIB , "New" , MtsString.of( "a" ) ) ) );
        // Argument indexes count from 0. With only two numbers, the third argument, at index 2, is
        // nil.
        assertEquals( "bad argument #2 (number expected, got nil)" , error( () -> call( LIB , "New" , numbers( 1 , 2 ) ) ) );
        // A table is taken only with exactly three entries; with two it falls through to the plain
        // vector check at index 0, which reports a table.
        assertEquals( "bad argument #0 (vector expected, got table)" , error( () -> call( LIB , "New" , MtsTable.of( numbers( 1 , 2 ) ) ) ) );
    }
    
    @Test
    public void methodsAreFoundThroughTheMetatable()
    {
        MtsVector v = MtsVector.of( 3 , 0 , 4 );
        assertEquals( METHODS , v.getMetaTable().get( "__index" ) );
        assertEquals( 3 , number( call( METHODS , "getX" , v ) ) , 0 );
        assertEquals( 0 , number( call( METHODS , "y" , v ) ) , 0 );
        assertEquals( 4 , number( call( METHODS , "z" , v ) ) , 0 );
        // sqrt(9 + 0 + 16) = 5, so normalised below gives (3/5, 0, 4/5).
        assertEquals( 5 , number( call( METHODS , "length" , v ) ) , 0 );
        assertEquals( MtsVector.of( -3 , 0 , -4 ) , call( METHODS , "inverted" , v ) );
        assertEquals( MtsVector.of( 0.6 , 0 , 0.8 ) , call( METHODS , "normalised" , v ) );
        // 3·1 + 0·1 + 4·1 = 7.
        assertEquals( 7 , number( call( METHODS , "dot" , v , MtsTable.of( numbers( 1 , 1 , 1 ) ) ) ) , 0 );
        // (3, 0, 4) × (1, 0, 0) = (0·0 − 4·0, 4·1 − 3·0, 3·0 − 0·1) = (0, 4, 0).
        assertEquals( MtsVector.of( 0 , 4 , 0 ) , call( METHODS , "cross" , v , MtsVector.of( 1 , 0 , 0 ) ) );
        MtsValue zero = MtsNumber.of( 0 );
        // The target comes as three numbers; 9 + 0 + 16 = 25, the square of distanceTo's 5.
        assertEquals( 25 , number( call( METHODS , "squareDistanceTo" , v , zero , zero , zero ) ) , 0 );
        assertEquals( 5 , number( call( METHODS , "distanceTo" , v , MtsVector.of( 0 , 0 , 0 ) ) ) , 0 );
        MtsValue two = MtsNumber.of( 2 );
        // Each direction moves by the given amount along one axis: up and down on y, north toward
        // negative z, south toward positive z, east toward positive x, and west toward negative x.
        assertEquals( MtsVector.of( 3 , 2 , 4 ) , call( METHODS , "up" , v , two ) );
        assertEquals( MtsVector.of( 3 , -2 , 4 ) , call( METHODS , "down" , v , two ) );
        assertEquals( MtsVector.of( 3 , 0 , 2 ) , call( METHODS , "north" , v , two ) );
        assertEquals( MtsVector.of( 3 , 0 , 6 ) , call( METHODS , "south" , v , two ) );
        assertEquals( MtsVector.of( 5 , 0 , 4 ) , call( METHODS , "east" , v , two ) );
        assertEquals( MtsVector.of( 1 , 0 , 4 ) , call( METHODS , "west" , v , two ) );
    }
    
    @Test
    public void badMethodArgumentsAreNamedByIndex()
    {
        MtsVector v = MtsVector.of( 1 , 2 , 3 );
        // A number in the vector's place fails at index 0.
        assertEquals( "bad argument #0 (vector expected, got number)" , error( () -> call( METHODS , "length" , numbers( 1 ) ) ) );
        assertEquals( "bad argument #1 (vector expected, got string)" , error( () -> call( METHODS , "dot" , v , MtsString.of( "a" ) ) ) );
        // up called without an amount finds nil at index 1.
        assertEquals( "bad argument #1 (number expected, got nil)" , error( () -> call( METHODS , "up" , v ) ) );
    }
    
    @Test
    public void operators()
    {
        MtsVector v = MtsVector.of( 1 , 2 , 3 );
        MtsVector sum = MtsVector.of( 2 , 3 , 4 );
        // add and substract take a vector, a table {x, y, z} or three numbers as varargs.
        assertEquals( sum , v.add( MtsVector.of( 1 , 1 , 1 ) ) );
        assertEquals( sum , v.add( MtsTable.of( numbers( 1 , 1 , 1 ) ) ) );
        assertEquals( sum , v.add( MtsVarargs.of( numbers( 1 , 1 , 1 ) ) ) );
        assertEquals( v , sum.substract( MtsVector.of( 1 , 1 , 1 ) ) );
        assertEquals( v , sum.substract( MtsTable.of( numbers( 1 , 1 , 1 ) ) ) );
        assertEquals( v , sum.substract( MtsVarargs.of( numbers( 1 , 1 , 1 ) ) ) );
        MtsVector doubled = MtsVector.of( 2 , 4 , 6 );
        assertEquals( doubled , v.multiplyBy( MtsNumber.of( 2 ) ) );
        assertEquals( doubled , MtsNumber.of( 2 ).multiplyBy( v ) );
        assertEquals( v , doubled.divideBy( MtsNumber.of( 2 ) ) );
        assertEquals( MtsVector.of( -1 , -2 , -3 ) , v.unaryMinus() );
        assertEquals( Math.sqrt( 14 ) , number( v.getLength() ) , 1e-12 );
        assertEquals( "vector[1.00,2.00,3.00]" , v.toString() );
        // A lone number is not a vector; only varargs carry three numbers.
        assertEquals( "bad argument #1 (vector expected, got number)" , error( () -> v.add( MtsNumber.of( 1 ) ) ) );
        // Scaling by a table gives a plain arithmetic error, not an argument error.
        assertEquals( "attempt to perform arithmetic on a table value" , error( () -> v.multiplyBy( MtsTable.of() ) ) );
    }
    
    @Test
    public void divisionByZeroGivesInfiniteAndNaN()
    {
        // Division by zero is not trapped: 1/0, 0/0 and -1/0 give +Infinity, NaN and -Infinity, as
        // doubles do.
        MtsVector v = (MtsVector) MtsVector.of( 1 , 0 , -1 ).divideBy( MtsNumber.of( 0 ) );
        assertEquals( Double.POSITIVE_INFINITY , v.getX() , 0 );
        assertTrue( Double.isNaN( v.getY() ) );
        assertEquals( Double.NEGATIVE_INFINITY , v.getZ() , 0 );
    }
    
    @Test
    public void javaSide()
    {
        MtsVector v = MtsVector.of( 1.5 , -0.5 , 2 );
        assertEquals( v , MtsVector.of( new Vec3( 1.5 , -0.5 , 2 ) ) );
        assertEquals( v , MtsVector.of( new double[] { 1.5 , -0.5 , 2 } ) );
        BlockPos pos = v.toBlockPos();
        // toBlockPos floors each part: 1.5 becomes 1, −0.5 becomes −1, and 2 stays 2.
        assertEquals( MtsVector.of( 1 , -1 , 2 ) , MtsVector.of( pos ) );
        // The Java-side subtract changes y only: −0.5 − 2.5 = −3, while x and z stay.
        assertEquals( MtsVector.of( 1.5 , -3 , 2 ) , v.subtract( 2.5 ) );
        // A two-element array is refused.
        assertThrows( IllegalArgumentException.class , () -> MtsVector.of( new double[] { 1 , 2 } ) );
    }
}
