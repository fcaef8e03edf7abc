package com.draradex.kotlin.core.data.dao;

import com.draradex.kotlin.core.data.entity.Cache;

import unnamed.Continuation2;

// Suspend-style DAO: the last argument is the coroutine continuation.
public interface CacheDao {
   /**
    * Returns Object because a suspending call may return a suspension marker instead of its
    * result.
    */
   Object save(Cache cache, Continuation2 continuation);

   Object getCache(String key, Continuation2 continuation);

   Object delete(Cache cache, Continuation2 continuation);

   Object update(Cache cache, Continuation2 continuation);

   Object deleteAll(Continuation2 continuation);

   Object deleteByKeyPrefix(String keyPrefix, Continuation2 continuation);
}
