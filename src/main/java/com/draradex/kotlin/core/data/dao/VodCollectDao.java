/*
 * Declares the suspendable operations on VodCollect entities in the vodCollect table, whose id is
 * an auto-increment primary key. getVodCollect is overloaded to take either a sourceKey and vodId
 * pair or an int, and delete to take either an int or an entity.
 */
package com.draradex.kotlin.core.data.dao;

import com.draradex.kotlin.core.data.entity.VodCollect;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

// Suspend-style DAO: the last argument is the coroutine continuation.
public interface VodCollectDao {
   Object insert(VodCollect vodCollect, Continuation<? super Unit> continuation);

   Object delete(int index, Continuation<? super Unit> continuation);

   Object getVodCollect(String sourceKey, String vodId, Continuation<? super VodCollect> continuation);

   Object getAll(Continuation<? super List<VodCollect>> continuation);

   Object getAllByApi(String api, Continuation<? super List<VodCollect>> continuation);

   Object getVodCollect(int index, Continuation<? super VodCollect> continuation);

   Object deleteAll(Continuation<? super Unit> continuation);

   Object delete(VodCollect vodCollect, Continuation<? super Unit> continuation);
}
