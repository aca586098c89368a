// Stand-in for the game's immutable 3D vector, with the members the mod calls.
package net.minecraft.util;

public class Vec3
{
    public final double field_72450_a;
    public final double field_72448_b;
    public final double field_72449_c;
    
    public Vec3( double x , double y , double z )
    {
        field_72450_a = x;
        field_72448_b = y;
        field_72449_c = z;
    }
    
    /** Adds the components. */
    public Vec3 func_72441_c( double x , double y , double z )
    {
        return new Vec3( field_72450_a + x , field_72448_b + y , field_72449_c + z );
    }
    
    /** Subtracts the components. */
    public Vec3 func_178786_a( double x , double y , double z )
    {
        return func_72441_c( -x , -y , -z );
    }
    
    /** Adds a vector. */
    public Vec3 func_178787_e( Vec3 v )
    {
        return func_72441_c( v.field_72450_a , v.field_72448_b , v.field_72449_c );
    }
    
    /** Subtracts a vector. */
    public Vec3 func_178788_d( Vec3 v )
    {
        return func_178786_a( v.field_72450_a , v.field_72448_b , v.field_72449_c );
    }
    
    /** Length. */
    public double func_72433_c()
    {
        return Math.sqrt( func_72430_b( this ) );
    }
    
    /** Dot product. */
    public double func_72430_b( Vec3 v )
    {
        return field_72450_a * v.field_72450_a + field_72448_b * v.field_72448_b + field_72449_c * v.field_72449_c;
    }
    
    /** Cross product. */
    public Vec3 func_72431_c( Vec3 v )
    {
        return new Vec3( field_72448_b * v.field_72449_c - field_72449_c * v.field_72448_b ,
                         field_72449_c * v.field_72450_a - field_72450_a * v.field_72449_c ,
                         field_72450_a * v.field_72448_b - field_72448_b * v.field_72450_a );
    }
    
    /** Unit vector; a vector of (near) zero length gives the zero vector. */
    public Vec3 func_72432_b()
    {
        double length = func_72433_c();
        return length < 1.0E-4 ? new Vec3( 0 , 0 , 0 )
                : new Vec3( field_72450_a / length , field_72448_b / length , field_72449_c / length );
    }
    
    /** Square distance. */
    public double func_72436_e( Vec3 v )
    {
        Vec3 d = func_178788_d( v );
        return d.func_72430_b( d );
    }
    
    @Override
    public boolean equals( Object obj )
    {
        if( !( obj instanceof Vec3 ) ) return false;
        Vec3 v = (Vec3) obj;
        return ( field_72450_a == v.field_72450_a ) && ( field_72448_b == v.field_72448_b ) && ( field_72449_c == v.field_72449_c );
    }
    
    @Override
    public int hashCode()
    {
        // + 0.0 makes -0.0 hash as 0.0, which it equals
        return java.util.Objects.hash( field_72450_a + 0.0 , field_72448_b + 0.0 , field_72449_c + 0.0 );
    }
}
