/*
 * Holds the handlers handleResult picks from; each is a no-op until set.
 */
package com.jalrevo.lib.net.suspend

import com.jalrevo.lib.net.exception.ServerException

class ResultCallback<T> {

    var onSuccess: (T) -> Unit = {}
    var onError: (ServerException) -> Unit = {}
    var onEmpty: () -> Unit = {}
    var onLoading: () -> Unit = {}
}
