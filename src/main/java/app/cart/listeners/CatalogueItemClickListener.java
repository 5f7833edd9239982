package app.cart.listeners;

import android.view.View;
import android.widget.TextView;

public final class CatalogueItemClickListener implements View.OnClickListener {
	public final ProductItemFragment fragment;

	public CatalogueItemClickListener(ProductItemFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public final void onClick(View view) {
		// The tag must hold the row position as decimal text; parseInt throws on anything else.
		int position = Integer.parseInt(view.getTag().toString());
		// Opens a selector for the shipping row named by the clicked view's tag, using that row's
		// title, tags and quantity, and binds it to the clicked text view.
		ProductItemFragment.openSelector(this.fragment, fragment.shippingItems.get(position).shippingTitle,  fragment.shippingItems.get(position).tags,  fragment.shippingItems.get(position).quantity, (TextView) view, position);
	}
}
