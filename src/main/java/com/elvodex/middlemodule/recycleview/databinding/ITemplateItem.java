package com.elvodex.middlemodule.recycleview.databinding;

/**
 * An item built from a CMS template: the template it stands for and the filling of its fields from
 * the template's JSON data.
 */
public interface ITemplateItem extends IItem {
    int getTemplateID();

    void bindData(String data);
}
