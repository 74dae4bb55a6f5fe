/*
 * Holds a server reply: a code to compare against the three constants, msg, and a nested obj
 * carrying privContent.
 */
package com.torteren.replacement.assistant.entity;

public class PolicyModel {
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public static final int ERRORCODE = 0;

    public int code;
    public String msg;
    public PolicyModel.Obj obj;

    public static class Obj {
        public String privContent;
    }
}
