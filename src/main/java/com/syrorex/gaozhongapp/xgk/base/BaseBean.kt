/*
 * Holds four nullable strings, code, msg, message and data, and prints each of them in single
 * quotes in toString.
 */
package com.syrorex.gaozhongapp.xgk.base

class BaseBean {
    var code: String? = null
    var msg: String? = null
    var message:String? = null
    var data: String? = null
    override fun toString(): String {
        return "BaseBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", message='" + message + '\'' +
                ", data='" + data + '\'' +
                '}'
    }
}
