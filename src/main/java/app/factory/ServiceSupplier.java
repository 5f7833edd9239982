/*
 * Builds one of three fixed values on demand, chosen by the kind passed to the constructor. Kind 0
 * gives a fresh map from standard BLE service UUID strings to readable names, kind 1 gives a new
 * S3 client, and any other kind gives Unit.
 */
package app.factory;

import app.ui.AppConfig;
import kotlin.jvm.functions.Function0;
import uploader.UploadFactory;
import kotlin.Unit;
import app.util.MapUtils;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.services.s3.AmazonS3Client;
import com.evravan.jewelflowpro.feature_pos_scanner.PosScannerActivity;

import java.util.HashMap;

public final class ServiceSupplier implements Function0 {
    /**
     * Kind 0 yields the service-name map, kind 1 the S3 client, and any other value yields Unit.
     */
    public final int kind;

    public ServiceSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        if (i == 0) {
            // Each call returns a new, mutable HashMap, so callers may add entries without
            // affecting later calls.
            HashMap<String, String> s = MapUtils.mapOf("00001800-0000-1000-8000-00805f9b34fb", "Generic Access Service", "00001801-0000-1000-8000-00805f9b34fb", "Generic Attribute Service");
            s.put("0000180f-0000-1000-8000-00805f9b34fb", "Battery Service");
            s.put("0000180d-0000-1000-8000-00805f9b34fb", "Heart Rate Service");
            s.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information Service");
            s.put("00001809-0000-1000-8000-00805f9b34fb", " Health Thermometer Service");
            s.put("0000181a-0000-1000-8000-00805f9b34fb", "Environmental Sensing Service");
            s.put("00001816-0000-1000-8000-00805f9b34fb", " Cycling Speed and Cadence Service");
            s.put("00001812-0000-1000-8000-00805f9b34fb", "Human Interface Device Service");
            return s;
        } else if (i == 1) {
            // The credentials are read from the app settings on every call, and the region comes
            // from the same UploadFactory.REGION used for uploads.
            return new AmazonS3Client(new BasicAWSCredentials(AppConfig.getInstance().settings.get("s3Pass"), AppConfig.getInstance().settings.get("s3Key")), RegionUtils.getRegion(UploadFactory.REGION.getName()));
        } else {
            int i2 = PosScannerActivity.STABILITY;
            return Unit.INSTANCE;
        }
    }
}
