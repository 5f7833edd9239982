package app.catalogue;

/**
 * Plain holder of one catalogue's string fields.
 */
public final class CatalogueFields {
    public String catalogueId;
    public String catalogueMobile;
    public String catalogueName;
    public String catalogueType;
    public String catalogueCode;
    public String catalogueExpiry;
}
