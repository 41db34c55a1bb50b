/*
 * Describes a message session by its type, its participant channels and an optional category id.
 */
package com.taltevo.android.sdk.message.core.client

import com.taltevo.message.rest.messaging.MessageChannel

enum class MessageSessionType { U2U_SESSION, GROUP_SESSION }

class MessageSession(
    val sessionType: MessageSessionType?,
    val participants: List<MessageChannel>,
    val categoryId: String? = null
)
