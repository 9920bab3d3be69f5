/*
 * Shows a grid of top-up amounts as tappable cells and tracks a single selection by list index.
 * Each bind styles a cell as selected or not by comparing its position with selectedIndex. A tap
 * stores that position, redraws every cell and logs the chosen amount to Analytics. setAmounts
 * swaps the list and keeps the selection by matching ids, and getSelectedAmount reads the current
 * choice for the owning item.
 */
package com.milalor.tigoshop.ui.lvi.store.recharge;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milalor.tigostore.JuvoApplication;
import com.milalor.tigoshop.data.source.model.TopUpCatalog;
import com.milalor.tigoshop.gt.R;
import com.milalor.tigoshop.util.Analytics;

import java.util.List;

public class TopUpWithCreditCardAmountAdapter extends RecyclerView.Adapter<TopUpWithCreditCardAmountAdapter.ViewHolder> {
    private List<TopUpCatalog.TopUpAmount> amounts;
    /**
     * -1 means nothing is selected. Any other value is an index into amounts.
     */
    private int selectedIndex = -1;
    /**
     * The colour and check icon are resolved once per adapter from the application instance and
     * reused for every cell.
     */
    private int textColor = JuvoApplication.getInstance().getResources().getColor(R.color.top_up_text_blue);
    private Drawable checkIcon = AppCompatResources.getDrawable(JuvoApplication.getInstance(), R.drawable.ic_check);

    TopUpWithCreditCardAmountAdapter(List<TopUpCatalog.TopUpAmount> amounts) {
        this.amounts = amounts;
    }

    TopUpWithCreditCardAmountAdapter(List<TopUpCatalog.TopUpAmount> amounts, TopUpCatalog.TopUpAmount selected) {
        this(amounts);
        // If no amount in the list has the selected amount's id, indexOf returns -1 and nothing
        // starts selected.
        this.selectedIndex = indexOf(selected);
    }

    /**
     * The selected amount stays selected where the new list holds it by id; otherwise nothing is.
     */
    void setAmounts(List<TopUpCatalog.TopUpAmount> amounts) {
        // The old selection must be read before the list is replaced. For example, an amount with
        // id "a" at old index 2 that now sits at index 0 gives selectedIndex 0.
        TopUpCatalog.TopUpAmount selected = getSelectedAmount();
        this.amounts = amounts;
        this.selectedIndex = selected == null ? -1 : indexOf(selected);
        notifyDataSetChanged();
    }

    TopUpCatalog.TopUpAmount getSelectedAmount() {
        // Null when nothing is selected or the list is null.
        return selectedIndex != -1 && amounts != null ? amounts.get(selectedIndex) : null;
    }

    private int indexOf(TopUpCatalog.TopUpAmount selected) {
        int index = -1;
        if (amounts != null && amounts.size() > 0) {
            int size = amounts.size();
            for (int i = 0; i < size; i++) {
                // Ids compare case-insensitively and the first match wins. A null selected, or a
                // null id on it, throws here.
                if (selected.getId().equalsIgnoreCase(amounts.get(i).getId())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public TopUpWithCreditCardAmountAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_up_with_credit_card_amount_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopUpWithCreditCardAmountAdapter.ViewHolder holder, int position) {
        // With a null list, the row is left unstyled.
        if (amounts != null && position != -1) {
            TopUpCatalog.TopUpAmount amount = amounts.get(position);
            holder.amountNumber.setText(amount.getAmount());
            // Both branches set background, text colour and drawable, because recycled cells would
            // otherwise carry another cell's selected look.
            if (position == selectedIndex) {
                holder.background.setBackgroundResource(R.drawable.button_top_up_blue_bg);
                holder.amountNumber.setTextColor(Color.WHITE);
                holder.amountNumber.setCompoundDrawablesWithIntrinsicBounds(checkIcon, null, null, null);
            } else {
                holder.background.setBackgroundResource(R.drawable.round_corner_light_blue_bg);
                holder.amountNumber.setTextColor(textColor);
                holder.amountNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // The lambda captures the position from this bind. notifyDataSetChanged rebinds all
            // cells, so the previously selected cell loses its highlight.
            holder.background.setOnClickListener(v -> {
                selectedIndex = position;
                notifyDataSetChanged();
                TopUpCatalog.TopUpAmount selectedAmount = getSelectedAmount();
                // An empty string is logged when no amount resolves, for example when the list is
                // null.
                Analytics.logTopUpAmountSelected(selectedAmount == null ? "" : selectedAmount.getAmount());
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cells.
        return amounts == null ? 0 : amounts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.top_up_amount_background)
        LinearLayout background;
        @BindView(R.id.top_up_amount_number)
        TextView amountNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
