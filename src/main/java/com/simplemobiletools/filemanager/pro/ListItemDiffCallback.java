/*
 * Rows count as the same item when their hashCode values are equal, and as unchanged when their
 * getContentKey values are equal. Both lists are held by reference, not copied.
 */
package com.simplemobiletools.filemanager.pro;

import androidx.recyclerview.widget.DiffUtil;

import com.simplemobiletools.commons.ListItem;

import java.util.List;

/**
 * DiffUtil callback over two ListItem lists.
 */
public class ListItemDiffCallback extends DiffUtil.Callback {

    private final List<ListItem> mOldEmployeeList;
    private final List<ListItem> mNewEmployeeList;

    public ListItemDiffCallback(List<ListItem> oldEmployeeList, List<ListItem> newEmployeeList) {
        mOldEmployeeList = oldEmployeeList;

        mNewEmployeeList = newEmployeeList;

    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ListItem oldProduct = mOldEmployeeList.get(oldItemPosition);
        ListItem newProduct = mNewEmployeeList.get(newItemPosition);

        // DiffUtil calls this only for pairs that areItemsTheSame accepted; differing content keys
        // make that row a change instead of an insert/remove pair.
        return oldProduct.getContentKey().equals(newProduct.getContentKey());
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity rests purely on hashCode, so two items with equal hashes are treated as one
        // row.
        return mOldEmployeeList.get(oldItemPosition).hashCode() == mNewEmployeeList.get(newItemPosition).hashCode();
    }

    @Override
    public int getNewListSize() {
        return mNewEmployeeList.size();
    }

    @Override
    public int getOldListSize() {
        return mOldEmployeeList.size();

    }
}
