/*
 * A fixed table of twelve records, each holding three strings: a two-digit index, a month.day date
 * range and a sign name. getData rebuilds the whole table on every call.
 */
package com.torteren.replacement.assistant.entity;

import java.util.ArrayList;
import java.util.List;

public class XingZuoModel {
        /**
         * The fields are public and mutable. The constructor stores its arguments as given, with
         * no checks for null or format.
         */
        public String title1, title2, title3;

        public XingZuoModel(String title1, String title2, String title3) {
            this.title1 = title1;
            this.title2 = title2;
            this.title3 = title3;
        }

        /**
         * Each call returns a new ArrayList, so a caller can sort or trim its copy without
         * changing what later callers get. Entries are in title1 order, from "01" to "12".
         */
        public static List<XingZuoModel> getData() {
            List<XingZuoModel> xingZuoModels = new ArrayList<>();
            xingZuoModels.add(new XingZuoModel("01", "1.20-2.18", "水瓶座"));
            xingZuoModels.add(new XingZuoModel("02", "2.19-3.20", "双鱼座"));
            xingZuoModels.add(new XingZuoModel("03", "3.21-4.19", "白羊座"));
            xingZuoModels.add(new XingZuoModel("04", "4.20-5.20", "金牛座"));
            xingZuoModels.add(new XingZuoModel("05", "5.21-6.21", "双子座"));
            xingZuoModels.add(new XingZuoModel("06", "6.22-7.22", "巨蟹座"));
            xingZuoModels.add(new XingZuoModel("07", "7.23-8.22", "狮子座"));
            xingZuoModels.add(new XingZuoModel("08", "8.23-9.22", "处女座"));
            xingZuoModels.add(new XingZuoModel("09", "9.23-10.23", "天秤座"));
            xingZuoModels.add(new XingZuoModel("10", "10.24-11.22", "天蝎座"));
            xingZuoModels.add(new XingZuoModel("11", "11.23-12.21", "射手座"));
            // This is the only range that wraps past the year end (12.22 to 1.19), so code
            // comparing dates against title2 cannot assume the start is earlier than the end.
            xingZuoModels.add(new XingZuoModel("12", "12.22-1.19", "摩羯座"));
            return xingZuoModels;
        }
    }
