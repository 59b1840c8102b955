/*
 * Provides static helpers for an office-document service: it builds and reads maps of
 * ClsOfficeMarker objects keyed by marker name, converts a HashMap to and from XML with the
 * java.beans XMLEncoder and XMLDecoder, reads settings from the classpath resource
 * conexion.properties, and builds UNO socket connection strings. The properties readers reload the
 * file on every call and share no state apart from the logger. Several of them pick keys ending in
 * "_lnx" or "_win" based on the JVM file separator.
 */
package zalrolor.gob.pe.util;

import com.sun.star.beans.PropertyValue;

import zalrolor.gob.pe.openoffice.ClsOfficeMarker;

import java.io.InputStream;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class ClsOfficeUtils {
    static Logger logger = Logger.getLogger(ClsOfficeUtils.class);
    
	public ClsOfficeUtils() {
	}

	/**
	 * Wraps the pair in a new marker stored under key, replacing any entry already held for that
	 * key.
	 */
	public static void addOfficeMarker(HashMap hm, String key, String value) { 
		ClsOfficeMarker mark = new ClsOfficeMarker();
		mark.setMarker(key);
		mark.setText(value);
		hm.put(key, mark);
	}

	/**
	 * The map key comes from the marker's own name, so getTextOfficeMarker can later find it by
	 * that name.
	 */
	public static void addOfficeMarker(HashMap hm, ClsOfficeMarker mark) {     	
    	hm.put(mark.getMarker(), mark);
	}

    /**
     * A missing key makes hm.get return null and getText throws NullPointerException; a value that
     * is not a ClsOfficeMarker throws ClassCastException.
     */
    public static String getTextOfficeMarker(HashMap hm, String key) {
    	ClsOfficeMarker mark = (ClsOfficeMarker) hm.get(key);  
		return mark.getText();
    } 

	public static String getStrHashMap(HashMap map) throws Exception{				
		return getStrHashMap(map, null);
	}
	 
	/**
	 * encoder.close() runs before the buffer is read because closing writes the closing XML
	 * elements; a null encoding falls back to UTF-8, matching what getHashMap decodes.
	 */
	private static String getStrHashMap(HashMap map, String encoding) throws Exception {
		java.io.ByteArrayOutputStream baos = null;
	    java.beans.XMLEncoder encoder = null;
	    String rtn = null;
	    try {
		    baos = new java.io.ByteArrayOutputStream();
		    encoder = new java.beans.XMLEncoder(baos);
		    encoder.writeObject(map);
		    encoder.close();
		    encoder.flush();
		    if (encoding != null) {
		      rtn = baos.toString(encoding);
		    } else {
		      rtn = baos.toString("UTF-8");
		    }
	    } finally {
	      baos = null;
	      encoder = null;
	    }
	    return rtn;
	  }
	
	/**
	 * Reverses getStrHashMap: the bytes are read as UTF-8 XML and the root object is cast to
	 * HashMap, so any other root type throws ClassCastException; failures are rethrown unchanged.
	 */
	public static java.util.HashMap getHashMap(byte[] map) throws Exception {
	    java.util.HashMap rtn = null;
	    java.beans.XMLDecoder decoder = null;
	    String strMap = null;
	    try {
	      strMap = new String(map,"UTF-8");	      
	      decoder = new java.beans.XMLDecoder(new java.io.ByteArrayInputStream(strMap.getBytes("UTF-8")));
	      rtn = (java.util.HashMap)decoder.readObject();
	      decoder.close();
	      decoder = null;
	    } catch (Throwable ex) {
	      decoder = null;
	      throw ex;
	    }
	    return rtn;
	  }
	  
	  public static String getSeparador() {
		  logger.debug(">>En getSeparador");
			
			java.io.InputStream inputStream = null;
	    	String strReturn ="";
	    	
			java.util.Properties props = new java.util.Properties();
			String strFileProperties = "/zalrolor/gob/pe/srv/conexion.properties";
			String vc_so = "lnx";
			// Any separator other than "/", such as "\" on Windows, selects the "win" key suffix.
			if (!System.getProperty("file.separator").equals("/")) {
				vc_so = "win";
			}			
			
			try {
				inputStream = ClsOfficeUtils.class.getResourceAsStream(strFileProperties);
				
				// getResourceAsStream returns null when the resource is absent; the exception
				// thrown here is caught below, so the caller receives "" instead of an error.
				if (inputStream == null) {
					logger.debug("Error: no se encuentra archivo properties");
					throw new java.io.FileNotFoundException("Error: no se encuentra archivo properties");
				}			
				
				// The key looked up is "file_folder_separador_lnx" or "_win"; an absent key yields
				// null, not "".
				props.load(inputStream);
				inputStream.close();
				//obtiene los datos del archivo de propiedades				
	    		strReturn =  props.getProperty("file_folder_separador_" + vc_so);
	    		logger.debug(">>strReturn>>" + strReturn);
			} catch (Exception e) {				
	    		// Failures are logged and swallowed, leaving strReturn at "".
	    		logger.error(40000, e);    		
			}
			return strReturn;
		}	
	  
	  /**
	   * dir is a property key, not a path. With file_destino_lnx=/data, separator "/" and dir key
	   * mapped to "docs", the result is "/data/docs/"; if dir has no entry the result is "/data/".
	   */
	  public static String getPath(String dir) {
		  logger.debug(">>En getPath>>");
		  
			java.util.Properties props = new java.util.Properties();			
			String strFileProperties = "/zalrolor/gob/pe/srv/conexion.properties";
			String vc_so = "lnx";
			if (!System.getProperty("file.separator").equals("/")) {
				vc_so = "win";
			}
			String url_uploadfile = "";
			String url_uploadfile_sep = "";
			String url_uploadfile_doc = "";
			String strReturn = "";
			
			try {
				InputStream inputStream = ClsOfficeUtils.class.getResourceAsStream(strFileProperties);
				if (inputStream == null) {
					logger.debug("Error: no se encuentra archivo properties");
					throw new java.io.FileNotFoundException("Error: no se encuentra archivo properties");
				}			
				props.load(inputStream);				
				inputStream.close();
				
				url_uploadfile = props.getProperty("file_destino_" + vc_so);
				url_uploadfile_sep = props.getProperty("file_folder_separador_" + vc_so);
				url_uploadfile_doc = props.getProperty(dir);
				
				// Both branches end with a separator, so callers can append a file name directly.
				if (url_uploadfile_doc != null){										
					strReturn =  url_uploadfile + url_uploadfile_sep + url_uploadfile_doc + url_uploadfile_sep;		
				}else{
					strReturn =  url_uploadfile + url_uploadfile_sep;
				}
				 
				
				logger.debug(">>strReturn>>" + strReturn);
			} catch (Exception e) {				
	    		logger.error(40000, e);
			}
			return strReturn;
		}
	  
	  /**
	   * Reads the key exactly as given: a missing key returns null, while an unreadable file
	   * returns "".
	   */
	  public static String getProtertie(String strPropertie) {
		  logger.debug(">>En getProtertie>>");		
			
	    	String strReturn ="";
	    		    	
			String strFileProperties = "/zalrolor/gob/pe/srv/conexion.properties";
			
			try {
				java.util.Properties props = new java.util.Properties();
				InputStream inputStream = zalrolor.gob.pe.util.ClsOfficeUtils.class.getResourceAsStream(strFileProperties);
				if (inputStream == null) {
					logger.debug("Error: no se encuentra archivo properties");
					throw new java.io.FileNotFoundException("Error: no se encuentra archivo properties");
				}			
				props.load(inputStream);
				inputStream.close();
				//obtiene los datos del archivo de propiedades				
	    		strReturn =  props.getProperty(strPropertie);
	    		
	    		logger.debug(">>strReturn>>" + strReturn);
			} catch (Exception e) {				
	    		logger.error(40000, e);
			}
			return strReturn;
		}
	  
	  
	  /**
	   * Appends the OS suffix to the key, so "x" on Windows reads "x_win".
	   */
	  public static String getProtertie_OS(String strPropertie) {
		  logger.debug(">>En getProtertie>>");		
			
	    	String strReturn ="";
	    		    	
			String strFileProperties = "/zalrolor/gob/pe/srv/conexion.properties";
			String vc_so = "lnx";
			if (!System.getProperty("file.separator").equals("/")) {
				vc_so = "win";
			}
			
			try {
				java.util.Properties props = new java.util.Properties();
				InputStream inputStream = zalrolor.gob.pe.util.ClsOfficeUtils.class.getResourceAsStream(strFileProperties);
				if (inputStream == null) {
					logger.debug("Error: no se encuentra archivo properties");
					throw new java.io.FileNotFoundException("Error: no se encuentra archivo properties");
				}			
				props.load(inputStream);
				inputStream.close();
				//obtiene los datos del archivo de propiedades				
	    		strReturn =  props.getProperty(strPropertie + "_" + vc_so );
	    		
	    		logger.debug(">>strReturn>>" + strReturn);
			} catch (Exception e) {				
	    		logger.error(40000, e);
			}
			return strReturn;
		}
	  
		/**
		 * <p>Describes a UNO property with a Name and a Value.</p>
		 */
	    static public PropertyValue property(String name, Object value)
	    {
	        // Fills the public Name and Value fields that UNO calls read from argument arrays.
	        PropertyValue    property = new PropertyValue();
	        
	        property.Name  = name;
	        property.Value = value; 

	        return property;
	    }
	    
	    /**
	     * Examples: "host1:2002" gives
	     * "uno:socket,host=host1,port=2002;urp;StarOffice.ServiceManager"; "host1" keeps port
	     * 8100; a null or empty string gives localhost:8100.
	     */
	    public static String buildCompleteUNOURL(String unourl) {
	    	StringBuilder buf = new StringBuilder();

	        if (unourl == null || unourl.length() == 0) {
	          return "uno:socket,host=localhost,port=8100;urp;StarOffice.ServiceManager";
	        }

	        // Splits only at the first colon, so "a:b:c" gives host "a" and port "b:c".
	        int i = unourl.indexOf(':');
	        
	        String unohost = "localhost";
	        String unoport = "8100";	        
	        
	        if (i != -1) {
	        	unohost = unourl.substring(0, i);
	        	unoport = unourl.substring(i + 1);
	        } else {
	        	unohost = unourl;
	        }

	        buf.append("uno:socket,host=");
	        buf.append(unohost);
	        buf.append(",port=");	       
	        buf.append(unoport);
	        // Requests the urp protocol and the StarOffice.ServiceManager object on that socket.
	        buf.append(";urp;StarOffice.ServiceManager");
	         
	        return buf.toString();
	      }
	
}
