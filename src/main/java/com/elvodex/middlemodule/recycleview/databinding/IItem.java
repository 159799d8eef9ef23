package com.elvodex.middlemodule.recycleview.databinding;

/**
 * An item of MultiTypeAsyncAdapter: its layout is both the view type and the layout inflated for
 * it, and the item is bound to that layout's variable with the given id.
 */
public interface IItem {
    int getLayoutType();

    int getVariableId();
}
