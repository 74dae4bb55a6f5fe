/** Stand-in for the wheel picker library's county entity (not served by any registry here): only the members this app calls. */
package com.github.gzuliyujiang.wheelpicker.entity;

public class CountyEntity {
    private final String name;

    public CountyEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
