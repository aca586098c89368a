// Stand-in for the script runtime: a script value. Operators it does not support are script errors.
package net.quavirel.mobtalkerscript.v3.value;

import net.quavirel.mobtalkerscript.v3.MtsRuntimeException;

public abstract class MtsValue
{
    public static final MtsValue NIL = new MtsValue()
    {
        @Override
        public MtsType getType()
        {
            return MtsType.forName( "nil" );
        }
    };
    
    public abstract MtsType getType();
    
    public boolean isTable()
    {
        return false;
    }
    
    public boolean isVarArgs()
    {
        return false;
    }
    
    public MtsValue add( MtsValue b )
    {
        throw arithmeticError();
    }
    
    public MtsValue substract( MtsValue b )
    {
        throw arithmeticError();
    }
    
    public MtsValue multiplyBy( MtsValue b )
    {
        throw arithmeticError();
    }
    
    /** number * this, for a left operand that is a number. */
    protected MtsValue multiplyWith( MtsNumber a )
    {
        throw arithmeticError();
    }
    
    public MtsValue divideBy( MtsValue b )
    {
        throw arithmeticError();
    }
    
    public MtsValue unaryMinus()
    {
        throw arithmeticError();
    }
    
    /** The length operator. */
    public MtsValue getLength()
    {
        throw new MtsRuntimeException( "attempt to get length of a %s value" , getType().getName() );
    }
    
    private MtsRuntimeException arithmeticError()
    {
        return new MtsRuntimeException( "attempt to perform arithmetic on a %s value" , getType().getName() );
    }
}
