package zalrolor.gob.pe.openoffice;

import com.sun.star.beans.PropertyValue;
import com.sun.star.container.XNameAccess;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.lang.Locale;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.text.XBookmarksSupplier;
import com.sun.star.text.XText;
import com.sun.star.text.XTextCursor;
import com.sun.star.text.XTextDocument;
import com.sun.star.uno.UnoRuntime;

import zalrolor.gob.pe.util.ClsOfficeUtils;

/**
 * Wrapper around an OpenOffice text document.
 */

public class ClsOpenOfficeDocument {
	private XMultiServiceFactory xDocMSF;
	private XTextDocument myDoc;
	private String url;
	private XText oText;
	private XTextCursor oCursor;
	private XNameAccess bookmarkaccess;
	private Locale usa = new Locale();
	static int TextId;

	private String oooExeFolder = null;

	/**
	 * Initialize Open Office.
	 * 
	 * @param surl
	 * @param oFolder
	 * @throws Exception
	 */
	public ClsOpenOfficeDocument(String surl, String oFolder) throws Exception {
		url = surl;
		 
		oooExeFolder = oFolder;

 
		initiate();

		// TextId counts constructed documents. It is incremented after initiate, so a constructor
		// that throws is not counted.
		synchronized (ClsOpenOfficeDocument.class) {
			TextId++;
		}
	}

	/**
	 * Loads the document at url, hidden, in the office named by host_oo and port_oo. Caches the
	 * document text, a cursor, the service factory and bookmark access. Moving to start
	 * and then to end leaves the cursor collapsed at the document end. The locale is set to en/US
	 * with variant WIN.
	 */
	private void initiate() throws Exception {
		XMultiServiceFactory xRemoteMSF = UnoRuntime.queryInterface(XMultiServiceFactory.class,
			new OOPDF().getRemoteServiceManager(ClsOfficeUtils.getProtertie("host_oo") + ":" + ClsOfficeUtils.getProtertie("port_oo")));
		XComponentLoader xLoader = UnoRuntime.queryInterface(
			XComponentLoader.class, xRemoteMSF.createInstance("com.sun.star.frame.Desktop"));
		myDoc = UnoRuntime.queryInterface(XTextDocument.class, xLoader.loadComponentFromURL(
			url, "_blank", 0, new PropertyValue[] { ClsOfficeUtils.property("Hidden", Boolean.TRUE) }));
		oText = myDoc.getText();
		oCursor = oText.createTextCursor();

		oCursor.gotoStart(false);
		oCursor.gotoEnd(false);

		xDocMSF = UnoRuntime.queryInterface(
			XMultiServiceFactory.class, myDoc);
		XBookmarksSupplier bookmarksupplier = UnoRuntime
				.queryInterface(XBookmarksSupplier.class, myDoc);
		bookmarkaccess = bookmarksupplier.getBookmarks();

		usa.Country = "US";
		usa.Language = "en";
		usa.Variant = "WIN";
	}
}
