package com.draradex.kotlin.core.data.dao;

import com.draradex.kotlin.core.data.entity.StorageDrive;

import unnamed.Continuation2;

// Suspend-style DAO: the last argument is the coroutine continuation.
public interface StorageDriveDao {
   Object insert(StorageDrive storageDrive, Continuation2 continuation);

   Object getAll(Continuation2 continuation);

   /**
    * Deletes by an int index rather than by entity.
    */
   Object delete(int index, Continuation2 continuation);
}
