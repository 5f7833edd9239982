/*
 * Keeps the fragment's subProductChecked list in step with the sub-product checkboxes, whose tag
 * holds their list index as text, and stops the last checked box from being cleared.
 */
package app.cart.listeners;

import android.widget.CompoundButton;

/**
 * Toggles subproduct check list.
 */
public final class SubProductCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CatalogueFragment fragment;
    public SubProductCheckListener(CatalogueFragment fragment) { this.fragment = fragment; }
    @Override public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            int index;
            index = Integer.parseInt(compoundButton.getTag().toString());
            fragment.subProductChecked.set(index, b);
        } else {
            // Unchecking is accepted only when more than one entry is still true; otherwise the
            // box is re-checked, which fires this listener again with true and sets the same entry
            // back to true. Example: [true, false] with index 0 unchecked gives counter 1, so the
            // box is re-checked.
            int counter=0;
            // first perform checking and then uncheck
            for( int i = 0 ; i < fragment.subProductChecked.size() ; i++)
            {
                if(fragment.subProductChecked.get(i)){
                    counter++;
                }
            }
            if (counter>1)
            {
                int index;
                index = Integer.parseInt(compoundButton.getTag().toString());
                fragment.subProductChecked.set(index, b);
            }else {
                compoundButton.setChecked(true);
            }
        }
    }
}
