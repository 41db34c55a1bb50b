/*
 * Models a group as the server sends it and maps its string and byte codes to enums. fromCode
 * returns null for any code it does not know.
 */
package com.taltevo.rest.group

class GroupDTO {
    var id: Long? = null
    var discriminator: String? = null
    var memberStatus: Byte? = null
    var privateFlag: Byte? = null
}

enum class GroupDiscriminator(val code: String) {
    ENTERPRISE("enterprise"), GROUP("group"), FAMILY("family"), COMMUNITY_BULLETIN("community_bulletin");

    companion object {
        @JvmStatic
        fun fromCode(code: String?) = values().firstOrNull { it.code == code }
    }
}

/**
 * The only member status named here is active, code 3.
 */
enum class GroupMemberStatus(val code: Byte) { ACTIVE(3) }

enum class GroupPrivacy(val code: Byte) {
    PRIVATE(1);

    companion object {
        @JvmStatic
        fun fromCode(code: Byte?) = values().firstOrNull { it.code == code }
    }
}
