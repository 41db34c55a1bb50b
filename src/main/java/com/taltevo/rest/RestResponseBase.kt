package com.taltevo.rest

/** The part of every server reply that tells whether the call worked. */
open class RestResponseBase {
    var errorCode: Int? = null
    var errorDescription: String? = null
}

class StringRestResponse : RestResponseBase() {
    var response: String? = null
}
