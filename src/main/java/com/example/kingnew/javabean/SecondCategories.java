/*
 * Middle level of the category tree: inherits id, name and description and adds a replaceable list
 * of leaf categories.
 */
package com.example.kingnew.javabean;

import java.util.List;

/**
 * Second-level goods category with its third levels.
 */
public class SecondCategories extends ThridCategories {
    private List<ThridCategories> subCategorys;

    public List<ThridCategories> getSubCategorys() { return subCategorys; }
    public void setSubCategorys(List<ThridCategories> subCategorys) { this.subCategorys = subCategorys; }
}
