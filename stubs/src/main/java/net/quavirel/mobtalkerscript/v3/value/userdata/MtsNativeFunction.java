// Stand-in for the script runtime: marks a static method that scripts can call, under the given
// name or else the method's own.
package net.quavirel.mobtalkerscript.v3.value.userdata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.METHOD )
public @interface MtsNativeFunction
{
    String value() default "";
}
