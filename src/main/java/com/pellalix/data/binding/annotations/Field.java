/*
 * Runtime-visible, repeatable annotation describing one bound field: its identity, getter and
 * setter names, read-only, export and filter-listing flags, translation and alias strings, and a
 * linked provider class. When several Field annotations sit on one element, they are grouped into
 * a Fields container.
 */
package com.pellalix.data.binding.annotations;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Repeatable(Fields.class)
@Retention(RetentionPolicy.RUNTIME)
public @interface Field {
    long id() default -1L; //Field identity.
    
    String key() default ""; //Fields identity in data and gui grid columns

    String name() default "";
    String getter() default "";
    String setter() default "";
    boolean isReadOnly() default false;
    boolean isExportable() default true;
    boolean useFieldKeyIdAsKey() default false;
    boolean isListedInFilterUI() default true;
    String translationId() default "";
    boolean shouldUseContext() default false;
    String alias() default "";
    Class<?> linkedProvider() default Object.class;
}
