/*
 * Marker annotation with no members, kept at runtime so it can be found by reflection.
 */
package com.pellalix.data.binding.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FieldProvider {
}
