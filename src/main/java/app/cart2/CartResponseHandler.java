/*
 * Turns a JSON array response into CartItem objects for a ShortlistFragment and shows them in the
 * fragment's RecyclerView. ApiClient calls onStart, which shows a loading dialog, and then
 * onSuccess or onError, both of which dismiss it. onSuccess refills the fragment's cartItems. It
 * also writes the fragment's statusMessage, cartIds and wishlistIds as side effects, and creates
 * or refreshes the adapter after each parsed item. An empty array or a JSONException disables the
 * fragment's nav bar instead.
 */
package app.cart2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.network.ApiClient;
import app.theme.LoadingDialogManager;
import app.ui.UserSession;
import cart.ui.CartViewAdapter;

import checks.Preconditions;

import android.view.View;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.CartItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CartResponseHandler implements ApiClient.ApiCallback {
	@NonNull
	public final ShortlistFragment fragment;
	@NonNull
	public final String categoryId;

	public CartResponseHandler(@NonNull final ShortlistFragment fragment,
	                           @NonNull final String categoryId) {
		this.fragment = fragment;
		this.categoryId = categoryId;
	}

	@Override
	public final void onStart() {
		// The loader is tied to the fragment's current activity; onSuccess and onError dismiss it
		// through the same activity lookup.
		LoadingDialogManager.getInstance()
		                    .showLoader(this.fragment.getActivity());
	}

	@Override
	public final void onSuccess(@NonNull final String responseString) {
		try {
			// The whole body must be a JSON array, and anything else throws a JSONException before
			// cartItems is cleared, so a malformed response leaves the previous items in place.
			final JSONArray ja_data = new JSONArray(responseString);
			this.fragment.cartItems.clear();
			if (ja_data.length() > 0) {
				JSONArray ja_label, ja_values, ja_shortcode, ja_temp, ja_starttemp, json_data2;
				for (int i = 0; i < ja_data.length(); i++) {
					final JSONObject cartList = ja_data.getJSONObject(i);
					final CartItem objItem = new CartItem();
					objItem.id = cartList.getString("id");
					// Without which_master the item is read as a design-master entry. With it, the
					// value picks the id key case-insensitively, and any value other than the two
					// below leaves masterId unset while whichMaster still records it.
					if (!cartList.has("which_master")) {
						objItem.masterId = cartList.getString("design_master_id");
					} else {
						objItem.whichMaster = cartList.getString("which_master");
						if (cartList.getString("which_master").equalsIgnoreCase("design_master")) {
							objItem.masterId = cartList.getString("design_master_id");
						} else if (cartList.getString("which_master").equalsIgnoreCase("inventory_master")) {
							objItem.masterId = cartList.getString("inventory_master_id");
						}
					}
					// Values read here and not stored still act as required keys: getString throws
					// JSONException when a key is missing, which ends parsing of the whole
					// response.
					cartList.getString("parent_id");
					objItem.designFiles = cartList.getString("design_files");
					cartList.getString("cat_name");
					cartList.getString("search_item_code");
					// Any item carrying user_expired overwrites the fragment-wide statusMessage,
					// so the last such item wins, and the value reaches the account-status check
					// for this and every later item.
					if (cartList.has("user_expired")) {
						this.fragment.statusMessage = cartList.getString("user_expired");
					}
					ja_label = cartList.getJSONArray("label");
					objItem.labels = new ArrayList<>();
					for (int j = 0; j < ja_label.length(); j++) {
						objItem.labels.add(ja_label.getString(j));
					}
					ja_values = cartList.getJSONArray("values");
					objItem.values = new ArrayList<>();
					for (int k = 0; k < ja_values.length(); k++) {
						objItem.values.add(ja_values.getString(k));
					}
					ja_shortcode = cartList.getJSONArray("short_code");
					objItem.shortCodes = new ArrayList<>();
					for (int l = 0; l < ja_shortcode.length(); l++) {
						objItem.shortCodes.add(ja_shortcode.getString(l));
					}
					ja_temp = cartList.getJSONArray("label_temp_cart");
					// A fresh list is installed on the fragment for every item, so after the loop
					// cartIds and wishlistIds hold only the last item's temp-cart entries.
					ShortlistFragment.setCartIds(this.fragment, new ArrayList<>());
					for (int m = 0; m < ja_temp.length(); m++) {
						this.fragment.cartIds.add(ja_temp.getString(m));
					}
					ja_starttemp = cartList.getJSONArray("values_temp_cart");
					ShortlistFragment.setWishlistIds(this.fragment, new ArrayList<>());
					for (int n = 0; n < ja_starttemp.length(); n++) {
						this.fragment.wishlistIds.add(ja_starttemp.getString(n));
					}
					// The temp-cart entries are appended after the item's own entries, so label
					// [a] with label_temp_cart [b, c] gives labels [a, b, c], and values grows the
					// same way from values_temp_cart.
					if (this.fragment.cartIds != null) {
						objItem.labels.addAll(this.fragment.cartIds);
					}
					if (this.fragment.wishlistIds != null) {
						objItem.values.addAll(this.fragment.wishlistIds);
					}
					if (cartList.has("status_details")) {
						// optJSONObject returns null when status_details is JSON null or not an
						// object, so those cases skip the status fields instead of throwing.
						final JSONObject statusObj = cartList.optJSONObject("status_details");
						if (statusObj != null) {
							objItem.statusName = statusObj.getString("status_name");
							objItem.backgroundColor = statusObj.getString("background_color");
							objItem.foregroundColor = statusObj.getString("foreground_color");
						}
					}
					// Once default_indexes is present all seven index fields below are required;
					// only total_cost may be missing.
					if (cartList.has("default_indexes")) {
						final JSONObject indexObject = cartList.getJSONObject("default_indexes");
						objItem.grossWt = indexObject.getString("gross_wt");
						objItem.netWt = indexObject.getString("net_wt");
						objItem.size = indexObject.getString("size");
						objItem.karat = indexObject.getString("karat");
						objItem.karatRate = indexObject.getString("karat_rate");
						objItem.labourCharges = indexObject.getString("labour_charges");
						objItem.karatCost = indexObject.getString("karat_cost");
						if (indexObject.has("total_cost")) {
							objItem.totalCost = indexObject.getString("total_cost");
						}
					}
					// products is only assigned here; when checkboxes is absent it keeps whatever
					// CartItem starts with, and the selection step below treats null like an empty
					// list.
					if (cartList.has("checkboxes")) {
						final JSONArray ja_checkboxes = cartList.getJSONArray("checkboxes");
						objItem.products = new ArrayList<>();
						for (int j2 = 0; j2 < ja_checkboxes.length(); j2++) {
							final CartItem.CartProduct objProduct = new CartItem.CartProduct();
							final JSONObject jo_product = ja_checkboxes.getJSONObject(j2);
							objProduct.id = jo_product.getString("id");
							objProduct.inCart = jo_product.getString("in_cart");
							objProduct.catName = jo_product.getString("cat_name");
							objProduct.catAlias = jo_product.getString("cat_alias");

							if (jo_product.has("search_item_code")) {
								objProduct.searchItemCode = jo_product.getString("search_item_code");
							}
							if (jo_product.has("product_name")) {
								objProduct.productName = jo_product.getString("product_name");
							}
							// mfg_code falls back to an empty string, whereas an absent
							// search_item_code or product_name leaves that field at its CartItem
							// default.
							String CodeValue = "";
							if (jo_product.has("mfg_code")) {
								CodeValue = jo_product.getString("mfg_code");
							}
							objProduct.mfgCode = CodeValue;
							objItem.products.add(objProduct);
						}
					}
					if (cartList.has("combined_custom_catalogues")) {
						json_data2 = cartList.getJSONArray("combined_custom_catalogues");
						objItem.customCatalogues = new ArrayList<>();
						for (int j2 = 0; j2 < json_data2.length(); j2++) {
							objItem.customCatalogues.add(json_data2.getString(j2));
						}
					}
					// The six material lists are recreated per item; materialTypes and
					// materialDetails are filled while reading selections, then read to build the
					// four aggregate lists.
					objItem.materialDetails = new ArrayList<>();
					objItem.materialCarats = new ArrayList<>();
					objItem.materialWeights = new ArrayList<>();
					objItem.materialPieces = new ArrayList<>();
					objItem.materialAmounts = new ArrayList<>();
					objItem.materialTypes = new ArrayList<>();
					// default_selection_id is required on every item, even when it yields no
					// selection.
					final JSONObject json_default = cartList.getJSONObject("default_selection_id");
					objItem.selectedProducts = new ArrayList<>();
					JSONObject json_product;
					// With products, one selection is taken for each product whose id is a key in
					// default_selection_id, in products order; products with no key add nothing,
					// so selectedProducts can be shorter than products.
					if (objItem.products != null && objItem.products.size() > 0) {
						for (int j2 = 0; j2 < objItem.products.size(); j2++) {
							if (json_default.has(objItem.products.get(j2).id)) {
								// Only the first object of each product's array is used; an empty
								// array throws JSONException.
								json_product = json_default.getJSONArray(objItem.products.get(j2).id).getJSONObject(0);
								final CartItem.CartProduct objProduct2 = new CartItem.CartProduct();
								objProduct2.id = json_product.getString("product_id");
								objProduct2.json = json_product.toString();
								objProduct2.inCart = json_product.getString("in_cart");
								objProduct2.catName = json_product.getString("cat_name");
								objProduct2.searchItemCode = json_product.getString("search_item_code");
								objProduct2.random = json_product.getString("random");
								// Detailed fields are read only when in_cart is "1", compared
								// case-insensitively; other selections keep just the six basic
								// fields set above.
								if (objProduct2.inCart != null && objProduct2.inCart.equalsIgnoreCase("1")) {
									json_product.getString("id");
									objProduct2.selectedGrossWt = json_product.getString("selected_gross_wt");
									objProduct2.netWt = json_product.getString("net_wt");
									objProduct2.size = json_product.getString("size");
									objProduct2.karat = json_product.getString("karat");
									objProduct2.piece = json_product.getString("piece");
									objProduct2.tone = json_product.getString("tone");
									objProduct2.certification = json_product.getString("certification");
									objProduct2.hallmarking = json_product.getString("hallmarking");
									json_product.getString("price");
									objProduct2.diamondCatalogueId = json_product.getString("diamond_catalogue_id");
									objProduct2.quantity = json_product.getString("quantity");
									objProduct2.remarks = json_product.getString("remarks");
									if (json_product.has("length_(inches)")) {
										objProduct2.lengthInches = json_product.getString("length_(inches)");
									}
									// Types are collected across every selected product of the
									// item in first-seen order, de-duplicated with an exact,
									// case-sensitive contains.
									if (json_product.has("material_types")) {
										final JSONArray ja_material = json_product.getJSONArray("material_types");
										for (int mj = 0; mj < ja_material.length(); mj++) {
											if (!objItem.materialTypes.contains(ja_material.getString(mj))) {
												objItem.materialTypes.add(ja_material.getString(mj));
											}
										}
									}
									//Adding Material Details
									if (json_product.has("material_details")) {
										// Each detail goes into both the item-wide list, used for
										// the sums below, and the product's own list, which is
										// created only when the array is non-empty.
										final JSONArray ja_material_details = json_product.getJSONArray("material_details");
										if (ja_material_details.length() > 0) {
											objProduct2.materialDetails = new ArrayList<CartItem.MaterialDetail>();
											for (int jk = 0; jk < ja_material_details.length(); jk++) {
												final JSONObject json_data3 = ja_material_details.getJSONObject(jk);
												final CartItem.MaterialDetail materialDetail = new CartItem.MaterialDetail();
												materialDetail.id = json_data3.getString("id");
												materialDetail.cartId = json_data3.getString("cart_id");
												materialDetail.materialTableId = json_data3.getString("material_table_id");
												materialDetail.materialId = json_data3.getString("material_id");
												materialDetail.weight = json_data3.getString("weight");
												materialDetail.cts = json_data3.getString("cts");
												materialDetail.pieces = json_data3.getString("pieces");
												materialDetail.shapeId = json_data3.getString("shape_id");
												materialDetail.cutId = json_data3.getString("cut_id");
												materialDetail.colorId = json_data3.getString("color_id");
												materialDetail.clarityId = json_data3.getString("clarity_id");
												materialDetail.sieveSizeId = json_data3.getString("sieve_size_id");
												materialDetail.materialType = json_data3.getString("material_type");
												materialDetail.total = json_data3.getString("total");
												objItem.materialDetails.add(materialDetail);
												objProduct2.materialDetails.add(materialDetail);
											}
										}
									}
								}
								objItem.selectedProducts.add(objProduct2);
							}
						}
					} else {
						// Without products, only the first key the iterator yields is used, and an
						// empty default_selection_id leaves selectedProducts empty; the rest of
						// this branch reads the same fields as the loop above.
						String firstKey = (json_default.keys().hasNext()) ? json_default.keys().next() : "";
						if (!firstKey.isEmpty()) {
							json_product = json_default.getJSONArray(firstKey).getJSONObject(0);
							final CartItem.CartProduct objProduct2 = new CartItem.CartProduct();
							objProduct2.id = json_product.getString("product_id");
							objProduct2.json = json_product.toString();
							objProduct2.inCart = json_product.getString("in_cart");
							objProduct2.catName = json_product.getString("cat_name");
							objProduct2.searchItemCode = json_product.getString("search_item_code");
							objProduct2.random = json_product.getString("random");
							// Same in_cart rule as the products branch: only "1" pulls the
							// detailed fields, material types and material details.
							if (objProduct2.inCart != null && objProduct2.inCart.equalsIgnoreCase("1")) {
								json_product.getString("id");
								objProduct2.selectedGrossWt = json_product.getString("selected_gross_wt");
								objProduct2.netWt = json_product.getString("net_wt");
								objProduct2.size = json_product.getString("size");
								objProduct2.karat = json_product.getString("karat");
								objProduct2.piece = json_product.getString("piece");
								objProduct2.tone = json_product.getString("tone");
								objProduct2.certification = json_product.getString("certification");
								objProduct2.hallmarking = json_product.getString("hallmarking");
								json_product.getString("price");
								objProduct2.diamondCatalogueId = json_product.getString("diamond_catalogue_id");
								objProduct2.quantity = json_product.getString("quantity");
								objProduct2.remarks = json_product.getString("remarks");
								if (json_product.has("length_(inches)")) {
									objProduct2.lengthInches = json_product.getString("length_(inches)");
								}
								if (json_product.has("material_types")) {
									final JSONArray ja_material = json_product.getJSONArray("material_types");
									for (int mj2 = 0; mj2 < ja_material.length(); mj2++) {
										if (!objItem.materialTypes.contains(ja_material.getString(mj2))) {
											objItem.materialTypes.add(ja_material.getString(mj2));
										}
									}
								}
								//Adding Material Details
								if (json_product.has("material_details")) {
									final JSONArray ja_material_details = json_product.getJSONArray("material_details");
									if (ja_material_details.length() > 0) {
										objProduct2.materialDetails = new ArrayList<CartItem.MaterialDetail>();
										for (int jk = 0; jk < ja_material_details.length(); jk++) {
											final JSONObject json_data3 = ja_material_details.getJSONObject(jk);
											final CartItem.MaterialDetail materialDetail = new CartItem.MaterialDetail();
											materialDetail.id = json_data3.getString("id");
											materialDetail.cartId = json_data3.getString("cart_id");
											materialDetail.materialTableId = json_data3.getString("material_table_id");
											materialDetail.materialId = json_data3.getString("material_id");
											materialDetail.weight = json_data3.getString("weight");
											materialDetail.cts = json_data3.getString("cts");
											materialDetail.pieces = json_data3.getString("pieces");
											materialDetail.shapeId = json_data3.getString("shape_id");
											materialDetail.cutId = json_data3.getString("cut_id");
											materialDetail.colorId = json_data3.getString("color_id");
											materialDetail.clarityId = json_data3.getString("clarity_id");
											materialDetail.sieveSizeId = json_data3.getString("sieve_size_id");
											materialDetail.materialType = json_data3.getString("material_type");
											materialDetail.total = json_data3.getString("total");
											objItem.materialDetails.add(materialDetail);
											objProduct2.materialDetails.add(materialDetail);
										}
									}
								}
							}
							objItem.selectedProducts.add(objProduct2);
						}
					}
					/*Adding Material weights*/
					if (objItem.materialTypes != null) {
						// For each material type in order, the matching details, compared
						// case-insensitively, are summed, so the four aggregate lists stay
						// index-aligned with materialTypes.
						for (int mok = 0; mok < objItem.materialTypes.size(); mok++) {
							// Example: two Diamond details with weight "1.5" and "0.5", cts "0.5"
							// and "null", pieces "2" and "3", total "100" and "" give weight 2.0,
							// carat 0.5, pieces 5.0 and amount 100.0.
							double stockWeight = 0, stockCarat = 0, pieces = 0, amount = 0;
							for (int j3 = 0; j3 < objItem.materialDetails.size(); j3++) {
								final CartItem.MaterialDetail materialDetails = objItem.materialDetails.get(j3);
								if (objItem.materialTypes.get(mok).equalsIgnoreCase(materialDetails.materialType)) {
									stockWeight += (materialDetails.weight != null) ? Double.parseDouble(materialDetails.weight) : 0;
									// Carats count only when pieces is non-null and cts is not
									// null, "null" or empty, while weight and pieces are parsed
									// whenever non-null.
									stockCarat += materialDetails.pieces != null ? ((materialDetails.cts == null || materialDetails.cts.equalsIgnoreCase("null") || materialDetails.cts.isEmpty()) ? 0 : Double.parseDouble(materialDetails.cts)) : 0;
									pieces += (materialDetails.pieces != null) ? Double.parseDouble(materialDetails.pieces) : 0;
									// Amounts skip null, "null" and empty totals.
									amount += (materialDetails.total != null && !materialDetails.total.equalsIgnoreCase("null") ? !materialDetails.total.isEmpty() ? Double.parseDouble(materialDetails.total) : 0 : 0);
								}
							}
							// Concatenating a double with "" keeps its decimal form, so five
							// pieces are stored as "5.0", not "5".
							objItem.materialWeights.add((stockWeight + ""));
							objItem.materialCarats.add((stockCarat + ""));
							objItem.materialPieces.add((pieces + ""));
							objItem.materialAmounts.add((amount + ""));
						}
					}
					this.fragment.cartItems.add(objItem);
					// UserSession.instance is created here if nothing has set it yet.
					if (UserSession.instance == null) {
						UserSession.instance = new UserSession();
					}
					Preconditions.checkNotNull(UserSession.instance);
					// This check and the adapter update run once per parsed item inside the loop,
					// so the first passing item creates the adapter and later ones call
					// notifyDataSetChanged. When the check fails the item stays in cartItems, but
					// the view is not refreshed or shown for it.
					if (UserSession.instance.checkAccountStatus(this.fragment.getActivity(), this.fragment.statusMessage, "")) {
						if (this.fragment.recyclerView.getAdapter() == null) {
							// The adapter also gets a callback that disables the fragment's nav
							// bar, the same action this handler takes on an empty or unparsable
							// response.
							ShortlistFragment.setAdapter(this.fragment, new CartViewAdapter(this.fragment.getActivity(), this.fragment.cartItems, categoryId, this.fragment.cartActivity.cartSummary, () -> ShortlistFragment.disableNavBar(fragment)));
							this.fragment.recyclerView.setAdapter(this.fragment.adapter);
						} else {
							this.fragment.recyclerView.getAdapter().notifyDataSetChanged();
						}
						this.fragment.recyclerView.setVisibility(View.VISIBLE);
						// On every passing item each child of the cart activity's
						// shortlistContainer is enabled again and set to full opacity.
						for (int j3 = 0; j3 < this.fragment.cartActivity.shortlistContainer.getChildCount(); j3++) {
							this.fragment.cartActivity.shortlistContainer.getChildAt(j3).setEnabled(true);
							this.fragment.cartActivity.shortlistContainer.getChildAt(j3).setAlpha(1);
						}
					}
				}
			} else {
				// An empty array leaves cartItems cleared and disables the nav bar; an existing
				// adapter is not notified of the change.
				ShortlistFragment.disableNavBar(this.fragment);
			}
		} catch (final JSONException e) {
			// Parsing stops at the first JSONException, and items added to cartItems before it
			// remain there.
			ShortlistFragment.disableNavBar(this.fragment);
			e.printStackTrace();
		}
		// Dismissal sits after the try, so the loader closes both on success and after a
		// JSONException.
		LoadingDialogManager.getInstance()
		                    .dismiss(this.fragment.getActivity());
	}

	@Override
	public final void onError(@Nullable final VolleyError volleyError) {
		// A failed request only closes the loader; cartItems and the views keep their previous
		// state.
		LoadingDialogManager.getInstance()
		                    .dismiss(this.fragment.getActivity());
	}
}
