/*
 * Groups three public lists of metal, shape and stone names, each null until assigned.
 */
package com.evravan.jewelflowpro.common.models;

import java.util.ArrayList;

    public final class CategoryLists {
        public ArrayList<String> metalNames, shapeNames, stoneNames;
    }
