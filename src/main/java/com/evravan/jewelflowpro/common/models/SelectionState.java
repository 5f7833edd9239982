package com.evravan.jewelflowpro.common.models;

/**
 * The current collection and product choice, plus loading, edited and saved flags that all start
 * false.
 */
public final class SelectionState {
        public Collection2            collection;
        public Collection2.Product    product;
        public boolean                isLoading = false;
        public boolean isEdited = false;
        public boolean isSaved = false;
    }
