/*
 * Plain data holder for a catalogue: contact and branding strings, tags, titled sections with
 * their own entry lists, and lists of badge, product, material and image records typed by
 * CartItem's nested classes; it has no behavior, so callers fill and read the public fields
 * directly.
 */
package catalogue.models;

import com.evravan.jewelflowpro.common.models.CartItem;

import java.util.ArrayList;

public final class CartItem2 {
    public String name;
    public String logoUrl;
    public String email;
    public String phone;
    public String website;
    /**
     * The final lists can be filled or cleared but never replaced, unlike productTypes, products
     * and selectedProducts, which callers may reassign.
     */
    public final ArrayList<String> tags = new ArrayList<>();
    public final ArrayList<CatalogueSection> sections = new ArrayList<>();

    public ArrayList<CartItem.LabourBadge> productTypes = new ArrayList<>();
    public ArrayList<CartItem.CartProduct> products = new ArrayList<>();
    public ArrayList<CartItem.CartProduct> selectedProducts = new ArrayList<>();
    public final ArrayList<CartItem.MaterialDetail> categories = new ArrayList<>();
    public final ArrayList<String> images = new ArrayList<>();

    public static final class CatalogueSection {
        public String title;
        public String link;
        public String subtitle;
        public String imageUrl;
        public final ArrayList<String> entries = new ArrayList<>();
    }
}
