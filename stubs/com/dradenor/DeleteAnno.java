// Stand-in for the maker's marker annotation (com.dradenor.DeleteAnno): marks a field the maker's
// build tool strips; it has no effect at run time.
package com.dradenor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.TYPE})
public @interface DeleteAnno {
}
