package com.draradex.kotlin.core.data.dao;

import com.draradex.kotlin.core.data.entity.SearchHistory;

import kotlin.coroutines.Continuation;

// Suspend-style DAO: the last argument is the coroutine continuation.
public interface SearchDao {
   Object deleteAll(Continuation continuation);

   /**
    * Like every method here, the result may arrive through the continuation rather than the return
    * value.
    */
   Object getAll(Continuation continuation);

   Object getByKeywords(String keywords, Continuation continuation);

   Object insert(SearchHistory searchHistory, Continuation continuation);

   Object delete(SearchHistory searchHistory, Continuation continuation);
}
