package com.elvodex.middlemodule.widget.loopview;

/**
 * Confirmed choice of a LoopView wheel: its index, then its text.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);

    void onItemSelected(String item);
}
