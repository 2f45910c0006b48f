package com.pellalix.data;

import java.util.List;

/**
 * Interface popisujici co se pouziva k filtrovani. Vse zakladajici se na Objectu
 */
public interface Filterable {

    public void addFilterRule(FilterRule e);

    public void removeFilterRule(int identify);

    /**
     * Raw list, so this interface fixes no element type.
     */
    public List getFilters();

    public void removeAllRules();
}
