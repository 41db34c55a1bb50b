package com.taltevo.android.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Utils {
    /** True for null, empty or blank text. */
    fun isNullString(text: String?) = text.isNullOrBlank()
}

object DateUtils {
    /** As "2026-12-16 09:30". */
    fun changeDate2String3(date: Date): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date)
}
