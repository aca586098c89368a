// Stand-in for the game's six directions, with their unit offsets.
package net.minecraft.util;

public enum EnumFacing
{
    DOWN( 0 , -1 , 0 ),
    UP( 0 , 1 , 0 ),
    NORTH( 0 , 0 , -1 ),
    SOUTH( 0 , 0 , 1 ),
    WEST( -1 , 0 , 0 ),
    EAST( 1 , 0 , 0 );
    
    private final int _x;
    private final int _y;
    private final int _z;
    
    EnumFacing( int x , int y , int z )
    {
        _x = x;
        _y = y;
        _z = z;
    }
    
    public int func_82601_c()
    {
        return _x;
    }
    
    public int func_96559_d()
    {
        return _y;
    }
    
    public int func_82599_e()
    {
        return _z;
    }
}
