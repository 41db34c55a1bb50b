/*
 * Carries the MessageSession that a conversation's access check reads.
 */
package com.taltevo.android.message.conversation

import com.taltevo.android.sdk.message.core.client.MessageSession

class ConversationConfig(@JvmField val messageSession: MessageSession)
