/*
 * Describes one template marker: the placeholder string to find, the text to put there, and
 * optional formatting, language, table and image size values. processDoc reads marker and text and
 * treats the marker "FilerName" as the save filter name rather than a placeholder. getParametros
 * also reads alto and ancho for markers containing "IMAGEN_". Each longer constructor sets one
 * more leading argument, and the fields it omits keep their defaults: null for marker, text, font
 * name and size, false for the two flags, and an empty string for the rest.
 */
package zalrolor.gob.pe.openoffice;

import java.io.Serializable;

public class ClsOfficeMarker implements Serializable {
    /**
     * A null marker makes processDoc's equals check throw, so that whole call returns null.
     */
    private String marker = null;
    /**
     * getParametros writes a null text as an empty field.
     */
    private String text = null;
    private String fontName = null;
    /**
     * Boxed, so it may be null, which is its default.
     */
    private Integer fontSize = null;
    private boolean bold = false;
    private boolean cursive = false;
    private String alignment = "";
    private String tabla = "";
    private String idioma = "";
    /**
     * Only the image markers in getParametros read alto and ancho, copying them into the field's
     * alto and ancho attributes.
     */
    private String alto = "";
    private String ancho = "";

    public ClsOfficeMarker() {
    }

    /**
     * Leaves every formatting field at its default, which is all processDoc needs, since it reads
     * only marker and text.
     */
    public ClsOfficeMarker(String mark, String mText) {
        marker = mark;
        text = mText;
    }

    public ClsOfficeMarker(String mark, String mText, String font,
                           Integer size) {
        marker = mark;
        text = mText;
        fontName = font;
        fontSize = size;
    }

    public ClsOfficeMarker(String mark, String mText, String font,
                           Integer size, boolean mBold) {
        marker = mark;
        text = mText;
        fontName = font;
        fontSize = size;
        bold = mBold;
    }

    public ClsOfficeMarker(String mark, String mText, String font,
                           Integer size, boolean mBold, boolean mCursive) {
        marker = mark;
        text = mText;
        fontName = font;
        fontSize = size;
        bold = mBold;
        cursive = mCursive;
    }

    public ClsOfficeMarker(String mark, String mText, String font,
                           Integer size, boolean mBold, boolean mCursive, String mAlignment) {
        marker = mark;
        text = mText;
        fontName = font;
        fontSize = size;
        bold = mBold;
        cursive = mCursive;
        alignment = mAlignment;
    }

    public ClsOfficeMarker(String mark, String mText, String font,
                           Integer size, boolean mBold, boolean mCursive, String mAlignment,
                           String mTabla) {
        marker = mark;
        text = mText;
        fontName = font;
        fontSize = size;
        bold = mBold;
        cursive = mCursive;
        alignment = mAlignment;
        tabla = mTabla;
    }

    public ClsOfficeMarker(String mark, String mText, String font,
                           Integer size, boolean mBold, boolean mCursive, String mAlignment,
                           String mTabla, String mIdioma) {
        marker = mark;
        text = mText;
        fontName = font;
        fontSize = size;
        bold = mBold;
        cursive = mCursive;
        alignment = mAlignment;
        tabla = mTabla;
        idioma = mIdioma;
    }

    /**
     * The parameters alto and ancho share the field names, so the assignments below need this. to
     * reach the fields.
     */
    public ClsOfficeMarker(String mark, String mText, String font,
                           Integer size, boolean mBold, boolean mCursive, String mAlignment,
                           String mTabla, String mIdioma, String alto, String ancho) {
        marker = mark;
        text = mText;
        fontName = font;
        fontSize = size;
        bold = mBold;
        cursive = mCursive;
        alignment = mAlignment;
        tabla = mTabla;
        idioma = mIdioma;
        this.alto = alto;
        this.ancho = ancho;
    }

    public String getMarker() {
        return marker;
    }

    public String getText() {
        return text;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public String getFontName() {
        return fontName;
    }

    public boolean getBold() {
        return bold;
    }

    public boolean getCursive() {
        return cursive;
    }

    public String getAlignment() {
        return alignment;
    }

    public String getTabla() {
        return tabla;
    }

    public String getIdioma() {
        return idioma;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public void setCursive(boolean cursive) {
        this.cursive = cursive;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public void setTabla(String tabla) {
        this.tabla = tabla;
    }

    public void setIdioma(String idioma) {
        this.idioma = idioma;
    }

    public void setAlto(String alto) {
        this.alto = alto;
    }

    public String getAlto() {
        return alto;
    }

    public void setAncho(String ancho) {
        this.ancho = ancho;
    }

    public String getAncho() {
        return ancho;
    }
}
