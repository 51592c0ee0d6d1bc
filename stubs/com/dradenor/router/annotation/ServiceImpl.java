// Stand-in for the maker's service-registry annotation (com.dradenor.router.annotation): marks the
// class that ServiceFactory hands out for the given interface.
package com.dradenor.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
    Class<?> value();
}
