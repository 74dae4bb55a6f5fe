package com.torteren.replacement.assistant.entity;

/**
 * Picture details are shown as rows of title and content.
 */
public class PictureInfoModel {

    public static class Item {
        private final String title;
        private final String content;

        public Item(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
