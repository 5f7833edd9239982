package com.evravan.jewelflowpro.common.models;

/**
 * A social link shown on the home screen and in the side menu: its label, the URL it opens and
 * the icon image name.
 */
public class MenuItem2 {
    public final String name;
    public final String label;
    public final String link;
    public final String imageName;

    public MenuItem2(String label, String link, String imageName) {
        this.name = label;
        this.label = label;
        this.link = link;
        this.imageName = imageName;
    }

    public String getImageName() {
        return imageName;
    }
}
