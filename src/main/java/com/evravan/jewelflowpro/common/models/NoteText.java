package com.evravan.jewelflowpro.common.models;

/**
 * Title, subtitle and text strings; text starts empty while the other two start null.
 */
public final class NoteText {
        public String title, text = "", subtitle;
    }
