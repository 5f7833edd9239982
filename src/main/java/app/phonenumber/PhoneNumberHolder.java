/*
 * Sets up phone-number metadata access. Each instance creates a metadata source and loaders for
 * the phone-number, short-number and alternate-format metadata resources, plus a metadata cache
 * and several concurrent maps. The static initializer runs the constructor once at class load with
 * a resource-based loader.
 */
package app.phonenumber;

import java.util.concurrent.ConcurrentHashMap;

import loader.MetadataLoader;
import parser.MetadataSource;
import parser.ResourceMetadataLoader;
import source.MetadataCache;
import source.MetadataFileLoader;

public final class PhoneNumberHolder {
    public final MetadataSource metadataSource = new MetadataSource();
    public final MetadataFileLoader phoneMetadataLoader = new MetadataFileLoader("/io/michaelrocks/libphonenumber/android/data/PhoneNumberMetadataProto");

    static {
        // Built once when the class loads; the instance is not kept.
        new PhoneNumberHolder(new ResourceMetadataLoader());
    }

    /**
     * Field initializers run before this body, so metadataSource and phoneMetadataLoader already
     * exist here.
     */
    public PhoneNumberHolder(MetadataLoader loader) {
        new MetadataFileLoader("/io/michaelrocks/libphonenumber/android/data/ShortNumberMetadataProto");
        new MetadataFileLoader("/io/michaelrocks/libphonenumber/android/data/PhoneNumberAlternateFormatsProto");
        new MetadataCache();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
    }
}
