// Stand-in for the game's block position: whole-number coordinates.
package net.minecraft.util;

/**
 * Compares by identity here; the game's BlockPos compares coordinates.
 */
public class BlockPos
{
    private final int _x;
    private final int _y;
    private final int _z;
    
    /** Floors each coordinate. */
    public BlockPos( Vec3 v )
    {
        _x = (int) Math.floor( v.field_72450_a );
        _y = (int) Math.floor( v.field_72448_b );
        _z = (int) Math.floor( v.field_72449_c );
    }
    
    public int func_177958_n()
    {
        return _x;
    }
    
    public int func_177956_o()
    {
        return _y;
    }
    
    public int func_177952_p()
    {
        return _z;
    }
}
