package com.cyf.nfcproject.tools

import android.content.Context

/**
 * Key-value settings in one SharedPreferences file. A value is stored with the type it is put
 * with, and read back with the type of the default, so a key must always be put and read with the
 * same type (Boolean, Int or String).
 */
object SPTools {
    private const val FILE_NAME = "config"

    fun put(context: Context, key: String, value: Any) {
        val editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun get(context: Context, key: String, default: Any): Any? {
        val sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return when (default) {
            is Boolean -> sp.getBoolean(key, default)
            is Int -> sp.getInt(key, default)
            else -> sp.getString(key, default.toString())
        }
    }
}
