/*
 * Tests ClsConvertions: reading a whole stream into bytes and three text conversions on accented,
 * line-break and non-BMP input.
 */
package zalrolor.gob.pe.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;

import org.junit.Test;

/**
 * Conversiones de texto y lectura de flujos.
 */
public class ClsConvertionsTest {

	@Test
	public void flujoSeLeeHastaElFinal() throws Exception {
		// available() de la secuencia solo cuenta el primer tramo
		SequenceInputStream is = new SequenceInputStream(new ByteArrayInputStream(new byte[] { 1, 2 }),
				new ByteArrayInputStream(new byte[] { 3, 4, 5 }));
		// Five bytes are expected, so reading must continue past the first stream until the
		// sequence ends.
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, ClsConvertions.getBytesFromInputStream(is));
	}

	@Test
	public void textoConAcentosYSaltosDeLinea() throws Exception {
		// The CR LF pair is removed with no space in its place, and the accented letter is kept.
		assertEquals("áb", ClsConvertions.sinCRLF("á\r\nb"));
		// Each non-ASCII character becomes a decimal reference; the surrogate pair becomes a
		// single reference for its whole code point.
		assertEquals("&#225;rbol &#128512;", ClsConvertions.scapeHtmlUtf8("árbol \uD83D\uDE00"));
		// Plain ASCII with CR LF and LF line ends comes back unchanged.
		assertEquals("uno\r\ndos\n", ClsConvertions.oem2Ansi("uno\r\ndos\n"));
	}
}
