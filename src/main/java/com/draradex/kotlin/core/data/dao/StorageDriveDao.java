package com.draradex.kotlin.core.data.dao;

import com.draradex.kotlin.core.data.entity.StorageDrive;

import kotlin.coroutines.Continuation;

// Suspend-style DAO: the last argument is the coroutine continuation.
public interface StorageDriveDao {
   Object insert(StorageDrive storageDrive, Continuation continuation);

   Object getAll(Continuation continuation);

   /**
    * Deletes by an int index rather than by entity.
    */
   Object delete(int index, Continuation continuation);
}
