/*
 * Names collectlib's columns in one fixed array. Inserting or reordering a name shifts every later
 * index; COLLECT_NEWSID, for example, sits at index 7.
 */
package com.galvovex.product.provider;

/**
 * The columns of collectlib in the order the favourites list reads them by index.
 */
public class CollectColumns {

    public static final String[] columns = {
            "_id", "COLLECT_TITLE", "COLLECT_ABSTRACT", "COLLECT_ICON", "COLLECT_MIDDLE", "COLLECT_URL",
            "COLLECT_TIME", "COLLECT_NEWSID", "COLLECT_SHARE_URL", "COLLECT_ATTID", "COLLECT_COLUMNID",
            "COLLECT_ACTIVETIME", "COLLECT_DATATYPE", "COLLECT_EXTPROPERTY"};
}
