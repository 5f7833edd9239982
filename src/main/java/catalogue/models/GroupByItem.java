/*
 * Plain holder for a titled, described entry with an image URL.
 */
package catalogue.models;

public final class GroupByItem {
    public String title;
    public String description;
    public String imageUrl;
}
