package zalrolor.gob.pe.openoffice;

import zalrolor.gob.pe.util.ClsConstantes;

import org.apache.log4j.Logger;

/**
 * Guarda como MS Word 97 (DOC) un documento OpenOffice Writer mediante el office.
 */
public class OOUpdateDoc {
	static Logger logger = Logger.getLogger(OOUpdateDoc.class);
	private String docFileName;

	/**
     *  Actualiza los campos del documento y lo guarda como MS Word 97 en la misma carpeta
     *  @param fileName (ruta completa del documento)
     *  @param unourl (host:puerto del office)
	 *  @throws Exception
     */
	public void outputToDoc(String fileName, String unourl) throws Exception{
		logger.debug(">>En outputToDoc>>" + fileName);
		docFileName = new OOPDF().outputToFilter(fileName, unourl, ClsConstantes.OO_PROPERTIES_EXP_DOC, ".doc");
	}

	/**
     *  Get Nombre de Archivo 
     */
	public String getDocFileName() {
		return docFileName;
	}
}
