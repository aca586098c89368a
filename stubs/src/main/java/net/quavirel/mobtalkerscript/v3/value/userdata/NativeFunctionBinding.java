// Stand-in for the script runtime: binds a class's @MtsNativeFunction methods as function values.
package net.quavirel.mobtalkerscript.v3.value.userdata;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.quavirel.mobtalkerscript.v3.value.MtsFunction;
import net.quavirel.mobtalkerscript.v3.value.MtsTable;
import net.quavirel.mobtalkerscript.v3.value.MtsValue;
import net.quavirel.mobtalkerscript.v3.value.MtsVarargs;

public class NativeFunctionBinding
{
    /** A table of the class's annotated static methods, by the annotation's value or the method's name. */
    public static MtsTable bind( Class<?> c )
    {
        MtsTable table = new MtsTable();
        for( Method method : c.getMethods() )
        {
            MtsNativeFunction a = method.getAnnotation( MtsNativeFunction.class );
            if( ( a == null ) || !Modifier.isStatic( method.getModifiers() ) ) continue;
            table.set( a.value().isEmpty() ? method.getName() : a.value() , new MtsFunction()
            {
                @Override
                public MtsValue call( MtsVarargs args )
                {
                    return invoke( method , args );
                }
            } );
        }
        return table;
    }
    
    /** An MtsVarargs parameter takes all the arguments, otherwise each parameter takes one. */
    private static MtsValue invoke( Method method , MtsVarargs args )
    {
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for( int i = 0 ; i < types.length ; i++ )
        {
            values[i] = ( types[i] == MtsVarargs.class ) ? args : args.get( i );
        }
        try
        {
            return (MtsValue) method.invoke( null , values );
        }
        catch( InvocationTargetException ex )
        {
            if( ex.getCause() instanceof RuntimeException ) throw (RuntimeException) ex.getCause();
            throw new IllegalStateException( ex.getCause() );
        }
        catch( IllegalAccessException ex )
        {
            throw new IllegalStateException( ex );
        }
    }
}
