package com.quararex.auth;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseRef {
	 SQLiteDatabase database;
	 int refCount;

    public DatabaseRef(SQLiteDatabase database) {
        this.database = database;
        this.refCount = 1;
    }

    final void acquire() {
        this.refCount++;
    }

    final void release() {
        this.refCount--;
    }

    @Override
    public String toString() {
        return "[" + this.database.getPath() + "," + this.refCount + "]";
    }
}
