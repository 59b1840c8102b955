package zalrolor.gob.pe.util;

import java.io.Serializable;

/**
 * Clase {@code ClsConstantes} que hereda de {@link Serializable} que contiene las principales constantes utilizadas en la aplicaci&oacute;n.
 */
public class ClsConstantes implements Serializable {

    /**
     * Property names and filter names handed to OpenOffice. The filter values must match the
     * office's filter names exactly, including spaces.
     */
    public static final String OO_PROPERTIES_OVRWR = "Overwrite";
    public static final String OO_PROPERTIES_FN 	= "FilterName";
    public static final String OO_PROPERTIES_EXP_PDF = "writer_pdf_Export";
    public static final String OO_PROPERTIES_EXP_DOCX = "MS Word 2007 XML"; 
    public static final String OO_PROPERTIES_EXP_DOC = "MS Word 97";
    
    /**
     * UNO service and property names used to reach the office desktop.
     */
    public static final String OO_CONTEXT_DESKTOP = "com.sun.star.frame.Desktop";
    public static final String OO_CONTEXT_DEFAULT = "DefaultContext";
    
    /**
     * UNO connection string for an office listening on a socket at localhost, port 8100, with the
     * urp protocol.
     */
    public static final String OO_DEF_UNO_URL = "uno:socket,host=localhost,port=8100;urp;StarOffice.ServiceManager";
    
    /**
     * These are key names, not values. The service passes the literal "file_tmp", which matches
     * STR_FILE_TMP.
     */
    public static final String STR_HOST_OO = "host_oo";

    public static final String STR_PORT_OO = "port_oo";
    
    public static final String STR_HEADER_IMG = "header.png";
    
    public static final String STR_FOOTER_IMG = "footer.png";
    
    public static final String STR_FILE_TMP = "file_tmp";
    
    public static final String STR_FILE_IMG = "file_img";
    
    public static final String STR_UNO_URL = "file_uno_url";
    
    public static final String STR_PRIVATE_STREAM = "private:stream";
    
    public static final String UNO_URL_RESOLVER_OO 	= "com.sun.star.bridge.UnoUrlResolver";
    
    /**
     * The leading slash makes this an absolute name when it is loaded through
     * Class.getResourceAsStream.
     */
    public static final String FILE_PROPERTIES = "/zalrolor/gob/pe/srv/conexion.properties";
    
    /**
     * <p>Constante UFT 8</p>
     */
        public static final String UFT_8 = "UTF-8";
    
    /**
     * <p>Constante Cp850</p>
     */
    public static final String CP850 = "Cp850";

    /**
     * <p>Constante Cp1252</p>
     */
    public static final String CP1252 = "Cp1252";

    /**
     * <p>Constante Date Format dd-MM-yyyy</p>
     */
    public static final String DATE_FORMAT_DMY = "dd-MM-yyyy";
    
    /**
     * <p>Constante Tiempo H:m:s</p>
     */
    public static final String TIME_FORMAT_HMS = "H:m:s";
       /**
     * <p>Constante Tiempo H:mm</p>
     */
    public static final String TIME_FORMAT_HM = "H:mm";
    /**
     * <p>Constante Tiempo HH:mm</p>
     */
    public static final String TIME_FORMAT_HHMM = "HH:mm";
   

    /**
     * <p>Constante {@code DATETIME_FORMAT_DMYHMS_BSEP} donde representa el formato
     * dia - mes - a&ntilde;o - hora - minuto - segundos.</p> 
     */
    public static final String DATETIME_FORMAT_DMYHMS_BSEP = "dd/MM/yyyy H:mm:ss";
    
    /**
     * <p>Constante {@code DATETIME_FORMAT_DMYHM_BSEP} donde representa el formato
     * dia - mes - a&ntilde;o - hora - minuto.</p>
     */
    public static final String DATETIME_FORMAT_DMYHM_BSEP = "dd/MM/yyyy H:mm";
    
    /**
     * <p>Constante {@code DATETIME_FORMAT_DMY_BSEP} donde representa el formato
     * dia - mes - a&ntilde;o</p>
     */
    public static final String DATETIME_FORMAT_DMY_BSEP = "dd/MM/yyyy";

    /**
     * <p>Constante {@code DATETIME_FORMAT_YMD_BSEP} donde representa el formato
     * a&ntilde;o - mes - dia con separador "/".</p> 
     */
    public static final String DATETIME_FORMAT_YMD_BSEP = "yyyy/MM/dd";
    
    /**
     * <p>Constante {@code DATETIME_FORMAT_YMDHMS_BSEP} donde representa el formato
     * a&ntilde;o - mes - dia - hora - minuto - segundos con separador "/".</p>
     */
    public static final String DATETIME_FORMAT_YMDHMS_BSEP = "yyyy/MM/dd H:mm:ss";
    
    /**
     * Like DATETIME_FORMAT_YMDHMS_BSEP, but HH pads the hour, giving 09:05:03 instead of 9:05:03.
     */
    public static final String DATETIME_FORMAT_YMDHHMS_BSEP = "yyyy/MM/dd HH:mm:ss";
     /**
     * <p>Constante {@code DATETIME_FORMAT_YMDHM_BSEP} donde representa el formato
     * a&ntilde;o - mes - dia - hora - minuto con separador "/".</p>
     */
    public static final String DATETIME_FORMAT_YMDHM_BSEP = "yyyy/MM/dd H:mm";



    /**
     * <p>Constante {@code DATETIME_FORMAT_DMYHMS} donde representa el formato
     * dia - mes - a&ntilde;o - hora - minuto - segundos.</p> 
     */
    public static final String DATETIME_FORMAT_DMYHMS = "dd-MM-yyyy H:mm:ss";
    
    /**
     * Dashed form with an unpadded hour: 9:05:03 at nine, 21:05:03 at twenty-one.
     */
    public static final String DATETIME_FORMAT_YMDHMS = "yyyy-MM-dd H:mm:ss";

    public static final String DATETIME_FORMAT_YMD_GUION = "yyyy-MM-dd";
      
    
    /**
     * <p>Constante {@code DATETIME_FORMAT_NUMBER} donde representa el formato
     * num&eacute;rico de valores  a&ntilde;o - mes - dia - hora - minuto - segundos.</p> 
     */
    public static final String DATETIME_FORMAT_NUMBER = "yyyyMMddHHmmss";
   
    /**
     * <p>Constante {@code DATETIME_FORMAT_NOSEP} donde representa el formato
     * num&eacute;rico de valores  a&ntilde;o - mes - dia - hora - minuto - segundos sin ning&uacute;n separador.</p> 
     */
    public static final String DATETIME_FORMAT_NOSEP = "yyyyMMddHmmss";

    /**
     * <p>Constante {@code DATETIME_FORMAT_YMDHMS_NOSEP} donde representa el formato
     * a&ntilde;o - mes - dia - hora - minuto - segundos sin separador en la fecha.</p>
     */
    public static final String DATETIME_FORMAT_YMDHMS_NOSEP = "yyyyMMdd H:mm:ss";
    
    /**
     * <p>Constante {@code DATETIME_FORMAT_YMD_NOSEP} donde representa el formato
     * a&ntilde;o - mes - dia sin ning&uacute;n separador.</p>
     */    
    public static final String DATETIME_FORMAT_YMD_NOSEP = "yyyyMMdd";
    /**
     * HH pads the hour to two digits and XXX writes an offset such as -05:00, as an XML schema
     * dateTime needs. The second pattern omits the offset.
     */
    public static final String DATETIME_FORMAT_XML_SCHEME = "yyyy-MM-dd'T'HH:mm:ssXXX";
    public static final String DATETIME_FORMAT_XML_SCHEME2 = "yyyy-MM-dd'T'HH:mm:ss";

        public static final String DATETIME_FORMAT_DMY_NOSEP= "ddMMyyyy";
   
    /**
     * <p> Constante {@code DATETIME_FORMAT_DMYHMS_BSEP2}
     * ANIO TERMINADO EN 2 DIGITOS
     * donde representa el formato
     * dia - mes - a&ntilde;o - hora - minuto - segundos.</p> 
     */
    public static final String DATETIME_FORMAT_DMYHMS_BSEP2 = "dd/MM/yy H:mm:ss";

    /**
     * The unpadded H makes the length vary: hour 9 adds one digit and hour 21 adds two, so these
     * strings cannot be split by position.
     */
    public static final String DATETIME_FORMAT_DMYHM = "ddMMyyyyHmm";
    
    public static final String DATETIME_FORMAT_DMYHMSE = "ddMMyyyyHmmss";
    
    /**
     * <p> Constante {@code DATETIME_FORMAT_MDY}
     * donde representa el formato
     * mes - dia - a&ntilde;o.</p> 
     */
    public static final String DATETIME_FORMAT_MDY = "MM/dd/yyyy"; 
     
    
    /**
     * formatDatetime with a locale compares this value case-insensitively, and it also switches
     * that call's time zone.
     */
    public static final String LOCALE_CASTELLANO = "es";

    /**
     * <p>Constante para formatear fechas {@code DATE_FORMAT_TEXT} en termino de d&iacute;a 
     * de forma num&eacute;rica y mes en forma textual.</p> 
     */
    public static final String DATE_FORMAT_TEXT = "dd MMMM yyyy";
    
    
    /**
     * <p>Constante para formatear fechas {@code DATE_FORMAT_FULL_TEXT} en termino de d&iacute;a 
     * de forma num&eacute;rica y mes en forma textual.</p> 
     */
    public static final String DATE_FORMAT_FULL_TEXT = "d MMMM yyyy";
    
    
    /**
     * Same pattern as DATE_FORMAT_FULL_TEXT, but kept separately, so editing one leaves the other
     * unchanged.
     */
    public static final String DATE_FORMAT_FULL_TEXT_APOSTROPHE = "d MMMM yyyy";
    
    /**
     * MMMM gives the full month name in the formatter's locale, for example a Spanish name with
     * LOCALE_CASTELLANO.
     */
    public static final String DATE_FORMAT_DM_TEXT = "d MMMM";
    
    /**
     * Same pattern as DATE_FORMAT_DM_TEXT, kept as a separate constant.
     */
    public static final String DATE_FORMAT_DM_TEXT_APOSTROPHE = "d MMMM";
    
    public static final String DATE_FORMAT_MY_TEXT = "MMMM yyyy";
    
    
}
