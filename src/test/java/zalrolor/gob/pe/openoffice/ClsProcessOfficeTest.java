/*
 * Tests ClsProcessOffice: getParametros turns the serialized marker map into a mailmerge XML file
 * in the system temporary folder, and processDoc fills an ODT template from the same kind of map
 * and saves it with the filter named by the FilerName marker. The first test parses the written
 * XML with JDOM; the second reads the returned text.
 */
package zalrolor.gob.pe.openoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import zalrolor.gob.pe.ClsTestDocs;

import zalrolor.gob.pe.util.ClsOfficeUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * Los marcadores se escriben como un registro de mailmerge.
 */
public class ClsProcessOfficeTest {

	/**
	 * Writes one text marker and one image marker, then checks the single record holds two fields
	 * with the expected attributes and text.
	 */
	@Test
	public void getParametrosEscribeCamposEImagenes() throws Exception {
		HashMap hm = new HashMap();
		// The ampersand and angle brackets make sure the value survives the trip through XML: the
		// parsed text must equal the original string exactly.
		ClsOfficeUtils.addOfficeMarker(hm, "NOMBRE", "Ana & <Beto>");
		// Per the assertions below, the IMAGEN_ prefix is dropped, so this marker becomes a field
		// named FIRMA with extension png and filename FIRMA.
		ClsOfficeMarker objImg = new ClsOfficeMarker("IMAGEN_FIRMA", "aGVsbG8=");
		objImg.setAlto("2cm");
		objImg.setAncho("3cm");
		ClsOfficeUtils.addOfficeMarker(hm, objImg);

		// getParametros returns only a file name, resolved here against java.io.tmpdir.
		String strName = ClsProcessOffice.getParametros(ClsOfficeUtils.getStrHashMap(hm).getBytes("UTF-8"));
		File file = new File(System.getProperty("java.io.tmpdir"), strName);
		Element record = (Element) new SAXBuilder().build(file).getRootElement().getChildren("record").get(0);
		// The file is deleted before any assertion, so a failing check still leaves no file
		// behind.
		Files.delete(file.toPath());

		assertEquals(2, record.getChildren("field").size());
		Element field = null, image = null;
		// The image field is told apart from the text field only by having an extension attribute.
		for (Object obj : record.getChildren("field")) {
			Element e = (Element) obj;
			if (e.getAttribute("extension") == null) field = e; else image = e;
		}
		assertEquals("NOMBRE", field.getAttributeValue("name"));
		assertEquals("Ana & <Beto>", field.getText());
		assertEquals("FIRMA", image.getAttributeValue("name"));
		assertEquals("png", image.getAttributeValue("extension"));
		assertEquals("FIRMA", image.getAttributeValue("filename"));
		assertEquals("2cm", image.getAttributeValue("alto"));
		assertEquals("3cm", image.getAttributeValue("ancho"));
		assertEquals("aGVsbG8=", image.getText());
	}

	@Test
	public void processDocReemplazaYGuardaConElFiltro() throws Exception {
		File plantilla = File.createTempFile("plantilla_", ".odt");
		// The template holds the bare word NOMBRE, not a marker, and the result must end with Hola
		// Ana.
		Files.write(plantilla.toPath(), ClsTestDocs.odt("<text:p>Hola NOMBRE</text:p>"));
		HashMap hm = new HashMap();
		ClsOfficeUtils.addOfficeMarker(hm, "NOMBRE", "Ana");
		// With the Text filter processDoc returns the saved document's text.
		ClsOfficeUtils.addOfficeMarker(hm, "FilerName", "Text");
		String strTexto = ClsProcessOffice.processDoc(plantilla.getPath(), ClsOfficeUtils.getStrHashMap(hm).getBytes("UTF-8"));
		assertTrue(strTexto, strTexto.trim().endsWith("Hola Ana"));

		// un filtro que no existe no guarda nada: no hay resultado
		ClsOfficeUtils.addOfficeMarker(hm, "FilerName", "NoExiste");
		// Re-adding FilerName replaces the old value in the map; an unknown filter saves nothing
		// and processDoc returns null.
		assertNull(ClsProcessOffice.processDoc(plantilla.getPath(), ClsOfficeUtils.getStrHashMap(hm).getBytes("UTF-8")));

		new ClsOpenOfficeDocument(plantilla.toURI().toString(), null);
		Files.delete(plantilla.toPath());
	}
}
