package app.kam.handlers;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import media.MediaBucket;

import com.evravan.jewelflowpro.common.models.ImageItem2;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity;
import com.evravan.jewelflowpro.feature_other.ZoomImage;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One class holds two item actions, chosen by the action code: 0 edits an order item, any other
 * value shows its images.
 */
public final class MultiOrderItemAction implements Function1 {
    public final int action;
    public final CreateKamMultiOrderActivity activity;

    public MultiOrderItemAction(CreateKamMultiOrderActivity createKamMultiOrderActivity, int action) {
        this.action = action;
        this.activity = createKamMultiOrderActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        CreateKamMultiOrderActivity activity = this.activity;
        int i = this.action;
        switch (i) {
            case 0:
                int i2 = CreateKamMultiOrderActivity.DEFAULT_INT;
                ActivityResultLauncher<Intent> activityResultLauncher = activity.createOrderLauncher;
                Intent intent = new Intent(activity, (Class<?>) CreateKamOrderActivity.class);
                // The mode tells the order screen whether the item was added by design number,
                // decided only by whether that tag key is present.
                intent.putExtra("mode", ((MediaBucket) obj).tags.containsKey("oms_app_add_by_design_no") ? "MULTI_EDIT_ORDER_BY_DESIGN_NO" : "MULTI_EDIT_ORDER");
                intent.putExtra("kam_order_detail", (MediaBucket) obj);
                // Launched for a result, so the multi-order screen can take the edited item back
                // through createOrderLauncher.
                activityResultLauncher.launch(intent);
                return Unit.INSTANCE;
            default:
                int i3 = CreateKamMultiOrderActivity.DEFAULT_INT;
                List list = CollectionsKt.toList((Iterable) ((MediaBucket) obj).images.values());
                // An item with no images opens nothing.
                if (!list.isEmpty()) {
                    Intent intent2 = new Intent(activity, (Class<?>) ZoomImage.class);
                    List<ImageItem2> list2 = list;
                    // Each image gives its local uri when useUri is set and its url otherwise; the
                    // "uri+url" mode lets the viewer accept both kinds in one list.
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
                    Iterator<ImageItem2> it = list2.iterator();
                    while (it.hasNext()) {
                        ImageItem2 imageItem2 = it.next();
                        arrayList.add(imageItem2.isLocal ? imageItem2.uri : imageItem2.url);
                    }
                    intent2.putExtra("img_names", new ArrayList(arrayList));
                    intent2.putExtra("mode", "uri+url");
                    // The viewer always opens on the first image.
                    intent2.putExtra("position_vp", 0);
                    activity.startActivity(intent2);
                }
                return Unit.INSTANCE;
        }
    }
}
