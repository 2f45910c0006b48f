/*
 * Immutable holder of a Long id, tagged with a type parameter S that its body never uses, and
 * created only through id().
 */
package com.pellalix.data;

public class TypeDef<S> {
	public final Long id;

	private TypeDef(Long id) {
		this.id = id;
	}

	public static <S> TypeDef<S> id(Long id) {
		return new TypeDef<>(id);
	}
}
