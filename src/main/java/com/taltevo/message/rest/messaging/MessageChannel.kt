package com.taltevo.message.rest.messaging

/** A party of a message session; its token is the user's or group's id. */
class MessageChannel(val channelToken: String?)
