/*
 * Gson fills these holders by reflection from the weather JSON: a current block with temperature
 * and felt temperature, and an air quality block. A field stays null when its key is absent, so
 * callers check each level before going deeper.
 */
package com.torteren.replacement.assistant.entity;

/**
 * Weather answer filled by Gson; field names match the JSON keys. Values are read as strings.
 */
public class XmWeatherModel {
    private CurrentModel current;
    private AqiModel aqi;

    public CurrentModel getCurrent() {
        return current;
    }

    public AqiModel getAqi() {
        return aqi;
    }

    public static class CurrentModel {
        private TemperatureModel temperature;
        private FeelsLikeModel feelsLike;

        public TemperatureModel getTemperature() {
            return temperature;
        }

        public FeelsLikeModel getFeelsLike() {
            return feelsLike;
        }

        public static class TemperatureModel {
            private String unit;
            private String value;

            public String getUnit() {
                return unit;
            }

            /**
             * The value is kept as text, so a caller needing a number parses it, e.g. "23" to 23.
             */
            public String getValue() {
                return value;
            }
        }
    }

    /** Same keys as the current temperature. */
    public static class FeelsLikeModel extends CurrentModel.TemperatureModel {
    }

    public static class AqiModel {
        private String co;

        public String getCo() {
            return co;
        }
    }
}
