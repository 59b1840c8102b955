/*
 * Implements the document-generation service. Each batch method walks the transaction's document
 * list and parameter list in step by index. It sends each pair to a per-document worker and
 * collects the results in a fresh response bean. The workers write the incoming template bytes to
 * a temp file, hand it to ClsProcessOffice or OOPDF, and copy or read the output from the
 * directory configured as file_tmp. When a PDF worker fails, its exception ends the whole batch,
 * while doProcesarDoc turns its own failures into null entries. Batch-level errors are only
 * logged, so the caller then gets a response whose result list was never set.
 */
package zalrolor.gob.pe.srv;

import zalrolor.gob.pe.bean.ClsOOResponseBean;
import zalrolor.gob.pe.bean.ClsOOTransactionBean;
import zalrolor.gob.pe.openoffice.ClsProcessOffice;
import zalrolor.gob.pe.openoffice.OOPDF;
import zalrolor.gob.pe.util.ClsFileToolbox;
import zalrolor.gob.pe.util.ClsOfficeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementacion del servicio para generacion documentos word o pdf.
 */
public class ClsOfficeServiceSrvImpl implements ClsOfficeServiceSrv {

	/**
	 * One static log4j logger is shared by all instances; error(40000, e) logs the number as the
	 * message together with the exception's stack trace.
	 */
	static Logger logger = Logger.getLogger(ClsOfficeServiceSrvImpl.class);

	/**
	 * Result entries line up by index with lstDocumentos, because doProcesarDoc returns null
	 * instead of throwing. A failed document therefore leaves a null at its position and the loop
	 * moves on to the next one.
	 */
	public ClsOOResponseBean doProcesar(ClsOOTransactionBean objTransaction) {

		ClsOOResponseBean objRespnse = new ClsOOResponseBean();
		List<String> lstReturn = new ArrayList<String>();
		logger.debug(">>En doProcesar");
		try {

			// getLstParametos must hold at least as many entries as getLstDocumentos. Otherwise
			// get(i) throws, the catch below logs it, and the response is returned without a list.
			for (int i = 0; i < objTransaction.getLstDocumentos().size(); i++) {
				lstReturn.add(doProcesarDoc(
						objTransaction.getLstDocumentos().get(i),
						objTransaction.getLstParametos().get(i)));
			}
			objRespnse.setLstRespDocumentos(lstReturn);

		} catch (Exception e) {
			logger.error(40000, e);
		}
		return objRespnse;
	}

	/**
	 * Unlike doProcesar, the first document whose worker throws stops the loop. The response then
	 * comes back with no list, even if earlier documents succeeded.
	 */
	public ClsOOResponseBean doProcesarPDF(ClsOOTransactionBean objTransaction) {

		ClsOOResponseBean objRespnse = new ClsOOResponseBean();
		List<String> lstReturn = new ArrayList<String>();
		logger.debug(">>En doProcesarPDF");
		try {

			for (int i = 0; i < objTransaction.getLstDocumentos().size(); i++) {
				lstReturn.add(doProcesarPDFUnitario(
						objTransaction.getLstDocumentos().get(i),
						objTransaction.getLstParametos().get(i)));

			}
			objRespnse.setLstRespDocumentos(lstReturn);

		} catch (Exception e) {
			logger.error(40000, e);
		}
		return objRespnse;
	}

	/**
	 * <p>
	 * <b>Descripci&oacute;n:</b> Este proceso permite enviar varios documentos
	 * PDF a procesar y sobreescribir su encabezado con l&iacute;neas y texto
	 * generados mediante Java.
	 * </p>
	 * 
	 * @param objTransaction
	 * @return
	 */
	public ClsOOResponseBean doSobreEscribirPDF(
			ClsOOTransactionBean objTransaction) {

		ClsOOResponseBean objRespnse = new ClsOOResponseBean();
		// Results here are the rewritten PDF bytes themselves, not file names, and they go to
		// lstRptDocumentosPDF.
		List<byte[]> lstReturn = new ArrayList<byte[]>();
		
		logger.debug(">>En doSobreEscribirPDF");
		try {

			for (int i = 0; i < objTransaction.getLstDocumentos().size(); i++) {

				lstReturn.add(doSobreEscribirPDFUnitario(objTransaction.getLstDocumentos().get(i), objTransaction.getLstParametos().get(i)));

			}
			objRespnse.setLstRptDocumentosPDF(lstReturn);

		} catch (Exception e) {
			logger.error(40000, e);
		}
		return objRespnse;
	}

	/**
	 * Converts one odt template to PDF twice through ClsProcessOffice.saveAsPDF, first with the
	 * fourth flag true and then false. It copies each output from the temp directory into file_tmp
	 * and returns both names joined, so outputs X and Y give "X¬Y".
	 */
	public String doProcesarPDFUnitario(byte[] plantilla, byte[] parametros) throws Exception {

		String tmpPath = System.getProperty("java.io.tmpdir");
		String tmpFile = null;
		String tmpFileName = null;
		String destFile = null;

		HashMap hm = null;

		String retorno = "";
		try {
			// The parameter bytes become a map through ClsOfficeUtils.getHashMap, and that same
			// map is passed to both conversions.
			hm = ClsOfficeUtils.getHashMap(parametros);

			tmpFileName = "docTMP_" + System.currentTimeMillis() + ".doc";
			tmpFile = tmpPath + tmpFileName;
			logger.debug(">>tmpPath>>" + tmpPath);
			logger.debug(">>tmpFileName>>" + tmpFileName);
			logger.debug(">>tmpFile>>" + tmpFile);

			// From here tmpFileName holds the name saveToTempFile returns, and saveAsPDF receives
			// it together with tmpPath.
			tmpFileName = ClsFileToolbox.saveToTempFile("docTMP_", ".odt",
					plantilla);

			destFile = ClsProcessOffice.saveAsPDF(tmpPath, tmpFileName, true,
					true, hm);
			// saveAsPDF devuelve "" si la conversion o el sellado fallan
			if (destFile.isEmpty())
				throw new Exception("No se pudo generar el PDF de " + tmpFileName);
			logger.debug(">>Copiando desde:" + tmpPath
					+ ClsOfficeUtils.getSeparador() + destFile + " hacia "
					+ ClsOfficeUtils.getPath("file_tmp") + destFile);
			ClsFileToolbox.fileCopy(tmpPath + ClsOfficeUtils.getSeparador()
					+ destFile, ClsOfficeUtils.getPath("file_tmp") + destFile);

			retorno = retorno + destFile;

			// The second conversion reuses the same temp template and map; only the fourth
			// argument differs from the first call.
			destFile = ClsProcessOffice.saveAsPDF(tmpPath, tmpFileName, true,
					false, hm);
			if (destFile.isEmpty())
				throw new Exception("No se pudo generar el PDF de " + tmpFileName);
			 logger.debug(">>Copiando desde:" + tmpPath + ClsOfficeUtils.getSeparador() + destFile + " hacia "+
			 ClsOfficeUtils.getPath("file_tmp") + destFile);
			 ClsFileToolbox.fileCopy(tmpPath + "/"+ destFile, ClsOfficeUtils.getPath("file_tmp") + destFile);
			
			// los dos nombres de archivo generados se separan con el caracter \u00ac
			retorno = retorno + "\u00ac" + destFile;

			return retorno;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(40000, e);
			// Rethrowing after logging lets doProcesarPDF abandon the whole batch.
			throw e;
		}
	}

	/**
	 * <p>
	 * <b>Descripci&oacute;n:</b> <br>
	 * Este proceso se encarga de guardar la plantilla PDF en un archivo
	 * temporal y llamar al proceso que permitir&aacute; la sobreescritura del
	 * encabezado con l&iacute;neas y texto generados mediante Java.
	 * </p>
	 * 
	 * @param plantilla
	 * @param parametros
	 * @return
	 */
	public byte[] doSobreEscribirPDFUnitario(byte[] plantilla, byte[] parametros) throws Exception {

		// Saves the incoming PDF to a temp file and has OOPDF.doProcesarEncabezadoItext rewrite it
		// with the parameter map and the flag false. It then loads the file named by the returned
		// value from the file_tmp directory and returns its bytes.
		String tmpPath = System.getProperty("java.io.tmpdir");
		String tmpFile = null;
		String tmpFileName = null;

		HashMap hm = null;

		String tmpNombrePdf = null;
		byte[] BRetorno = null;

		try {
			hm = ClsOfficeUtils.getHashMap(parametros);

			tmpFileName = "docTMP_" + System.currentTimeMillis() + ".pdf";
			tmpFile = tmpPath + "/" + tmpFileName;
			logger.debug(">>tmpPath>>" + tmpPath);
			logger.debug(">>tmpFileName>>" + tmpFileName);
			logger.debug(">>tmpFile>>" + tmpFile);

			tmpFileName = ClsFileToolbox.saveToTempFile("docTMP_", ".pdf",
					plantilla);
			logger.info("nombre de ruta temporal: " + tmpFileName);

			OOPDF oopdf = new OOPDF();
			tmpNombrePdf = oopdf.doProcesarEncabezadoItext(tmpPath + "/"
					+ tmpFileName, false, hm);

			logger.debug(">>Nombre del archivo: " + tmpNombrePdf);
			logger.debug(">>Ruta completa del archivo: "
					+ ClsOfficeUtils.getPath("file_tmp") + tmpNombrePdf);

			File file = new File(ClsOfficeUtils.getPath("file_tmp")
					+ tmpNombrePdf);
			BRetorno = new byte[(int) file.length()];
			FileInputStream fis = new FileInputStream(file);
			fis.read(BRetorno);
			fis.close();
			return BRetorno;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(40000, e);
			throw e;
		}
	}

	/**
	 * Unlike the PDF workers, this passes parametos to ClsProcessOffice.processDocOS as raw bytes,
	 * without turning them into a map.
	 */
	public String doProcesarDoc(byte[] plantilla, byte[] parametos) {
		String tmpPath = System.getProperty("java.io.tmpdir");
		String tmpFile = null;
		String tmpFileName = null;
		String destFile = null;

		try {

			tmpFileName = "docTMP_" + System.currentTimeMillis() + ".odt";
			tmpFile = tmpPath + tmpFileName;

			logger.debug(">>tmpPath>>" + tmpPath);
			logger.debug(">>tmpFileName>>" + tmpFileName);

			tmpFileName = ClsFileToolbox.saveToTempFile("docTMP_", ".odt",
					plantilla);

			destFile = ClsProcessOffice.processDocOS(tmpFileName, parametos);


			logger.debug(">>Copiando desde:" + tmpPath
					+ ClsOfficeUtils.getSeparador() + destFile + " hacia "
					+ ClsOfficeUtils.getPath("file_tmp") + destFile);

			// A false return from fileCopy becomes an exception, so it takes the same path as
			// other failures: it is logged and null is returned to doProcesar.
			if (!ClsFileToolbox.fileCopy(tmpPath + ClsOfficeUtils.getSeparador()
					+ destFile, ClsOfficeUtils.getPath("file_tmp") + destFile))
				throw new Exception("No se pudo generar el documento " + destFile);

			logger.debug(">>Se acab\u00f3");
			return destFile;

		} catch (Exception e) {
			logger.error(40000, e);
			return null;
		}
	}

}
