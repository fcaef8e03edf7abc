package com.draradex.kotlin.core.data.dao;

import com.draradex.kotlin.core.data.entity.SearchHistory;

import unnamed.Continuation2;

// Suspend-style DAO: the last argument is the coroutine continuation.
public interface SearchDao {
   Object deleteAll(Continuation2 continuation);

   /**
    * Like every method here, the result may arrive through the continuation rather than the return
    * value.
    */
   Object getAll(Continuation2 continuation);

   Object getByKeywords(String keywords, Continuation2 continuation);

   Object insert(SearchHistory searchHistory, Continuation2 continuation);

   Object delete(SearchHistory searchHistory, Continuation2 continuation);
}
