/*
 * Keeps a reference to the ClsOpenOfficeDocument it is constructed with.
 */
package zalrolor.gob.pe.openoffice;

public class ClsProcessMarkers  {

 

	private boolean convertirapdf = false;

 
	ClsOpenOfficeDocument mDoc = null;

	/**
	 * Init the class.
	 * 
	 * @param doc
	 */
	public ClsProcessMarkers(ClsOpenOfficeDocument doc) { 
		mDoc = doc;
	}

 

}
