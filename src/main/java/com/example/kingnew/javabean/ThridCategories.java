package com.example.kingnew.javabean;

import java.io.Serializable;

/**
 * Third-level goods category (a leaf); name is the key, description the display text.
 * First and second levels extend it with their sub-levels.
 */
public class ThridCategories implements Serializable {
    private String categoryId, name, description;

    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
