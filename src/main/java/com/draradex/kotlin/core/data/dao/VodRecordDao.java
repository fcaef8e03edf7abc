/*
 * Declares the suspendable operations on VodRecord entities in the vodRecord table, whose id is an
 * auto-increment primary key and whose updateTime is NOT NULL. Reads return single records or
 * lists, and getAll and getAllByApi take an int count.
 */
package com.draradex.kotlin.core.data.dao;

import com.draradex.kotlin.core.data.entity.VodRecord;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

// Suspend-style DAO: the last argument is the coroutine continuation.
public abstract interface VodRecordDao {
   public abstract Object insert(VodRecord record, Continuation<? super Unit> continuation);

   public abstract Object getAllByApi(String api, int count, Continuation<? super List<VodRecord>> continuation);

   public abstract Object getAll(int count, Continuation<? super List<VodRecord>> continuation);

   public abstract Object deleteAll(Continuation<? super Unit> continuation);

   public abstract Object getVodRecord(String key, String vodId, Continuation<? super VodRecord> continuation);

   public abstract Object getOldRecords(int limit, Continuation<? super List<VodRecord>> continuation);

   /**
    * getCount, reserver and deleteDuplicates each complete with an Integer rather than Unit.
    */
   public abstract Object getCount(Continuation<? super Integer> continuation);

   public abstract Object reserver(int count, Continuation<? super Integer> continuation);

   public abstract Object deleteDuplicates(Continuation<? super Integer> continuation);

   public abstract Object delete(VodRecord record, Continuation<? super Unit> continuation);
}
