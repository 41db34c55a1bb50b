/*
 * Types for the signed-in user and the kind of entity in use.
 */
package com.taltevo.rest.user

enum class UserCurrentEntityType(val code: String) { ENTERPRISE("enterprise"), FAMILY("family") }

class UserInfo(var id: Long? = null)
