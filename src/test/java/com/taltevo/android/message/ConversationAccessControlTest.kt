/*
 * Checks how ConversationAccessControl classifies a session. Each case builds a ConversationConfig
 * with one participant and compares the access, the target entity id, the target entity type and
 * whether a category id was used. Group cases first write the group through GroupCacheSupport, so
 * the check reads it from the device cache.
 */
package com.taltevo.android.message

import android.app.Activity
import com.taltevo.android.cache.GroupCacheSupport
import com.taltevo.android.message.conversation.ConversationAccessControl
import com.taltevo.android.message.conversation.ConversationAccessControl.Access
import com.taltevo.android.message.conversation.ConversationConfig
import com.taltevo.android.sdk.message.core.client.MessageSession
import com.taltevo.android.sdk.message.core.client.MessageSessionType
import com.taltevo.message.rest.messaging.MessageChannel
import com.taltevo.rest.group.GroupDTO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConversationAccessControlTest {
    /**
     * A real Activity gives both the check and the cache a Context.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).create().get()

    /**
     * Only one participant token is set. The result is flattened into a list so that one
     * assertEquals covers all four fields.
     */
    private fun check(type: MessageSessionType?, token: String, categoryId: String? = null) = ConversationAccessControl.check(
        activity, ConversationConfig(MessageSession(type, listOf(MessageChannel(token)), categoryId))
    ).run { listOf(access, targetEntityId, targetEntityType, hasCategoryId) }

    /**
     * memberStatus defaults to 3, the active code.
     */
    private fun group(id: Long, discriminator: String, privateFlag: Byte? = null, memberStatus: Byte? = 3): List<Any?> {
        GroupCacheSupport.update(activity, GroupDTO().also {
            it.id = id
            it.discriminator = discriminator
            it.privateFlag = privateFlag
            it.memberStatus = memberStatus
        })
        return check(MessageSessionType.GROUP_SESSION, id.toString())
    }

    @Test
    fun userToUser() = assertEquals(listOf(Access.U2U_MESSAGE, 1001L, null, false), check(MessageSessionType.U2U_SESSION, "1001"))

    @Test
    fun systemAndGroupSessions() {
        // With a category id the target becomes that id (15) instead of the token (2), and
        // hasCategoryId is true.
        assertEquals(listOf(Access.SYSTEM_MESSAGE, 15L, null, true), check(MessageSessionType.U2U_SESSION, "2", "15"))
        assertEquals(listOf(Access.SYSTEM_MESSAGE, 2L, null, false), check(MessageSessionType.U2U_SESSION, "2"))
        assertEquals(listOf(Access.U2G_MESSAGE, 7L, "enterprise", false), group(7, "enterprise"))
        // A plain group is accepted only when private (flag 1) and gets no entity type; flag 0
        // gives UNSUPPORT.
        assertEquals(listOf(Access.U2G_MESSAGE, 8L, null, false), group(8, "group", privateFlag = 1))
        assertEquals(listOf(Access.UNSUPPORT, 9L, null, false), group(9, "group", privateFlag = 0))
        assertEquals(listOf(Access.U2G_MESSAGE, 10L, "family", false), group(10, "family"))
        // A bulletin group with no member status still counts as a system message.
        assertEquals(Access.SYSTEM_MESSAGE, group(11, "community_bulletin", memberStatus = null)[0])
        // Group 12 was not cached, so the check reports UNSUPPORT with target 0.
        assertEquals(listOf(Access.UNSUPPORT, 0L, null, false), check(MessageSessionType.GROUP_SESSION, "12"))
        // A null session type is unsupported.
        assertEquals(Access.UNSUPPORT, check(null, "1001")[0])
    }
}
