package subtitles;

/**
 * A subtitle text style. Attributes that are not set (null) are taken from an ancestor style by
 * inherit, so chained style ids combine like cascading styles.
 */
public final class TextStyle {
    public String fontFamily;
    public Integer fontColor;
    public Integer backgroundColor;
    public Float fontSize;
    public Boolean bold;
    public Boolean italic;
    public Boolean underline;
    public Boolean linethrough;
    public String id;

    /** Copies every attribute this style has not set from ancestor; a null ancestor changes nothing. */
    public TextStyle inherit(TextStyle ancestor) {
        if (ancestor != null) {
            if (fontFamily == null) fontFamily = ancestor.fontFamily;
            if (fontColor == null) fontColor = ancestor.fontColor;
            if (backgroundColor == null) backgroundColor = ancestor.backgroundColor;
            if (fontSize == null) fontSize = ancestor.fontSize;
            if (bold == null) bold = ancestor.bold;
            if (italic == null) italic = ancestor.italic;
            if (underline == null) underline = ancestor.underline;
            if (linethrough == null) linethrough = ancestor.linethrough;
        }
        return this;
    }
}
