// Stand-in for PowerSpinner's OnSpinnerItemSelectedListener.
package com.skydoves.powerspinner;

public interface f_2<T> {

    /** An item was selected; oldIndex is -1 and oldItem null for the first selection. */
    void a(int oldIndex, T oldItem, int newIndex, T newItem);
}
