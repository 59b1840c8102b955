/*
 * Builds small in-memory fixtures for the tests and reads PDFs back: a Base64 PNG, the image-frame
 * markup, a minimal ODT package wrapping a body fragment, and a multi-page PDF made with iText,
 * plus helpers that extract a page's text or count its images. Tests write these bytes to
 * temporary files or pass them straight to the code under test, then inspect the results with text
 * and images.
 */
package zalrolor.gob.pe;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Documentos pequeños que arman las pruebas: plantillas ODT y PDF.
 */
public class ClsTestDocs {

	/** Imagen PNG roja de 8x8 en Base64. */
	public static String png() throws Exception {
		// TYPE_INT_RGB has no alpha channel, so 0xFF0000 gives a solid red pixel.
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++)
			for (int y = 0; y < 8; y++)
				img.setRGB(x, y, 0xFF0000);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The PNG is encoded in memory; the Base64 text is what the tests put in an image field or
		// marker.
		ImageIO.write(img, "png", baos);
		return Base64.getEncoder().encodeToString(baos.toByteArray());
	}

	/** Marco de imagen tal como lo espera MailMerge entre startimage y endimage. */
	public static String frame(String strName) {
		// The frame sits in its own paragraph between the startimage and endimage marker
		// paragraphs; the markers are written escaped (&lt;&lt;) because they are text inside the
		// ODT XML, and draw:name repeats strName.
		return "<text:p>&lt;&lt;startimage:" + strName + "&gt;&gt;</text:p><text:p><draw:frame draw:name=\"" + strName
				+ "\" text:anchor-type=\"as-char\" svg:width=\"1cm\" svg:height=\"1cm\" draw:z-index=\"0\">"
				+ "<draw:image xlink:href=\"Pictures/plantilla.png\" xlink:type=\"simple\" xlink:show=\"embed\" xlink:actuate=\"onLoad\"/>"
				+ "</draw:frame></text:p><text:p>&lt;&lt;endimage&gt;&gt;</text:p>";
	}

	/** Plantilla ODT minima cuyo cuerpo es strBody (XML de office:text, marcadores como &amp;lt;&amp;lt;X&amp;gt;&amp;gt;). */
	public static byte[] odt(String strBody) throws Exception {
		// Every namespace prefix that body fragments use is declared here, so a fragment using
		// text:, draw:, xlink: or svg: parses without further setup; strBody goes inside
		// office:text after the sequence declarations.
		String strContent = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<office:document-content"
				+ " xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\""
				+ " xmlns:style=\"urn:oasis:names:tc:opendocument:xmlns:style:1.0\""
				+ " xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\""
				+ " xmlns:table=\"urn:oasis:names:tc:opendocument:xmlns:table:1.0\""
				+ " xmlns:draw=\"urn:oasis:names:tc:opendocument:xmlns:drawing:1.0\""
				+ " xmlns:fo=\"urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0\""
				+ " xmlns:xlink=\"http://www.w3.org/1999/xlink\""
				+ " xmlns:svg=\"urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0\" office:version=\"1.2\">"
				+ "<office:automatic-styles></office:automatic-styles><office:body><office:text>"
				+ "<text:sequence-decls></text:sequence-decls>" + strBody
				+ "</office:text></office:body></office:document-content>";
		// The manifest lists only the package root and content.xml; no styles or pictures are
		// declared.
		String strManifest = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<manifest:manifest xmlns:manifest=\"urn:oasis:names:tc:opendocument:xmlns:manifest:1.0\" manifest:version=\"1.2\">\n"
				+ " <manifest:file-entry manifest:full-path=\"/\" manifest:media-type=\"application/vnd.oasis.opendocument.text\"/>\n"
				+ " <manifest:file-entry manifest:full-path=\"content.xml\" manifest:media-type=\"text/xml\"/>\n"
				+ "</manifest:manifest>\n";
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ZipOutputStream zo = new ZipOutputStream(baos);
		// mimetype is the first entry of the package, followed by content and manifest.
		zo.putNextEntry(new ZipEntry("mimetype"));
		zo.write("application/vnd.oasis.opendocument.text".getBytes("UTF-8"));
		zo.putNextEntry(new ZipEntry("content.xml"));
		zo.write(strContent.getBytes("UTF-8"));
		zo.putNextEntry(new ZipEntry("META-INF/manifest.xml"));
		zo.write(strManifest.getBytes("UTF-8"));
		// Closing writes the zip's central directory; reading baos before this would give an
		// incomplete archive.
		zo.close();
		return baos.toByteArray();
	}

	/** PDF con una pagina por texto. */
	public static byte[] pdf(String... strPages) throws Exception {
		// newPage is called only before the second and later strings, so n strings give exactly n
		// pages, each with one paragraph.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Document doc = new Document();
		PdfWriter.getInstance(doc, baos);
		doc.open();
		for (int i = 0; i < strPages.length; i++) {
			if (i > 0) doc.newPage();
			doc.add(new Paragraph(strPages[i]));
		}
		// Closing the document is what flushes the finished PDF into baos.
		doc.close();
		return baos.toByteArray();
	}

	/** Texto de la pagina nuPage del PDF. */
	public static String text(byte[] pdf, int nuPage) throws Exception {
		// Page numbers are 1-based, as iText counts pages from 1.
		return PdfTextExtractor.getTextFromPage(new PdfReader(pdf), nuPage);
	}

	/** Numero de imagenes de la pagina nuPage del PDF. */
	public static int images(byte[] pdf, int nuPage) throws Exception {
		// Only XObjects whose Subtype is Image are counted, so form XObjects are ignored; a page
		// with no XObject dictionary gives 0.
		PdfDictionary xobjects = new PdfReader(pdf).getPageN(nuPage).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
		int nuImages = 0;
		if (xobjects != null)
			for (PdfName name : xobjects.getKeys())
				if (PdfName.IMAGE.equals(xobjects.getAsStream(name).getAsName(PdfName.SUBTYPE)))
					nuImages++;
		return nuImages;
	}
}
