/*
 * Wraps a response code, a message and a PolicyInfoObjModel that starts non-null.
 */
package com.torteren.replacement.assistant.entity

class PolicyInfoModel {
    var code = 0
    var msg = ""
    var obj = PolicyInfoObjModel()

    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }
}
