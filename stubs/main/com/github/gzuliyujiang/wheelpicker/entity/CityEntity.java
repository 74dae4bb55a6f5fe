/** Stand-in for the wheel picker library's city entity (not served by any registry here): only the members this app calls. */
package com.github.gzuliyujiang.wheelpicker.entity;

public class CityEntity {
    private final String name;

    public CityEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
