package zalrolor.gob.pe.openoffice;

import zalrolor.gob.pe.util.ClsConstantes;

import org.apache.log4j.Logger;

/**
 * Guarda como MS Word 2007 XML (DOCX) un documento OpenOffice Writer mediante el office.
 */
public class OODOCX {
	static Logger logger = Logger.getLogger(OODOCX.class);
	private String toDocxFileName;

	/**
     *  Actualiza los campos del documento y lo guarda como DOCX en la misma carpeta
     *  @param fileName (ruta completa del documento)
     *  @param unourl (host:puerto del office)
	 *  @throws Exception
     */
	public void outputToDOCX(String fileName, String unourl) throws Exception{
		logger.debug(">>En outputToDOCX>>" + fileName);
		toDocxFileName = new OOPDF().outputToFilter(fileName, unourl, ClsConstantes.OO_PROPERTIES_EXP_DOCX, ".docx");
	}

	/**
     *  Get Nombre de Archivo 
     */
	public String getToDocxFileName() {
		return toDocxFileName;
	}
}
