/*
 * Holds one catalogue's server fields as strings; the action listeners send catalogueId in their
 * requests.
 */
package app.catalogue;

public final class CatalogueFields {
    public String catalogueId;
    public String imageUrl;
    public String catalogueName;
    public String whichMaster;
    public String productCount;
    public String canDelete;
}
