package com.dradenor.base.data.repository

/**
 * A source of data that holds resources until it is cleared.
 */
interface IRepository {
    /** Frees what the repository holds, such as requests still running. */
    fun onCleared()
}
