/*
 * Declares the suspendable insert, list and delete operations on StorageDrive entities, kept in
 * the storageDrive table with id, name, integer type and configJson columns.
 */
package com.draradex.kotlin.core.data.dao;

import com.draradex.kotlin.core.data.entity.StorageDrive;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

// Suspend-style DAO: the last argument is the coroutine continuation.
public interface StorageDriveDao {
   Object insert(StorageDrive storageDrive, Continuation<? super Unit> continuation);

   Object getAll(Continuation<? super List<StorageDrive>> continuation);

   Object delete(int index, Continuation<? super Unit> continuation);
}
