/*
 * Works out, for one conversation, what kind of messaging access applies and which entity it
 * points at. check reads the session type from the config's message session, starts at UNSUPPORT
 * and upgrades it. Direct sessions are classified by the first participant's numeric channel
 * token. Group sessions look the group up in the local cache and check its kind, privacy and the
 * user's membership. The chosen Access constant carries flags for input and detail access and an
 * icon resource, and callers read the public fields of the returned object.
 */
package com.taltevo.android.message.conversation;

import android.app.Activity;

import com.taltevo.android.R;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.sdk.message.core.client.MessageSessionType;
import com.taltevo.message.rest.messaging.MessageChannel;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupDiscriminator;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.group.GroupPrivacy;
import com.taltevo.rest.user.UserCurrentEntityType;

public class ConversationAccessControl {

    private static final String TAG = ConversationAccessControl.class.getSimpleName();

    /**
     * Always set by check, and UNSUPPORT whenever no rule matches.
     */
    public Access access;
    /**
     * Holds the participant id, the category id or the group id, and stays 0 when check never
     * assigns it.
     */
    public long targetEntityId;
    /**
     * Only set for active enterprise and family groups, and null in every other case.
     */
    public String targetEntityType;

    /**
     * Only assigned on the system branch of direct sessions.
     */
    public boolean hasCategoryId = false;

    /**
     * A detailResId of 0 marks the two constants that have no detail icon.
     */
    public enum Access {
        SYSTEM_MESSAGE(0, false, true, 0),
        U2U_MESSAGE(1, true, true, R.drawable.ic_single_member_grey),
        U2G_MESSAGE(2, true, true, R.drawable.ic_group_member_grey),
        UNSUPPORT(3, false, false, 0);

        private int code;
        private boolean inputAccess;
        private boolean detailAccess;
        private int detailResId;

        Access(int code, boolean inputAccess, boolean detailAccess, int detailResId) {
            this.code = code;
            this.inputAccess = inputAccess;
            this.detailAccess = detailAccess;
            this.detailResId = detailResId;
        }

        /**
         * Looks through the constants one by one, so an unknown code such as 7 falls back to
         * UNSUPPORT.
         */
        public static Access fromCode(int code) {
            for (Access value : values()) {
                if (code == value.code)
                    return value;
            }
            return UNSUPPORT;
        }

        public int getCode() {
            return code;
        }

        public boolean isInputAccess() {
            return inputAccess;
        }

        public boolean isDetailAccess() {
            return detailAccess;
        }

        public int getDetailResId() {
            return detailResId;
        }
    }

    public static ConversationAccessControl check(Activity activity, ConversationConfig config) {
        MessageSessionType sessionType = config.messageSession.getSessionType();
        ConversationAccessControl control = new ConversationAccessControl();
        // Sets the default first, so the early return and every unmatched branch report
        // unsupported.
        control.access = Access.UNSUPPORT;

        // A switch on a null enum reference would throw NullPointerException, so a missing type
        // returns here.
        if (sessionType == null) {
            return control;
        }

        ELog.d(TAG, "sessionType = " + sessionType);
        switch (sessionType) {
            case U2U_SESSION: {
                // Only the first participant is considered
                for (MessageChannel messageChannel : config.messageSession.getParticipants()) {
                    // Long.parseLong throws NumberFormatException for a non-numeric token, and
                    // nothing here catches it.
                    long id = Long.parseLong(messageChannel.getChannelToken());
                    // Ids up to the highest access code are treated as system senders
                    if (id < Access.UNSUPPORT.getCode() + 1) {
                        // UNSUPPORT's code is 3, so the bound is 4: tokens 0 to 3, and any
                        // negative token, take this branch, while token 4 is an ordinary user.
                        control.access = Access.SYSTEM_MESSAGE;
                        control.hasCategoryId = !isCategoryIdEmpty(config.messageSession.getCategoryId());
                        // When the category id parses, for example "12", the target becomes 12.
                        // Otherwise it is the sender's own id.
                        control.targetEntityId = (!isCategoryIdEmpty(config.messageSession.getCategoryId())) ? Long.parseLong(config.messageSession.getCategoryId()) : id;
                    } else {
                        control.access = Access.U2U_MESSAGE;
                        control.targetEntityId = id;
                    }
                    // An empty participant list skips the loop entirely and keeps UNSUPPORT.
                    break;
                }
                break;
            }
            case GROUP_SESSION: {
                MessageChannel messageChannel = config.messageSession.getParticipants().get(0);
                // The first participant's token serves as the group id for the cache lookup.
                long id = Long.parseLong(messageChannel.getChannelToken());
                GroupDTO groupDTO = GroupCacheSupport.getByGroupId(activity, id);
                // A cache miss leaves UNSUPPORT with targetEntityId at 0.
                if (groupDTO != null) {
                    if (groupDTO.getDiscriminator() != null) {
                        // Set before the kind is checked, so inactive or unsupported groups still
                        // report their id.
                        control.targetEntityId = id;
                        GroupDiscriminator discriminator = GroupDiscriminator.fromCode(groupDTO.getDiscriminator());
                        switch (discriminator) {
                            case ENTERPRISE:
                                // Membership status is compared only after its null check.
                                if (groupDTO.getMemberStatus() != null && groupDTO.getMemberStatus() == GroupMemberStatus.ACTIVE.getCode()) {
                                    control.access = Access.U2G_MESSAGE;
                                    control.targetEntityType = UserCurrentEntityType.ENTERPRISE.getCode();
                                }
                                break;
                            case GROUP:
                                // Ordinary groups need both a private flag and active membership.
                                // Public groups stay UNSUPPORT, and no entity type is set.
                                if (groupDTO.getPrivateFlag() != null && GroupPrivacy.PRIVATE == GroupPrivacy.fromCode(groupDTO.getPrivateFlag())
                                        && groupDTO.getMemberStatus() != null && groupDTO.getMemberStatus() == GroupMemberStatus.ACTIVE.getCode()) {
                                    control.access = Access.U2G_MESSAGE;
                                }
                                break;
                            case FAMILY:
                                if (groupDTO.getMemberStatus() != null && groupDTO.getMemberStatus() == GroupMemberStatus.ACTIVE.getCode()) {
                                    control.access = Access.U2G_MESSAGE;
                                    control.targetEntityType = UserCurrentEntityType.FAMILY.getCode();
                                }
                                break;
                            case COMMUNITY_BULLETIN:
                                // Bulletins get the system access, whose input flag is false.
                                control.access = Access.SYSTEM_MESSAGE;
                                break;
                            default:
                                control.access = Access.UNSUPPORT;
                                break;
                        }
                    } else {
                        ELog.e(TAG, "discriminator null");
                    }
                }
                break;
            }
        }

        return control;
    }

    /**
     * Returns true whenever the value fails to parse as a long, which covers null, empty and
     * non-numeric text. A value such as "0" counts as present.
     */
    private static boolean isCategoryIdEmpty(String categoryId) {
        Long longCategoryId = null;
        // Each failed parse prints a stack trace.
        try { longCategoryId = Long.parseLong(categoryId); } catch (Exception e) { e.printStackTrace(); }
        if (longCategoryId == null) {
            return true;
        }
        return false;
    }

}
