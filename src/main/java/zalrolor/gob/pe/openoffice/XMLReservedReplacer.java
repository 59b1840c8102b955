package zalrolor.gob.pe.openoffice;

/**
 * Clase que contiene un objeto utilitario que es usado cuando es necesario 
 * reemplazar caracteres especiales de XML. 
 * 
 */
public class XMLReservedReplacer {
	
	private String source;
	private String replacement;
	private boolean bypassVerbatim;
		
	/**
	 * Metodo constructor de clase.
	 * @param source String a reemplazar.
	 * @param replacement String con el cual se reemplazara.
	 * @param bypassVerbatim forced replacing whatever the parameter verbatim is equal to.
	 */
	public XMLReservedReplacer(String source, String replacement, boolean bypassVerbatim) {
		this.source = source;
		this.replacement = replacement;
		this.bypassVerbatim = bypassVerbatim;
	}
	
	/**
	 * Reemplaza el caracter reservado de XML en el campo.
	 * @param field field to be processed which can contain a reserved XML character
	 * @param verbatim a reserved XML character is presented verbatim, or not.
	 */
	public String replace(String field, boolean verbatim) {
		
		// Fields shown verbatim are returned unchanged unless bypassVerbatim forces the
		// replacement.
		if (verbatim && !bypassVerbatim)
			return field;
			
		// replaceAll treats source as a regular expression, and "$" or "\" in replacement as
		// special characters. A null field throws.
		return field.replaceAll(source, replacement);
		
	}

}
