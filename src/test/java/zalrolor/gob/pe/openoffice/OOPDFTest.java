/*
 * Tests OOPDF.doProcesarEncabezadoItext, which stamps a two-page PDF with page numbering and
 * validator markers using iText. sellar writes the original with ClsTestDocs, stamps it and reads
 * the output from the file_tmp folder. The NUMERACION marker decides which pages get numbered.
 */
package zalrolor.gob.pe.openoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zalrolor.gob.pe.ClsTestDocs;
import zalrolor.gob.pe.util.ClsOfficeUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Sellado con iText: numeracion y marcadores.
 */
public class OOPDFTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Only NUMERACION varies; the validator flag, URL, parameter and identifier are fixed for
	 * every test.
	 */
	private static HashMap marcadores(String strNumeracion) {
		HashMap hm = new HashMap();
		ClsOfficeUtils.addOfficeMarker(hm, "NUMERACION", strNumeracion);
		ClsOfficeUtils.addOfficeMarker(hm, "VALIDADOR", "1");
		ClsOfficeUtils.addOfficeMarker(hm, "URL", "https://validador.example/?");
		ClsOfficeUtils.addOfficeMarker(hm, "PARAM", "id=");
		ClsOfficeUtils.addOfficeMarker(hm, "IDENTIFICADOR", "ID-77");
		return hm;
	}

	private File original() throws Exception {
		File pdf = tmp.newFile("original.pdf");
		Files.write(pdf.toPath(), ClsTestDocs.pdf("Uno", "Dos"));
		return pdf;
	}

	private byte[] sellar(String strNumeracion) throws Exception {
		// The call returns only a file name; it is appended directly to the file_tmp path to read
		// the stamped PDF.
		String strName = new OOPDF().doProcesarEncabezadoItext(original().getPath(), false, marcadores(strNumeracion));
		return Files.readAllBytes(new File(ClsOfficeUtils.getPath("file_tmp") + strName).toPath());
	}

	@Test
	public void numeracionUnoEnTodasLasPaginas() throws Exception {
		byte[] pdf = sellar("1");
		assertTrue(ClsTestDocs.text(pdf, 1).contains("Pág. 1 de 2"));
		assertTrue(ClsTestDocs.text(pdf, 2).contains("Pág. 2 de 2"));
		assertTrue(ClsTestDocs.text(pdf, 1).contains("ID-77"));
	}

	@Test
	public void numeracionNoNumericaSellaSinNumeroConMarcadores() throws Exception {
		byte[] pdf = sellar("x");
		String strPage1 = ClsTestDocs.text(pdf, 1);
		assertTrue(strPage1.contains("Uno"));
		assertTrue(strPage1.contains("Id Documento:"));
		assertTrue(strPage1.contains("ID-77"));
		assertFalse(strPage1.contains("Pág."));
		assertFalse(ClsTestDocs.text(pdf, 2).contains("Pág."));
		assertTrue(ClsTestDocs.images(pdf, 1) > 0);
	}

	@Test
	public void selladoQueFallaNoDevuelveNombre() throws Exception {
		// header.png is renamed aside so the stamping call with true fails, which must yield an
		// empty string instead of a name; finally puts the file back so later tests still find it.
		File header = new File(ClsOfficeUtils.getPath("file_img") + "header.png");
		File aparte = new File(header.getPath() + ".aparte");
		assertTrue(header.renameTo(aparte));
		try {
			assertEquals("", new OOPDF().doProcesarEncabezadoItext(original().getPath(), true, marcadores("1")));
		} finally {
			assertTrue(aparte.renameTo(header));
		}
	}
}
