package com.obnoro.b2b.model;

/**
 * A product category, with the name of the category it sits under.
 */
public class ProductCategory {

    private String name;
    /**
     * Holds the parent category's name as text, not a ProductCategory object.
     */
    private String parent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }
}
