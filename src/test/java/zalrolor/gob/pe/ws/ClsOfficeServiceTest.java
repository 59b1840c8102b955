package zalrolor.gob.pe.ws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import zalrolor.gob.pe.ClsTestDocs;
import zalrolor.gob.pe.bean.ClsOOResponseBean;
import zalrolor.gob.pe.bean.ClsOOTransactionBean;
import zalrolor.gob.pe.openoffice.ClsOfficeMarker;
import zalrolor.gob.pe.util.ClsOfficeUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/**
 * Las tres operaciones del servicio, con el office escuchando en host_oo:port_oo.
 */
public class ClsOfficeServiceTest {

	private static byte[] parametros(String... strPares) throws Exception {
		HashMap hm = new HashMap();
		for (int i = 0; i < strPares.length; i += 2)
			ClsOfficeUtils.addOfficeMarker(hm, strPares[i], strPares[i + 1]);
		return ClsOfficeUtils.getStrHashMap(hm).getBytes("UTF-8");
	}

	private static ClsOOTransactionBean transaccion(List<byte[]> lstDocs, List<byte[]> lstParams) {
		ClsOOTransactionBean objTransaction = new ClsOOTransactionBean();
		objTransaction.setLstDocumentos(lstDocs);
		objTransaction.setLstParametos(lstParams);
		return objTransaction;
	}

	private static File salida(String strName) {
		return new File(ClsOfficeUtils.getPath("file_tmp") + strName);
	}

	private static boolean contiene(byte[] data, String str) throws Exception {
		String strData = new String(data, "ISO-8859-1");
		return strData.contains(new String(str.getBytes("windows-1252"), "ISO-8859-1"))
				|| strData.contains(new String(str.getBytes("UTF-16LE"), "ISO-8859-1"));
	}

	@Test
	public void doProcesarDocMultipleGuardaWord97ConLosValores() throws Exception {
		HashMap hm = new HashMap();
		ClsOfficeUtils.addOfficeMarker(hm, "NOMBRE", "Luis Quispe");
		ClsOfficeMarker objFirma = new ClsOfficeMarker("IMAGEN_FIRMA", ClsTestDocs.png());
		objFirma.setAlto("2cm");
		objFirma.setAncho("3cm");
		ClsOfficeUtils.addOfficeMarker(hm, objFirma);
		ClsOfficeMarker objSello = new ClsOfficeMarker("IMAGEN_SELLO",
				java.util.Base64.getEncoder().encodeToString(Files.readAllBytes(new File(ClsOfficeUtils.getPath("file_img") + "logo.jpg").toPath())));
		objSello.setAlto("2cm");
		objSello.setAncho("2cm");
		ClsOfficeUtils.addOfficeMarker(hm, objSello);

		ClsOOResponseBean objResp = new ClsOfficeService().doProcesarDocMultiple(transaccion(
				Arrays.asList(ClsTestDocs.odt("<text:p>Nombre: &lt;&lt;NOMBRE&gt;&gt;, cargo: &lt;&lt;CARGO&gt;&gt;</text:p>"),
						ClsTestDocs.odt("<text:p>Firma de &lt;&lt;NOMBRE&gt;&gt;</text:p>" + ClsTestDocs.frame("FIRMA") + ClsTestDocs.frame("SELLO"))),
				Arrays.asList(parametros("NOMBRE", "Ana Pérez", "CARGO", "Jefa de Área"),
						ClsOfficeUtils.getStrHashMap(hm).getBytes("UTF-8"))));

		List<String> lstNames = objResp.getLstRespDocumentos();
		assertEquals(2, lstNames.size());
		byte[] doc1 = Files.readAllBytes(salida(lstNames.get(0)).toPath());
		byte[] doc2 = Files.readAllBytes(salida(lstNames.get(1)).toPath());
		byte[] ole2 = { (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0 };
		assertArrayEquals(ole2, Arrays.copyOf(doc1, 4));
		assertArrayEquals(ole2, Arrays.copyOf(doc2, 4));
		assertTrue(contiene(doc1, "Nombre: Ana Pérez, cargo: Jefa de Área"));
		assertFalse(contiene(doc1, "NOMBRE"));
		assertTrue(contiene(doc2, "Firma de Luis Quispe"));
		assertTrue(new String(doc2, "ISO-8859-1").contains("\u0089PNG"));
		assertTrue(new String(doc2, "ISO-8859-1").contains("\u00ff\u00d8\u00ff"));
	}

	@Test
	public void doProcesarPDFMultipleDevuelveDosPDFSellados() throws Exception {
		ClsOOResponseBean objResp = new ClsOfficeService().doProcesarPDFMultiple(transaccion(
				Arrays.asList(ClsTestDocs.odt("<text:p>Resolución de prueba</text:p>")),
				Arrays.asList(parametros("NUMERACION", "1", "VALIDADOR", "1", "URL", "https://validador.example/?", "PARAM", "id=",
						"IDENTIFICADOR", "ABC-123"))));

		String[] strNames = objResp.getLstRespDocumentos().get(0).split("\u00ac");
		assertEquals(2, strNames.length);
		for (String strName : strNames) {
			byte[] pdf = Files.readAllBytes(salida(strName).toPath());
			String strText = ClsTestDocs.text(pdf, 1);
			assertTrue(strText, strText.contains("Resolución de prueba"));
			assertTrue(strText.contains("copia  auténtica  imprimible"));
			assertTrue(strText.contains("Id Documento:"));
			assertTrue(strText.contains("ABC-123"));
			assertTrue(strText.contains("Pág. 1 de 1"));
			assertTrue(ClsTestDocs.images(pdf, 1) >= 1);
		}
	}

	@Test
	public void doSobreEscribirPDFMultipleNumeraDesdeLaSegundaPagina() throws Exception {
		ClsOOResponseBean objResp = new ClsOfficeService().doSobreEscribirPDFMultiple(transaccion(
				Arrays.asList(ClsTestDocs.pdf("Primera hoja", "Segunda hoja")),
				Arrays.asList(parametros("NUMERACION", "2", "VALIDADOR", "1", "URL", "https://validador.example/?", "PARAM", "id=",
						"IDENTIFICADOR", "XYZ-9"))));

		byte[] pdf = objResp.getLstRptDocumentosPDF().get(0);
		String strPage1 = ClsTestDocs.text(pdf, 1);
		String strPage2 = ClsTestDocs.text(pdf, 2);
		assertTrue(strPage1.contains("Primera hoja"));
		assertTrue(strPage1.contains("XYZ-9"));
		assertFalse(strPage1.contains("Pág."));
		assertTrue(strPage2.contains("Segunda hoja"));
		assertTrue(strPage2.contains("Pág. 2 de 2"));
		assertTrue(ClsTestDocs.images(pdf, 1) > 0);
		assertEquals(0, ClsTestDocs.images(pdf, 2));
	}

	@Test
	public void documentoSinParametrosDevuelveRespuestaSinLista() throws Exception {
		ClsOOResponseBean objResp = new ClsOfficeService().doProcesarDocMultiple(transaccion(
				Arrays.asList(ClsTestDocs.odt("<text:p>&lt;&lt;NOMBRE&gt;&gt;</text:p>")), Arrays.<byte[]>asList()));
		assertNull(objResp.getLstRespDocumentos());
	}

	@Test
	public void documentoQueElOfficeNoCargaNoSeDevuelveComoGenerado() throws Exception {
		assertNull(new ClsOfficeService().doProcesarPDFMultiple(transaccion(
				Arrays.asList("PK\u0003\u0004 no es un documento".getBytes("UTF-8")),
				Arrays.asList(parametros("NUMERACION", "1", "VALIDADOR", "1", "URL", "u", "PARAM", "p", "IDENTIFICADOR", "i"))))
				.getLstRespDocumentos());
	}
}
