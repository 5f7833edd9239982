package app.namedwishlist.coroutines;

import app.wishlist.NamedWishlist;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Mode 0 tests a wishlist's id against the given value;
 * any other mode returns a copy of the wishlist with the given name.
 */
public final class WishlistNameMatcher implements Function1 {
    public final int mode;
    public final String name;

    public WishlistNameMatcher(final String name, final int mode) {
        this.mode = mode;
        this.name = name;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                // In mode 0 the name field actually holds the id being searched for.
                return Intrinsics.areEqual(((NamedWishlist) obj).wishlistId, this.name);
            }
            default: {
                NamedWishlist orig = (NamedWishlist) obj;
                // Only the name is replaced; every other field is kept from the original.
                return orig.copy(orig.wishlistId, this.name, orig.productCount, orig.isProductExist,
                        orig.imageFileList, orig.designData, orig.inventoryData);
            }
        }
    }
}
