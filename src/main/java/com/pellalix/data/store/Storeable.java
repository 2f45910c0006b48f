package com.pellalix.data.store;

import com.pellalix.system.Identifiable;

import java.util.Set;

/**
 * Storeable
 * 
 * Represents a model of a data store entity.
 * All objects that are required to have a database representation should implement 
 * this interface.
 */
public interface Storeable extends Identifiable
{
	
	/**
	 * Fills the given set with every stored item; DatabaseStore calls this on an instance built
	 * with id -1.
	 */
	public <T> void refreshStore(Set<T> items);
	
	/**
	 * The store argument is the Store that is doing the delete, insert or commit.
	 */
	public void delete(Object store);
	
	public void insert(Object store);
	
	public void commit(Object store);
	
}
