/*
 * A static-pages menu entry whose fields are fixed at construction and kept as the server's text.
 * Only submenu can change. It starts empty so nested pages can be appended after the entry is
 * built, which forms a tree of entries.
 */
package com.evravan.jewelflowpro.common.models;

import java.util.ArrayList;

/**
 * One entry of the static pages menu (FetchStaticpages); submenu holds its nested pages.
 */
public class StaticPage {
    public final String id;
    public final String item;
    public final String position;
    public final String staticPagesId;
    public final String showSubmenu;
    public final String typeOfLink;
    public final String url;
    public ArrayList<StaticPage> submenu = new ArrayList<>();

    public StaticPage(String id, String item, String position, String staticPagesId, String showSubmenu,
                      String typeOfLink, String url) {
        this.id = id;
        this.item = item;
        this.position = position;
        this.staticPagesId = staticPagesId;
        this.showSubmenu = showSubmenu;
        this.typeOfLink = typeOfLink;
        this.url = url;
    }
}
