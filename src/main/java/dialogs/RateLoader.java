package dialogs;

import app.network.ApiClient;
import app.text.StringHelper;
import app.ui.AppConfig;

import com.evravan.jewelflowpro.feature_liverate.GoldRateActivity;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.HashMap;

import reactive.TaskCallback;
import ui.goldrate.ResultHandler;

/**
 * Background job of a screen, picked by code. Code 3 posts Live_rates for the gold rate screen;
 * the answer (or the error, on failure) reaches the subscriber through ResultHandler.
 */
public final class RateLoader implements TaskCallback {
    public final Object target;
    public final int code;

    public RateLoader(Object target, int code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public void accept(ObservableEmitter progress) {
        // A disposed subscription sends no request.
        if (progress.isDisposed()) {
            return;
        }
        GoldRateActivity activity = (GoldRateActivity) this.target;
        String url = StringHelper.buildUrl(activity.apiHelper.baseUrl, activity.apiHelper.apiPath, "Live_rates");
        HashMap<String, String> params = new HashMap<>();
        String userId = AppConfig.getInstance().loginData.get("user_id");
        params.put("user_id", userId == null ? "" : userId);
        ApiClient.request(activity, url, params, "GoldRateActivity", "Live_rates", new ResultHandler(progress));
    }
}
