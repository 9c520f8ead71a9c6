package com.example.kingnew.javabean;

import java.util.List;

/**
 * First-level goods category with its second levels ({"categorys":[...]} from the server).
 */
public class FirstCategories extends ThridCategories {
    private List<SecondCategories> subCategorys;

    public List<SecondCategories> getSubCategorys() { return subCategorys; }
    public void setSubCategorys(List<SecondCategories> subCategorys) { this.subCategorys = subCategorys; }
}
