package com.example.kingnew.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * First-level goods category with its second levels ({"categorys":[...]} from the server).
 */
public class FirstCategories implements Serializable {
    private String categoryId, name, description;
    private List<SecondCategories> subCategorys;

    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public List<SecondCategories> getSubCategorys() { return subCategorys; }
    public void setSubCategorys(List<SecondCategories> subCategorys) { this.subCategorys = subCategorys; }
}
