package com.pellalix.core;

/**
 * Exposes the current user id and company id.
 */
public interface UserContext {
   
    long getUserId();
    long getCompanyId();
}
