package com.pellalix.data;

import java.util.Comparator;

/**
 * Orders documents by their sort priority, then by name (documents without a name first)
 */
public class IDocumentComparator implements Comparator<IDocument> {

    @Override
    public int compare(IDocument o1, IDocument o2) {
        int result = Integer.compare(o1.getSortPriority(), o2.getSortPriority());
        if (result != 0) {
            return result;
        }
        return Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(o1.getName(), o2.getName());
    }
}
