/*
 * Exercises MailMerge on ODT templates from ClsTestDocs and XML data, all inside a per-test
 * temporary folder. merge writes plantilla.odt and datos.xml, points the base folder at them and
 * merges into salida.odt; entry reads one zip entry back as UTF-8. Only createDocx needs a running
 * office, reached at host_oo:port_oo.
 */
package zalrolor.gob.pe.openoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import zalrolor.gob.pe.ClsTestDocs;
import zalrolor.gob.pe.util.ClsOfficeUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Combinacion de plantillas ODT con el XML de datos (sin office, salvo createDocx).
 */
public class MailMergeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * File names are relative and resolved against the folder set with setOOBaseDir; each call
	 * overwrites the same template and data, so a test may call it several times, and merge must
	 * return true.
	 */
	private MailMerge merge(String strBody, String strData) throws Exception {
		Files.write(new File(tmp.getRoot(), "plantilla.odt").toPath(), ClsTestDocs.odt(strBody));
		Files.write(new File(tmp.getRoot(), "datos.xml").toPath(), strData.getBytes("UTF-8"));
		MailMerge mm = new MailMerge("plantilla.odt", "datos.xml", "salida.odt");
		mm.setOOBaseDir(tmp.getRoot().getPath());
		assertTrue(mm.merge());
		return mm;
	}

	private String entry(String strFile, String strEntry) throws Exception {
		ZipFile zip = new ZipFile(new File(tmp.getRoot(), strFile));
		try {
			ZipEntry ze = zip.getEntry(strEntry);
			// Returns null when the entry is absent; binary entries are decoded as UTF-8 too, so
			// invalid bytes turn into U+FFFD.
			return ze == null ? null : new String(IOUtils.toByteArray(zip.getInputStream(ze)), "UTF-8");
		} finally {
			zip.close();
		}
	}

	private String content(String strBody, String strData) throws Exception {
		merge(strBody, strData);
		return entry("salida.odt", "content.xml");
	}

	@Test
	public void camposSeReemplazanYEscapan() throws Exception {
		// The template uses lowercase nombre for the NOMBRE field, and FALTA has no field at all.
		String strContent = content(
				"<text:p>&lt;&lt;nombre&gt;&gt;|&lt;&lt;NOTA&gt;&gt;|&lt;&lt;LITERAL&gt;&gt;|&lt;&lt;FALTA&gt;&gt;</text:p>",
				"<mailmerge><record><field name=\"NOMBRE\"> A &amp; B &lt;C&gt; </field>"
						+ "<field name=\"NOTA\">uno\\ndos   tres</field>"
						+ "<field name=\"LITERAL\" verbatim=\"true\">x\\ty &lt;z&gt;</field></record></mailmerge>");
		// Expected by the assertion: outer spaces are trimmed and entities stay escaped (" A &amp;
		// B &lt;C&gt; " becomes "A &amp; B &lt;C&gt;"), a literal backslash-n becomes a line
		// break, a run of three spaces becomes text:s with c=3, a verbatim field keeps its
		// backslash-t, and the missing FALTA becomes empty.
		assertTrue(strContent, strContent.contains("<text:p>A &amp; B &lt;C&gt;|uno<text:line-break/>dos<text:s text:c=\"3\"/>tres|x\\ty &lt;z&gt;|</text:p>"));
		assertFalse(strContent.contains("&lt;&lt;"));
	}

	@Test
	public void variosRegistrosConNextrecord() throws Exception {
		// Three records in one output file: the single template paragraph must appear three times,
		// in record order.
		String strContent = content("<text:p>Hola &lt;&lt;NOMBRE&gt;&gt;</text:p>",
				"<mailmerge><record><field name=\"NOMBRE\">Ana</field></record>"
						+ "<record><field name=\"NOMBRE\">Beto</field></record>"
						+ "<record><field name=\"NOMBRE\">Carla</field></record></mailmerge>");
		int nuAna = strContent.indexOf("Hola Ana");
		int nuBeto = strContent.indexOf("Hola Beto");
		int nuCarla = strContent.indexOf("Hola Carla");
		assertTrue(strContent, nuAna > 0 && nuAna < nuBeto && nuBeto < nuCarla);
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the exact
		// count of Hola occurrences.
		assertEquals(3, strContent.split("Hola ", -1).length - 1);
		// A page-break style named mailMergePageBreak must be present in the multi-record output.
		assertTrue(strContent.contains("style:name=\"mailMergePageBreak\""));
		assertFalse(strContent.contains("&lt;&lt;"));
	}

	@Test
	public void tablaConYSinTabledata() throws Exception {
		// The table markers sit between paragraphs, not inside one; everything between starttable
		// and endtable repeats once per tablerow.
		String strBody = "<text:p>Inicio</text:p>&lt;&lt;starttable:items&gt;&gt;<text:p>- &lt;&lt;item&gt;&gt;</text:p>&lt;&lt;endtable&gt;&gt;<text:p>Fin</text:p>";
		String strContent = content(strBody, "<mailmerge><record><tabledata name=\"items\">"
				+ "<tablerow><field name=\"item\">lapiz</field></tablerow>"
				+ "<tablerow><field name=\"item\">papel</field></tablerow></tabledata></record></mailmerge>");
		assertTrue(strContent.contains("<text:p>- lapiz</text:p>"));
		assertTrue(strContent.contains("<text:p>- papel</text:p>"));
		assertTrue(strContent.contains("<text:p>Inicio</text:p><text:p>"));
		assertFalse(strContent.contains("&lt;&lt;"));

		// With no tabledata for items the whole section, markers included, disappears, leaving
		// Inicio directly followed by Fin.
		strContent = content(strBody, "<mailmerge><record><field name=\"otro\">x</field></record></mailmerge>");
		assertTrue(strContent, strContent.contains("<text:p>Inicio</text:p><text:p>Fin</text:p>"));

		// An empty tabledata also removes the section, and the output must still start with the
		// XML declaration.
		strContent = content(strBody, "<mailmerge><record><tabledata name=\"items\"/></record></mailmerge>");
		assertTrue(strContent, strContent.startsWith("<?xml") && strContent.contains("<text:p>Inicio</text:p><text:p>Fin</text:p>"));

		try {
			// A starttable with no endtable must fail with a MailMergeException whose message
			// names the table.
			content("&lt;&lt;starttable:items&gt;&gt;<text:p>sin fin</text:p>", "<mailmerge><record/></mailmerge>");
			fail();
		} catch (MailMergeException e) {
			assertTrue(e.getMessage().contains("items"));
		}
	}

	@Test
	public void imagenConYSinDatos() throws Exception {
		String strBody = "<text:p>Antes</text:p>" + ClsTestDocs.frame("FIRMA") + "<text:p>Despues</text:p>";
		String strRecord = "<record><field name=\"FIRMA\" extension=\"png\" filename=\"3EBB5\""
				+ " alto=\"2cm\" ancho=\"3cm\">" + ClsTestDocs.png() + "</field></record>";
		String strContent = content(strBody, "<mailmerge>" + strRecord + "</mailmerge>");
		String strPicture = "Pictures/10000000000000DF000000B1A5B3EBB5.png";
		// ancho sets svg:width and alto sets svg:height, so alto 2cm and ancho 3cm give width 3cm,
		// height 2cm.
		assertTrue(strContent, strContent.contains("svg:width=\"3cm\" svg:height=\"2cm\""));
		assertTrue(strContent.contains("xlink:href=\"" + strPicture + "\""));
		assertFalse(strContent.contains("&lt;&lt;"));
		// The picture must be stored in the package and listed in the manifest under the same path
		// the frame links to.
		assertTrue(entry("salida.odt", "META-INF/manifest.xml").contains("manifest:full-path=\"" + strPicture + "\""));
		// The PNG signature starts with byte 0x89, which is invalid as UTF-8 and decodes to
		// U+FFFD, followed by PNG.
		assertTrue(entry("salida.odt", strPicture).startsWith("\ufffdPNG"));

		// dos registros con la misma imagen: una sola entrada en el zip
		strContent = content(strBody, "<mailmerge>" + strRecord + strRecord + "</mailmerge>");
		// Both records link to the picture, so the path occurs twice in content.xml while the zip
		// holds it as one entry.
		assertEquals(2, strContent.split(strPicture, -1).length - 1);
		assertTrue(entry("salida.odt", strPicture).startsWith("\ufffdPNG"));

		strContent = content(strBody, "<mailmerge><record><field name=\"OTRO\">x</field></record></mailmerge>");
		assertFalse(strContent, strContent.contains("draw:frame"));
		// Without image data the frame is removed and the three paragraphs of start marker, frame
		// and end marker remain empty.
		assertTrue(strContent, strContent.contains("<text:p>Antes</text:p><text:p></text:p><text:p></text:p><text:p></text:p><text:p>Despues</text:p>"));
	}

	/**
	 * A startimage/endimage pair with no draw:frame between them must raise MailMergeException.
	 */
	@Test(expected = MailMergeException.class)
	public void imagenSinMarcoLanzaExcepcion() throws Exception {
		content("<text:p>&lt;&lt;startimage:FIRMA&gt;&gt;</text:p><text:p>&lt;&lt;endimage&gt;&gt;</text:p>",
				"<mailmerge><record><field name=\"FIRMA\" extension=\"png\" filename=\"3EBB5\">"
						+ ClsTestDocs.png() + "</field></record></mailmerge>");
	}

	@Test
	public void archivoDeRegistroFueraDeLaCarpetaSeRechaza() throws Exception {
		// With separatefile each record is written to its own file named from its filename
		// attribute; the second name climbs out of the folder.
		String strData = "<mailmerge separatefile=\"true\"><record filename=\"a\"><field name=\"N\">uno</field></record>"
				+ "<record filename=\"../fuera\"><field name=\"N\">dos</field></record></mailmerge>";
		try {
			merge("<text:p>&lt;&lt;N&gt;&gt;</text:p>", strData);
			fail();
		} catch (MailMergeException e) {
			assertTrue(e.getMessage().contains("../fuera"));
		}
		// The first record was already written as salida_a.odt before the second one was rejected.
		assertTrue(entry("salida_a.odt", "content.xml").contains("<text:p>uno</text:p>"));
		// Nothing was written in the parent of the temporary folder.
		assertFalse(new File(tmp.getRoot().getParentFile(), "fuera.odt").exists());
	}

	@Test
	public void createDocxGuardaWord2007() throws Exception {
		MailMerge mm = merge("<text:p>Hola &lt;&lt;NOMBRE&gt;&gt;</text:p>",
				"<mailmerge><record><field name=\"NOMBRE\">Dora</field></record></mailmerge>");
		// The office address comes from the host_oo and port_oo properties; the test cannot pass
		// without that office listening.
		mm.setUNOURL(ClsOfficeUtils.getProtertie("host_oo") + ":" + ClsOfficeUtils.getProtertie("port_oo"));
		mm.createDocx(new File(tmp.getRoot(), "salida.odt").getPath());
		// The resulting name is the bare file name with the .docx extension.
		assertEquals("salida.docx", mm.getToPDFFileName());
		// word/document.xml is the main part of a DOCX package, so finding the merged text there
		// shows the conversion happened.
		assertTrue(entry("salida.docx", "word/document.xml").contains("Hola Dora"));
	}
}
