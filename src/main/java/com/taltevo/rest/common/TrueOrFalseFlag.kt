/*
 * Names the byte code 1 that flags use for true.
 */
package com.taltevo.rest.common

enum class TrueOrFalseFlag(val code: Byte) { TRUE(1) }
