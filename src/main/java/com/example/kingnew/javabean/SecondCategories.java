package com.example.kingnew.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * Second-level goods category with its third levels.
 */
public class SecondCategories implements Serializable {
    private String categoryId, name, description;
    private List<ThridCategories> subCategorys;

    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public List<ThridCategories> getSubCategorys() { return subCategorys; }
    public void setSubCategorys(List<ThridCategories> subCategorys) { this.subCategorys = subCategorys; }
}
