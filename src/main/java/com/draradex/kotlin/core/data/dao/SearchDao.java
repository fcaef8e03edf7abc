/*
 * Declares the suspendable operations on SearchHistory entities, which AppDataBase exposes through
 * searchDao(). They are stored in the t_search table, with an auto-increment id and a non-unique
 * index on searchKeyWords.
 */
package com.draradex.kotlin.core.data.dao;

import com.draradex.kotlin.core.data.entity.SearchHistory;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

// Suspend-style DAO: the last argument is the coroutine continuation.
public interface SearchDao {
   Object deleteAll(Continuation<? super Unit> continuation);

   Object getAll(Continuation<? super List<SearchHistory>> continuation);

   Object getByKeywords(String keywords, Continuation<? super SearchHistory> continuation);

   Object insert(SearchHistory searchHistory, Continuation<? super Unit> continuation);

   Object delete(SearchHistory searchHistory, Continuation<? super Unit> continuation);
}
