/*
 * Pairs a name with a value and keeps the LabelledValueSource given at construction in the
 * package-visible dataSource field.
 */
package com.weldelio.software.justreminder.helpers;

public class LabelledValue {
    private String name;
    private String value;
    final LabelledValueSource dataSource;

    public LabelledValue(LabelledValueSource db, String name, String value) {
        dataSource = db;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
