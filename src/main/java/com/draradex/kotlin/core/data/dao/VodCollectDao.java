package com.draradex.kotlin.core.data.dao;

import com.draradex.kotlin.core.data.entity.VodCollect;

import unnamed.Continuation2;

// Suspend-style DAO: the last argument is the coroutine continuation.
public interface VodCollectDao {
   Object insert(VodCollect vodCollect, Continuation2 continuation);

   /**
    * The overloads differ only in parameter types: int index, entity, or source key with vodId.
    */
   Object delete(int index, Continuation2 continuation);

   Object getVodCollect(String sourceKey, String vodId, Continuation2 continuation);

   Object getAll(Continuation2 continuation);

   Object getAllByApi(String api, Continuation2 continuation);

   Object getVodCollect(int index, Continuation2 continuation);

   Object deleteAll(Continuation2 continuation);

   Object delete(VodCollect vodCollect, Continuation2 continuation);
}
