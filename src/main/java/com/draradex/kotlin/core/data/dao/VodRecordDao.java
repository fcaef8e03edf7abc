package com.draradex.kotlin.core.data.dao;

import com.draradex.kotlin.core.data.entity.VodRecord;

import kotlin.coroutines.Continuation;

// Suspend-style DAO: the last argument is the coroutine continuation.
public abstract interface VodRecordDao {
   public abstract Object insert(VodRecord record, Continuation continuation);

   /**
    * Same count parameter as getAll, with an added api filter.
    */
   public abstract Object getAllByApi(String api, int count, Continuation continuation);

   public abstract Object getAll(int count, Continuation continuation);

   public abstract Object deleteAll(Continuation continuation);

   public abstract Object getVodRecord(String key, String vodId, Continuation continuation);

   /**
    * Takes a limit rather than a count. It is a separate call from reserver, which takes a count.
    */
   public abstract Object getOldRecords(int limit, Continuation continuation);

   public abstract Object getCount(Continuation continuation);

   public abstract Object reserver(int count, Continuation continuation);

   public abstract Object deleteDuplicates(Continuation continuation);

   public abstract Object delete(VodRecord record, Continuation continuation);
}
