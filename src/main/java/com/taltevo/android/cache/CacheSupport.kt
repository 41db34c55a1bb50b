package com.taltevo.android.cache

import android.content.Context
import com.google.gson.Gson
import com.taltevo.rest.group.GroupDTO
import com.taltevo.rest.user.UserInfo

private val gson = Gson()

private fun prefs(context: Context, name: String) = context.getSharedPreferences(name, Context.MODE_PRIVATE)

/** The user's groups, kept on the device by group id. */
object GroupCacheSupport {
    /** What a group sync calls for each group it gets. */
    @JvmStatic
    fun update(context: Context, group: GroupDTO) =
        prefs(context, "group_cache").edit().putString(group.id.toString(), gson.toJson(group)).apply()

    @JvmStatic
    fun getByGroupId(context: Context, id: Long): GroupDTO? =
        prefs(context, "group_cache").getString(id.toString(), null)?.let { gson.fromJson(it, GroupDTO::class.java) }
}

/** The signed-in user, kept on the device. */
object UserCacheSupport {
    /** What sign-in calls. */
    @JvmStatic
    fun update(context: Context, user: UserInfo) =
        prefs(context, "user_cache").edit().putString("user", gson.toJson(user)).apply()

    @JvmStatic
    fun get(context: Context): UserInfo =
        prefs(context, "user_cache").getString("user", null)?.let { gson.fromJson(it, UserInfo::class.java) } ?: UserInfo()
}
