/*
 * Annotation kept at runtime that names a Repository class, with RepositoryS as the default.
 */
package com.pellalix.data.annotations;

import com.pellalix.data.Repository;
import com.pellalix.data.RepositoryS;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RepositoryProvider {

    Class<? extends Repository> defaultRepository() default RepositoryS.class;

}
