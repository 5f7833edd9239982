package app.diff;

import androidx.recyclerview.widget.DiffUtil;

import com.evravan.jewelflowpro.common.models.ProductRecord;

import java.util.Objects;

/**
 * Tells the list differ which selection rows stand for the same record: key 0 matches rows by
 * name (the value a selection is kept by), any other key by code. Rows with equal name, code and
 * quantity show the same content.
 */
public final class ItemComparator extends DiffUtil.ItemCallback<ProductRecord> {

    public final int key;

    public ItemComparator(int key) {
        this.key = key;
    }

    @Override
    public boolean areItemsTheSame(ProductRecord oldItem, ProductRecord newItem) {
        return key == 0 ? Objects.equals(oldItem.name, newItem.name) : Objects.equals(oldItem.code, newItem.code);
    }

    @Override
    public boolean areContentsTheSame(ProductRecord oldItem, ProductRecord newItem) {
        return Objects.equals(oldItem.name, newItem.name)
                && Objects.equals(oldItem.code, newItem.code)
                && oldItem.quantity == newItem.quantity;
    }
}
