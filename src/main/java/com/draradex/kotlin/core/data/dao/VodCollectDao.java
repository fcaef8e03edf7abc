package com.draradex.kotlin.core.data.dao;

import com.draradex.kotlin.core.data.entity.VodCollect;

import kotlin.coroutines.Continuation;

// Suspend-style DAO: the last argument is the coroutine continuation.
public interface VodCollectDao {
   Object insert(VodCollect vodCollect, Continuation continuation);

   /**
    * The overloads differ only in parameter types: int index, entity, or source key with vodId.
    */
   Object delete(int index, Continuation continuation);

   Object getVodCollect(String sourceKey, String vodId, Continuation continuation);

   Object getAll(Continuation continuation);

   Object getAllByApi(String api, Continuation continuation);

   Object getVodCollect(int index, Continuation continuation);

   Object deleteAll(Continuation continuation);

   Object delete(VodCollect vodCollect, Continuation continuation);
}
