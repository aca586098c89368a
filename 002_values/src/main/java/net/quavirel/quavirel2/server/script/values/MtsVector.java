/*
 * Wraps a Vec3 as a script value of type "vector", so scripts can read coordinates, do arithmetic
 * and step along block directions. Every static of factory ends in the private constructor, which
 * attaches the metatable registered for TYPE. Each operation builds a new instance through of
 * instead of changing _vector. The nested NativeFunctions and Methods classes are the
 * script-facing entry points: they check raw script arguments into vectors and numbers with
 * ScriptApiCheck and MtsCheck, then delegate to the instance methods. Operator overrides route
 * script arithmetic into the same scale and add code.
 */
package net.quavirel.quavirel2.server.script.values;

import java.util.Objects;

import net.minecraft.util.BlockPos;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.Vec3;
import net.quavirel.quavirel2.server.script.lib.ScriptApiCheck;
import net.quavirel.quavirel2.server.script.lib.metatables.Metatables;
import net.quavirel.mobtalkerscript.v3.MtsCheck;
import net.quavirel.mobtalkerscript.v3.value.MtsNumber;
import net.quavirel.mobtalkerscript.v3.value.MtsTable;
import net.quavirel.mobtalkerscript.v3.value.MtsType;
import net.quavirel.mobtalkerscript.v3.value.MtsValue;
import net.quavirel.mobtalkerscript.v3.value.MtsValueWithMetaTable;
import net.quavirel.mobtalkerscript.v3.value.MtsVarargs;
import net.quavirel.mobtalkerscript.v3.value.userdata.MtsNativeFunction;

import org.apache.commons.lang3.Validate;

public class MtsVector extends MtsValueWithMetaTable
{
    /**
     * Holds the constructor function exposed to scripts under the name "New", separate from the
     * per-instance Methods.
     */
    public static class NativeFunctions
    {
        @MtsNativeFunction( "New" )
        public static MtsVector create( MtsVarargs args )
        {
            // Leaves all argument parsing to ScriptApiCheck, starting at varargs index 0, so
            // accepted input forms and error messages match the ones used everywhere else.
            return ScriptApiCheck.checkVector( args , 0 );
        }
    }
    
    /**
     * Script-callable methods; each checks its arguments by position (vector at 0, second operand
     * at 1) so errors point at the right argument, then delegates to the instance method of the
     * same meaning.
     */
    public static class Methods
    {
        @MtsNativeFunction
        public static MtsNumber getX( MtsValue argVector )
        {
            return MtsNumber.of( ScriptApiCheck.checkVector( argVector , 0 ).getX() );
        }
        
        @MtsNativeFunction
        public static MtsNumber x( MtsValue argVector )
        {
            // x, y, z, normalised, dot and cross are aliases that forward to their longer-named
            // siblings, so the checks and behaviour live in one place.
            return getX( argVector );
        }
        
        @MtsNativeFunction
        public static MtsNumber getY( MtsValue argVector )
        {
            return MtsNumber.of( ScriptApiCheck.checkVector( argVector , 0 ).getY() );
        }
        
        @MtsNativeFunction
        public static MtsNumber y( MtsValue argVector )
        {
            return getY( argVector );
        }
        
        @MtsNativeFunction
        public static MtsNumber getZ( MtsValue argVector )
        {
            return MtsNumber.of( ScriptApiCheck.checkVector( argVector , 0 ).getZ() );
        }
        
        @MtsNativeFunction
        public static MtsNumber z( MtsValue argVector )
        {
            return getZ( argVector );
        }
        
        @MtsNativeFunction
        public static MtsVector inverted( MtsValue argVector )
        {
            return ScriptApiCheck.checkVector( argVector , 0 ).unaryMinus();
        }
        
        @MtsNativeFunction
        public static MtsVector normalized( MtsValue argVector )
        {
            return ScriptApiCheck.checkVector( argVector , 0 ).normalized();
        }
        
        @MtsNativeFunction
        public static MtsVector normalised( MtsValue argVector )
        {
            return normalized( argVector );
        }
        
        @MtsNativeFunction
        public static MtsNumber length( MtsValue argVector )
        {
            return MtsNumber.of( ScriptApiCheck.checkVector( argVector , 0 ).length() );
        }
        
        @MtsNativeFunction
        public static MtsNumber dotProduct( MtsVarargs args )
        {
            // Both operands come from one varargs list, at index 0 and index 1.
            return MtsNumber.of( ScriptApiCheck.checkVector( args , 0 ).dotProduct( ScriptApiCheck.checkVector( args , 1 ) ) );
        }
        
        @MtsNativeFunction
        public static MtsNumber dot( MtsVarargs args )
        {
            return dotProduct( args );
        }
        
        @MtsNativeFunction
        public static MtsNumber squareDistanceTo( MtsVarargs args )
        {
            return MtsNumber.of( ScriptApiCheck.checkVector( args , 0 ).squareDistanceTo( ScriptApiCheck.checkVector( args , 1 ) ) );
        }
        
        @MtsNativeFunction
        public static MtsNumber distanceTo( MtsVarargs args )
        {
            return MtsNumber.of( ScriptApiCheck.checkVector( args , 0 ).distanceTo( ScriptApiCheck.checkVector( args , 1 ) ) );
        }
        
        @MtsNativeFunction
        public static MtsVector crossProduct( MtsVarargs args )
        {
            return ScriptApiCheck.checkVector( args , 0 ).crossProduct( ScriptApiCheck.checkVector( args , 1 ) );
        }
        
        @MtsNativeFunction
        public static MtsVector cross( MtsVarargs args )
        {
            return crossProduct( args );
        }
        
        @MtsNativeFunction
        public static MtsVector up( MtsValue argVector , MtsValue argAmount )
        {
            // The amount must pass MtsCheck.checkNumber at index 1; the resulting double feeds the
            // offset helper via up.
            return ScriptApiCheck.checkVector( argVector , 0 ).up( MtsCheck.checkNumber( argAmount , 1 ) );
        }
        
        @MtsNativeFunction
        public static MtsVector down( MtsValue argVector , MtsValue argAmount )
        {
            return ScriptApiCheck.checkVector( argVector , 0 ).down( MtsCheck.checkNumber( argAmount , 1 ) );
        }
        
        @MtsNativeFunction
        public static MtsVector north( MtsValue argVector , MtsValue argAmount )
        {
            return ScriptApiCheck.checkVector( argVector , 0 ).north( MtsCheck.checkNumber( argAmount , 1 ) );
        }
        
        @MtsNativeFunction
        public static MtsVector east( MtsValue argVector , MtsValue argAmount )
        {
            return ScriptApiCheck.checkVector( argVector , 0 ).east( MtsCheck.checkNumber( argAmount , 1 ) );
        }
        
        @MtsNativeFunction
        public static MtsVector south( MtsValue argVector , MtsValue argAmount )
        {
            return ScriptApiCheck.checkVector( argVector , 0 ).south( MtsCheck.checkNumber( argAmount , 1 ) );
        }
        
        @MtsNativeFunction
        public static MtsVector west( MtsValue argVector , MtsValue argAmount )
        {
            return ScriptApiCheck.checkVector( argVector , 0 ).west( MtsCheck.checkNumber( argAmount , 1 ) );
        }
    }
    
    /**
     * Key used both to look up the shared metatable in of and to report the type name in getType
     * and toString.
     */
    public static final MtsType TYPE = MtsType.forName( "vector" );
    
    public static MtsVector of( BlockPos pos )
    {
        // Passes the three values from func_177958_n, func_177956_o and func_177952_p as doubles
        // to of(double, double, double).
        return MtsVector.of( pos.func_177958_n() , pos.func_177956_o() , pos.func_177952_p() );
    }
    
    public static MtsVector of( Vec3 vec )
    {
        // Only place that calls the constructor, so every instance gets the metatable registered
        // for TYPE at creation time.
        return new MtsVector( Metatables.get( TYPE ) , vec );
    }
    
    public static MtsVector of( double x , double y , double z )
    {
        return of( new Vec3( x , y , z ) );
    }
    
    public static MtsVector of( double[] coords )
    {
        // Rejects null and any length but 3; for example a two-element array throws
        // IllegalArgumentException before any index is read.
        if( coords == null || coords.length != 3 ) throw new IllegalArgumentException();
        return of( coords[0] , coords[1] , coords[2] );
    }
    
    /**
     * No shown method reassigns this after construction, which is what makes the of-per-result
     * style safe to share.
     */
    private Vec3 _vector;
    
    private MtsVector( MtsTable metatable , Vec3 vector )
    {
        // Validate.notNull throws NullPointerException on null, so a vector without coordinates or
        // a metatable can never exist.
        _vector = Validate.notNull( vector );
        setMetaTable( Validate.notNull( metatable ) );
    }
    
    public final BlockPos toBlockPos()
    {
        return new BlockPos( _vector );
    }
    
    public final double getX()
    {
        return _vector.field_72450_a;
    }
    
    public final double getY()
    {
        return _vector.field_72448_b;
    }
    
    public final double getZ()
    {
        return _vector.field_72449_c;
    }
    
    private MtsVector offset( EnumFacing direction , double amount )
    {
        // Multiplies each of the direction's three per-axis values by amount and passes the
        // products to func_72441_c of the wrapped vector. The result is wrapped in a new instance.
        double dx = direction.func_82601_c() * amount;
        double dy = direction.func_96559_d() * amount;
        double dz = direction.func_82599_e() * amount;
        return MtsVector.of( _vector.func_72441_c( dx , dy , dz ) );
    }
    
    public final double length()
    {
        // Plain double for Java callers; getLength below makes the same call but boxes the result
        // as a script number.
        return _vector.func_72433_c();
    }
    
    @Override
    public final MtsNumber getLength()
    {
        return MtsNumber.of( _vector.func_72433_c() );
    }
    
    public final double dotProduct( MtsVector other )
    {
        return _vector.func_72430_b( other._vector );
    }
    
    @Override
    public final MtsVector unaryMinus()
    {
        // Negates the three fields directly, e.g. (1, -2, 0) becomes (-1, 2, -0.0).
        return MtsVector.of( -_vector.field_72450_a , -_vector.field_72448_b , -_vector.field_72449_c );
    }
    
    public final MtsVector normalized()
    {
        return MtsVector.of( _vector.func_72432_b() );
    }
    
    private MtsVector add( MtsVector other )
    {
        // Private overload taking an MtsVector; the public add(MtsValue) converts its operand and
        // then calls this one.
        return MtsVector.of( _vector.func_178787_e( other._vector ) );
    }
    
    /** Subtracts the given amount from the y coordinate only. */
    public final MtsVector subtract( double y )
    {
        return MtsVector.of( _vector.func_178786_a( 0.0 , y , 0.0 ) );
    }
    
    private MtsVector scale( double scalar )
    {
        // Multiplies every component by the same factor, e.g. (1, 2, 3) scaled by 2 gives (2, 4,
        // 6).
        double x = _vector.field_72450_a * scalar;
        double y = _vector.field_72448_b * scalar;
        double z = _vector.field_72449_c * scalar;
        return MtsVector.of( x , y , z );
    }
    
    public final double squareDistanceTo( MtsVector other )
    {
        return _vector.func_72436_e( other._vector );
    }
    
    public final double distanceTo( MtsVector other )
    {
        // Square root of whatever squareDistanceTo returns; a value of 25 yields 5.
        return Math.sqrt( squareDistanceTo( other ) );
    }
    
    public final MtsVector crossProduct( MtsVector other )
    {
        return MtsVector.of( _vector.func_72431_c( other._vector ) );
    }
    
    public final MtsVector up( double amount )
    {
        return offset( EnumFacing.UP , amount );
    }
    
    public final MtsVector down( double amount )
    {
        return offset( EnumFacing.DOWN , amount );
    }
    
    public final MtsVector north( double amount )
    {
        return offset( EnumFacing.NORTH , amount );
    }
    
    public final MtsVector east( double amount )
    {
        return offset( EnumFacing.EAST , amount );
    }
    
    public final MtsVector south( double amount )
    {
        return offset( EnumFacing.SOUTH , amount );
    }
    
    public final MtsVector west( double amount )
    {
        return offset( EnumFacing.WEST , amount );
    }
    
    @Override
    public final MtsType getType()
    {
        return TYPE;
    }
    
    @Override
    public final MtsValue divideBy( MtsValue b )
    {
        // Divides by taking the reciprocal and scaling, so dividing (2, 4, 6) by 2 scales by 0.5
        // to give (1, 2, 3). A zero divisor makes the factor infinite under Java double rules
        // rather than throwing here.
        return scale( 1d / MtsCheck.checkNumber( b ) );
    }
    
    @Override
    public int hashCode()
    {
        // Built from _vector alone, matching equals, so two wrappers compare and hash alike
        // exactly when their Vec3 objects do.
        return Objects.hashCode( _vector );
    }
    
    @Override
    public boolean equals( Object obj )
    {
        if( this == obj ) return true;
        if( obj == null ) return false;
        // The instanceof check also rejects null, so the earlier null test only short-circuits.
        if( !( obj instanceof MtsVector ) ) return false;
        MtsVector other = (MtsVector) obj;
        
        return Objects.equals( _vector , other._vector );
    }
    
    @Override
    public String toString()
    {
        //@formatter:off
        return String.format( "%s[%.2f,%.2f,%.2f]" ,
                              TYPE.getName(),
                              _vector.field_72450_a,
                              _vector.field_72448_b,
                              _vector.field_72449_c );
        //@formatter:on
    }
    
    @Override
    protected final MtsValue multiplyWith( MtsNumber number )
    {
        // Receives an already-typed MtsNumber, so no argument check is needed, unlike multiplyBy.
        return scale( number.toJavaDouble() );
    }
    
    @Override
    public final MtsValue multiplyBy( MtsValue value )
    {
        // Fails through MtsCheck.checkNumber when the operand is not a number, so
        // vector-times-vector is not accepted here.
        return scale( MtsCheck.checkNumber( value ) );
    }
    
    /**
     * The operand is turned into a vector in one of three ways: as a table, as varargs, or as any
     * other value. Varargs are read from their index 0, and the other paths report a bad operand at
     * argument index 1. This vector is always the left-hand side.
     */
    @Override
    public final MtsValue substract( MtsValue value )
    {
        if( value.isTable() )
        {
            // The extra true flag is passed only on the table path; the third path has no flag,
            // and the varargs path uses the varargs overload.
            return MtsVector.of( _vector.func_178788_d( ScriptApiCheck.checkVector( value , 1 , true )._vector ) );
        }
        if( value.isVarArgs() )
        {
            return MtsVector.of( _vector.func_178788_d( ScriptApiCheck.checkVector( (MtsVarargs) value , 0 )._vector ) );
        }
        // Any value that is neither table nor varargs goes through the single-value check at index
        // 1.
        MtsVector other = ScriptApiCheck.checkVector( value , 1 );
        return MtsVector.of( _vector.func_178788_d( other._vector ) );
    }
    
    @Override
    public final MtsValue add( MtsValue value )
    {
        if( value.isTable() )
        {
            // The argument is already an MtsVector, so this resolves at compile time to the
            // private add overload instead of recursing into this method.
            return add( ScriptApiCheck.checkVector( value , 1 , true ) );
        }
        if( value.isVarArgs() )
        {
            // Mirrors substract: varargs are read from index 0, table and other values from index
            // 1.
            return add( ScriptApiCheck.checkVector( (MtsVarargs) value , 0 ) );
        }
        
        return add( ScriptApiCheck.checkVector( value , 1 ) );
    }
}
