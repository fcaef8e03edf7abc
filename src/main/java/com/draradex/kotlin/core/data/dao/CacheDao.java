package com.draradex.kotlin.core.data.dao;

import com.draradex.kotlin.core.data.entity.Cache;

import kotlin.coroutines.Continuation;

// Suspend-style DAO: the last argument is the coroutine continuation.
public interface CacheDao {
   /**
    * Returns Object because a suspending call may return a suspension marker instead of its
    * result.
    */
   Object save(Cache cache, Continuation continuation);

   Object getCache(String key, Continuation continuation);

   Object delete(Cache cache, Continuation continuation);

   Object update(Cache cache, Continuation continuation);

   Object deleteAll(Continuation continuation);

   Object deleteByKeyPrefix(String keyPrefix, Continuation continuation);
}
