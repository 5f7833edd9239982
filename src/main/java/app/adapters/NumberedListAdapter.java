/*
 * Shows a list of strings in a RecyclerView and numbers the rows in descending order, so the first
 * item carries the highest number. Each row holder looks up its label, a container, a second text
 * view and an icon button once. Binding then writes the numbered text into the label and applies
 * the adapter-wide colors to every row.
 */
package app.adapters;

import app.account.callbacks.SwitchTask;
import app.style.SwitchCallback;
import app.async.FormValueWriter;

import app.util.MapUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class NumberedListAdapter extends RecyclerView.Adapter {

    /**
     * getItemCount reads this list's size directly, so the list must be non-null before the
     * RecyclerView asks for a count.
     */
    public ArrayList<String> items;
    /**
     * Applied to each row's container on every bind.
     */
    public int backgroundColor;
    /**
     * Used both as the second text view's color and as the tint of the icon button.
     */
    public int textColor;

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView labelView;
        public final LinearLayout container;
        public final TextView textView;
        public final ImageButton iconButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            TextView label = (TextView) itemView.findViewById(2131364255);
            this.labelView = label;
            // Each helper call takes a theme color key, a view and the row. Its result is cast to
            // the next child view the holder keeps.
            this.container = (LinearLayout) FormValueWriter.setTextColorAndFindView("login_register_fg_color", label, itemView, 2131362041);
            this.textView = (TextView) SwitchCallback.setBackgroundAndFindView("login_register_bg_color", this.container, itemView, 2131362277);
            this.iconButton = (ImageButton) itemView.findViewById(2131362276);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    NumberedListAdapter.this.getClass();
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        ArrayList<String> list = this.items;
        // Numbers count down from the list size. With 3 items, position 0 reads "3. ", position 1
        // reads "2. " and position 2 reads "1. ".
        int number = list.size() - position;
        TextView textView = holder.labelView;
        SwitchTask.appendAndSetText(new StringBuilder().append(number).append(". "), list.get(position), textView);
        int bgColor = this.backgroundColor;
        holder.container.setBackgroundColor(bgColor);
        TextView holderText = holder.textView;
        int color = this.textColor;
        holderText.setTextColor(color);
        holder.iconButton.setColorFilter(color);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ItemViewHolder(MapUtils.inflate(viewGroup, 2131558764, viewGroup, false));
    }

}
