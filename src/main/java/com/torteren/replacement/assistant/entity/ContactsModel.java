package com.torteren.replacement.assistant.entity;

/**
 * One entry of the received contacts JSON, filled by Gson. content is the phone number.
 */
public class ContactsModel {
    private String content;

    public String getContent() {
        return content;
    }
}
