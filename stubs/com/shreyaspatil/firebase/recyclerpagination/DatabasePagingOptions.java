// Stand-in for the Firebase paging adapter library (not served here; see
// FirebaseRecyclerPagingAdapter): what to page, how, and as which model.
package com.shreyaspatil.firebase.recyclerpagination;

import androidx.lifecycle.LifecycleOwner;
import androidx.paging.PagedList;

import com.google.firebase.database.Query;

public class DatabasePagingOptions<T> {

    final Query query;
    final PagedList.Config config;
    final Class<T> modelClass;
    final LifecycleOwner owner;

    private DatabasePagingOptions(Builder<T> builder) {
        query = builder.query;
        config = builder.config;
        modelClass = builder.modelClass;
        owner = builder.owner;
    }

    public static class Builder<T> {
        private Query query;
        private PagedList.Config config;
        private Class<T> modelClass;
        private LifecycleOwner owner;

        /** The pages are delivered while this owner is started. */
        public Builder<T> setLifecycleOwner(LifecycleOwner owner) {
            this.owner = owner;
            return this;
        }

        public Builder<T> setQuery(Query query, PagedList.Config config, Class<T> modelClass) {
            this.query = query;
            this.config = config;
            this.modelClass = modelClass;
            return this;
        }

        public DatabasePagingOptions<T> build() {
            return new DatabasePagingOptions<>(this);
        }
    }
}
