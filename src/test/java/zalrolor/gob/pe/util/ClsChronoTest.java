/*
 * Tests ClsChrono's log file handling and ClsAppFormatter's XML Schema date-time format. The log
 * test runs initializeChrono before destroy, first with a path that does not exist and then with
 * an empty file.
 */
package zalrolor.gob.pe.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Registro de tiempos y formatos de fecha.
 */
public class ClsChronoTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void registroEmpiezaConLaFechaYSeCierraSinArchivo() throws Exception {
		// Initializing with a file that does not exist and then destroying must not throw.
		ClsChrono.initializeChrono(new File(tmp.getRoot(), "no-existe.log").getPath());
		new ClsChrono().destroy();

		File log = tmp.newFile("chrono.log");
		ClsChrono.initializeChrono(log.getPath());
		new ClsChrono().destroy();
		// After destroy the existing log holds only today's date in dd/MM/yyyy form.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), new String(Files.readAllBytes(log.toPath())).trim());
	}

	@Test
	public void fechaXmlSchemaDeUnaMañana() {
		Calendar cal = Calendar.getInstance();
		// A time of 09:05:00 checks zero padding of single-digit hour and minute; the offset may
		// be Z or ±hh:mm because the calendar uses the local zone.
		cal.set(2026, Calendar.MARCH, 4, 9, 5, 0);
		String strFecha = ClsAppFormatter.formatDatetime(cal.getTime(), ClsConstantes.DATETIME_FORMAT_XML_SCHEME);
		assertTrue(strFecha, strFecha.matches("2026-03-04T09:05:00(Z|[+-]\\d\\d:\\d\\d)"));
	}
}
