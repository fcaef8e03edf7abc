/*
 * Declares the suspendable operations on Cache entities, which AppDataBase exposes through
 * cacheDao(). These rows are stored in the cache table, whose TEXT key column is the primary key.
 */
package com.draradex.kotlin.core.data.dao;

import com.draradex.kotlin.core.data.entity.Cache;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

// Suspend-style DAO: the last argument is the coroutine continuation.
public interface CacheDao {
   Object save(Cache cache, Continuation<? super Unit> continuation);

   Object getCache(String key, Continuation<? super Cache> continuation);

   Object delete(Cache cache, Continuation<? super Unit> continuation);

   Object update(Cache cache, Continuation<? super Unit> continuation);

   Object deleteAll(Continuation<? super Unit> continuation);

   Object deleteByKeyPrefix(String keyPrefix, Continuation<? super Unit> continuation);
}
