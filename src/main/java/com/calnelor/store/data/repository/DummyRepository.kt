/*
 * Fetches the dummy list for an id by wrapping the id in DummyRequest and unwrapping the reply's
 * data field.
 */
package com.calnelor.store.data.repository

import com.calnelor.store.data.model.Dummy
import com.calnelor.store.data.remote.NetworkService
import com.calnelor.store.data.remote.request.DummyRequest

import io.reactivex.Single

import javax.inject.Inject

class DummyRepository @Inject constructor(private val networkService: NetworkService) {

    /**
     * map keeps only the reply's data; an error from the call passes through map unchanged to the
     * subscriber.
     */
    fun fetchDummy(id: String): Single<List<Dummy>> =
        networkService.doDummyCall(DummyRequest(id)).map { it.data }
}
