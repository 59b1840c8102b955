package zalrolor.gob.pe.openoffice;

import com.sun.star.beans.PropertyValue;
import com.sun.star.bridge.XBridge;
import com.sun.star.bridge.XBridgeFactory;
import com.sun.star.comp.helper.Bootstrap;
import com.sun.star.connection.XConnection;
import com.sun.star.connection.XConnector;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.frame.XStorable;
import com.sun.star.lang.XComponent;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.text.XTextDocument;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;
import com.sun.star.util.XReplaceDescriptor;
import com.sun.star.util.XReplaceable;

import zalrolor.gob.pe.util.ClsConvertions;
import zalrolor.gob.pe.util.ClsOfficeUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipException;

import org.apache.log4j.Logger;
import org.jdom.JDOMException;

/**
 * Fills office templates over a UNO connection to a running office process. All state is static,
 * so every call shares one connection and one current document.
 */
public class ClsProcessOffice {
    static Logger logger = Logger.getLogger(ClsProcessOffice.class);
    
	private static XComponentLoader m_xCompLoader = null; 
	private static XComponentContext m_xContext = null;	
	private static XMultiComponentFactory m_xMCF = null; 
	private static XTextDocument m_xTextDocument = null;
	private static XConnector m_xConnector = null; 
 
	private static XStorable m_xStorable = null;
 
	private static XBridgeFactory m_xBridgeFactory = null;
 
	private static XBridge m_xBridge = null;
	private static XConnection m_xConnection = null;
	private static XComponent m_xComp = null;
	
	private static String sUrl = null;
	
	/**
	 * UNO connect string for a local office listener on port 8100. Only inicializate uses it.
	 * saveAsPDF and mergeXMLinDoc read host and port from properties instead.
	 */
	private static String m_xConnectionString = "socket,host=localhost,port=8100,tcpNoDelay=1";

	/**
	 * Bootstraps a local UNO context, connects over the socket and builds a urp bridge. The
	 * component loader is the office Desktop, made by the ServiceManager the bridge reaches. The
	 * bridge of the previous call is disposed first. Exceptions are only printed. On a first failed
	 * call the loader stays null, so processDoc then fails and returns null.
	 */
	private static void inicializate() {
		try {
			if (m_xBridge != null) {
				UnoRuntime.queryInterface(XComponent.class, m_xBridge).dispose();
			}
			m_xContext = Bootstrap.createInitialComponentContext(null);

			m_xMCF = m_xContext.getServiceManager();
			m_xConnector = UnoRuntime.queryInterface(
					XConnector.class, m_xMCF.createInstanceWithContext(
							"com.sun.star.connection.Connector",
							m_xContext));
			m_xConnection = m_xConnector.connect(m_xConnectionString);

			m_xBridgeFactory = UnoRuntime.queryInterface(
					XBridgeFactory.class, m_xMCF
							.createInstanceWithContext(
									"com.sun.star.bridge.BridgeFactory",
									m_xContext));
			m_xBridge = m_xBridgeFactory.createBridge("", "urp",
					m_xConnection, null);
			XMultiServiceFactory xRemoteMSF = UnoRuntime.queryInterface(
					XMultiServiceFactory.class, m_xBridge.getInstance("StarOffice.ServiceManager"));
			
			m_xCompLoader = UnoRuntime.queryInterface(
					XComponentLoader.class, xRemoteMSF.createInstance("com.sun.star.frame.Desktop"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the template hidden, replaces each marker's text and stores the result with the filter
	 * named by the "FilerName" marker. Returns the stored file's contents as a string, or null on
	 * any error. The loaded document is closed at the end. HashMap order decides the replacement
	 * order, so a replacement that contains another marker may or may not be replaced again.
	 */
	@SuppressWarnings("deprecation")
    public static synchronized String processDoc(String tmpPath, byte[] map) {	 
		HashMap hm = null;
		String strFilterName = null;
		try {											
			inicializate();
			
			// This check gives a clear message for a missing or unreadable template instead of a
			// UNO load failure.
			if(!new File(tmpPath).canRead()) {
				throw new RuntimeException("No se puede cargar la plantilla: " + new File(tmpPath));
			}
			
			// Backslashes become slashes so the path fits the URL prefix read from properties.
			sUrl = ClsOfficeUtils.getProtertie_OS("file_uno_url") + new File(tmpPath).getAbsolutePath().replace('\\','/');			
			
			logger.debug(">>" + sUrl);
			
			PropertyValue[] propertyValues = new PropertyValue[1];				
			propertyValues[0] = new PropertyValue();
			// Hidden keeps the office from opening a window for the loaded document.
			propertyValues[0].Name = "Hidden";
			propertyValues[0].Value = new Boolean(true);
						
			m_xComp = m_xCompLoader.loadComponentFromURL(sUrl, "_blank", 0, propertyValues);
			
			m_xTextDocument = UnoRuntime.queryInterface(
					XTextDocument.class, m_xComp);			
			
			hm = ClsOfficeUtils.getHashMap(map);			
			
			Iterator it = null;
			Object key = null;
			ClsOfficeMarker mark = null;
			it = hm.keySet().iterator();	
						
			while (it.hasNext()) {
				key = it.next();
				
				if (key != null)
				{
					mark = (ClsOfficeMarker) hm.get(key);						
					// A "FilerName" entry is not replaced in the text; its text becomes the save
					// filter. If no such entry exists, the filter value stays null.
					if(!mark.getMarker ().equals ("FilerName"))
					{
						searchAndReplace(mark.getMarker(), mark.getText(), m_xTextDocument);
					}
					else
					{
						strFilterName = mark.getText();	
					}				
				}				
			}
			
			m_xStorable = UnoRuntime.queryInterface(
					XStorable.class, m_xComp);
			
			propertyValues = new PropertyValue[2];
			// Setting the flag for overwrite
			propertyValues[0] = new PropertyValue();
			propertyValues[0].Name = "Overwrite";
			propertyValues[0].Value = new Boolean(true);
			// Setting the filter name
			propertyValues[1] = new PropertyValue();
			propertyValues[1].Name = "FilterName";
			propertyValues[1].Value = strFilterName;		
			
			// Cada llamada guarda en su propio archivo temporal, que se borra tras leerlo
			File objTmp = File.createTempFile("plantilla_", ".tmp");
			try {
				saveAsFile(ClsOfficeUtils.getProtertie_OS("file_uno_url") + objTmp.getAbsolutePath().replace('\\','/'), propertyValues);
				
				return ClsConvertions.bytesToString(ClsConvertions.getBytesFromFile(objTmp));
			} finally {
				objTmp.delete();
			}
		} catch (Exception e) {
	        logger.error(40000, e);
		} finally {
			// El documento cargado se cierra para que no quede abierto en el office
			if (m_xComp != null) {
				m_xComp.dispose();
				m_xComp = null;
			}
		}				
		return null;
	}
	
	/**
	 * Writes the markers to a mail-merge XML file, then merges it into the named template. Returns
	 * the result document name, or an empty string on failure.
	 */
	public static String processDocOS(String tmpNombrePlantilla, byte[] map) {		
		String str = "";
		String xmlParam = null;
		try {
			xmlParam = getParametros(map);				
			 
			str = mergeInNewDocument(tmpNombrePlantilla, xmlParam);			
			
 
		} catch (Exception e) {
            logger.error(40000, e);
		}
		return str; 
	}	
	
	public static String saveAsPDF(String strPath
			, String strDocOriginal
			, boolean blProcesar
			, boolean blEncabezado
			, HashMap parametro) {
		String str = "";
		String toPDFFileName = null;
		try {				
			OOPDF oopdf = new OOPDF();        		
    		oopdf.outputToPDF(strPath,strDocOriginal
    				, ClsOfficeUtils.getProtertie("host_oo") + ":" +  ClsOfficeUtils.getProtertie("port_oo")
    				, blProcesar
    				, blEncabezado
    				, parametro);    		
    		toPDFFileName = oopdf.getToPDFFileName();
    		
    		logger.debug(">>toPDFFileName>>" + toPDFFileName);
    		str = toPDFFileName;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(40000, e);
		}
		return str;
	}
	
	/**
	 * Writes the marker map as a single mailmerge record into a new temp file. Returns only the
	 * file's name, not its path. On error it returns null, so no merge is made.
	 */
	public static String getParametros(byte[] map) {		
		String filename = "";
		 
		HashMap hm = null;
		String head = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><mailmerge>";
		String end = "</mailmerge>";
		BufferedOutputStream w = null;
		try {				
			hm = ClsOfficeUtils.getHashMap(map);
			
		    File document = File.createTempFile("filename_", ".xml");
		    filename = document.getName();
		    		    
		    w = new BufferedOutputStream(new FileOutputStream(document));
		    
		    w.write(head.getBytes("UTF-8"));		    
		    w.write("<record>".getBytes("UTF-8"));

			Iterator it = null;
			ClsOfficeMarker mark = null;
			it = hm.entrySet().iterator();	
			
			while (it.hasNext ()) {
				  Map.Entry pair = (Map.Entry)it.next();
				  
				  mark = (ClsOfficeMarker) pair.getValue();				  						
				
				// For an image marker, the part after the first "_" becomes the field name, and
				// also the picture's file name, so each image keeps its own picture.
				// Example: "IMAGEN_LOGO" gives "LOGO". A marker ending in "IMAGEN_" has no second
				// part, so ls[1] throws.
				if(mark.getMarker ().contains ("IMAGEN_"))
				{					
					String[] ls = mark.getMarker ().split ("_");					
				    w.write(("<field name=\"" + ls[1] + "\" extension=\"png\" filename=\"" + ls[1] + "\" alto=\"" + mark.getAlto () + "\" ancho=\"" + mark.getAncho () + "\">" + escapeXml(mark.getText()) + "</field>").getBytes("UTF-8"));
				    
				}
				else
				{
				    w.write(("<field name=\"" + mark.getMarker() + "\">" + escapeXml(mark.getText()) + "</field>").getBytes("UTF-8"));
				}			    
			}
			
			w.write ("</record>".getBytes("UTF-8"));
			w.write (end.getBytes("UTF-8"));
			
		    w.flush();
		    w.close();
		    
		} catch (Exception e) {
            logger.error(40000, e);
			filename = null;
		} finally {
			try { if (w != null) w.close(); } catch (IOException e) {}
		}	
		 
		return filename;
	}

	// Escapes field values so they stay character data inside the generated XML.
	private static String escapeXml(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	public static String mergeInNewDocument(String tmpPlantilla
			, String xmlParam) throws Exception {
		
		String strResult = "";
		String documentOut = null;
		try {
			// The millisecond timestamp makes the output name differ between calls made at
			// different times.
			documentOut = "document_" + System.currentTimeMillis () + "_result.doc";
			strResult =  mergeXMLinDoc(tmpPlantilla
					, xmlParam
					, documentOut
					, ClsOfficeUtils.getPath("file_tmp"));
		} catch (Exception se) {
			se.printStackTrace();
			
		}
		return strResult;
	}
	
	private static String mergeXMLinDoc(String fromFileName
			,String dataFileName
			,String toFileName
			,String path) throws IOException, ZipException, JDOMException,
			MailMergeException, Exception, FileNotFoundException {
		
		// The path argument is not used: the merge always works in the JVM temp directory.
		String baseOODir = System.getProperty("java.io.tmpdir");
		String successfulMerge = "";
	 
		try {
			
		
			MailMerge mm = new MailMerge(fromFileName,dataFileName,toFileName);
			mm.setUNOURL(ClsOfficeUtils.getProtertie("host_oo") + ":" +  ClsOfficeUtils.getProtertie("port_oo"));
			mm.setCTextProcessing_OR_PDF("P");
			mm.setOOBaseDir(baseOODir);
			
 
			

			 
				// Without a data file nothing is merged and an empty string is returned.
				if (dataFileName != null) {
					
					mm.merge();
					successfulMerge = mm.getStrDocName();					
					
				}

		} catch (FileNotFoundException fe) {
            logger.error(40000, fe);
			throw fe;
		}
		return successfulMerge;
	}
 
	/**
	 * Stores the current m_xTextDocument at sUrl. Errors are logged and rethrown.
	 */
	public static void saveAsFile(String sUrl, PropertyValue[] fileproperties) throws Exception {
		XStorable xstext = null;
		 
		try {		
			 
		
			xstext = UnoRuntime.queryInterface(
					XStorable.class, m_xTextDocument);
			xstext.storeAsURL(sUrl, fileproperties);
			
			xstext = null;
		} catch (Exception ex) {
            logger.error(40000, ex);
			xstext = null;			 
			throw ex;
		} finally {
			xstext = null;			 
		}
	}
	
	
	/**
	 * Replaces every occurrence of search with replace across the whole document, using the
	 * default descriptor options.
	 */
	private static void searchAndReplace(String search, String replace, XTextDocument mxDoc) {
		XReplaceable xReplaceable = UnoRuntime.queryInterface(XReplaceable.class, mxDoc);
 		            XReplaceDescriptor xRepDesc = xReplaceable.createReplaceDescriptor();
		            xRepDesc.setSearchString(search);
		            xRepDesc.setReplaceString(replace);
		            xReplaceable.replaceAll(xRepDesc);
		            
	}
}
