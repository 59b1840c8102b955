package zalrolor.gob.pe.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Clase {@code ClsAppFormatter} que contiene los formatos generales utilizados en la aplicaci&oacute;n. 
 */
public class ClsAppFormatter {
    /**
     * Mutable and null until a default is set. A later formatDatetime(fec, false) reuses whatever
     * value it holds. With no default set yet, the format is null and the call returns an empty
     * string.
     */
    public static String DATETIME_FORMAT_DMYHMS;
    /**
     * Establece el formato de fecha por defecto
     */
    private static void setDefaultDatetimeFormat(){
        DATETIME_FORMAT_DMYHMS = "dd/MM/yyyy";
    }/**
     * Convierte a "String" un objeto del tipo Date con el formato por defecto
     * @param fec
     * @return
     */
    public static String formatDatetime(Date fec) {
        // Any failure, including a null date, yields an empty string instead of an exception.
        String rtn = null;
        try {
            setDefaultDatetimeFormat();
            SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DMYHMS);
            rtn = sdf.format(fec);
        } catch (Exception e) {
            rtn = "";
        }
        return rtn;
    }

    /**
     * Convierte a "String" un objeto Date con el formato {@code DATETIME_FORMAT_DMYHMS}
     * @param fec objeto Date a convertir
     * @param setDefaultFromProperties si antes se establece el formato por defecto
     * @return un objeto "String" con formato espec&iacute;fico de fecha y hora
     */
    public static String formatDatetime(Date fec, boolean setDefaultFromProperties) {
        String rtn = null;
        try {

            if(setDefaultFromProperties)setDefaultDatetimeFormat();
            SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DMYHMS);
            rtn = sdf.format(fec);
        } catch (Exception e) {
            rtn = "";
        }
        return rtn;
    }

    /**
     * Convierte a "String" un objeto Date con formato espec&iacute;fico
     * @param fec objeto Date a convertir
     * @param format formato espec&iacute;fico (Ejemplo ClsConstantes.DATETIME_FORMAT_DMYHMS_BSEP)
     * @return un objeto "String" con formato espec&iacute;fico de fecha y hora
     */
    public static String formatDatetime(Date fec, String format) {
        String rtn = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            rtn = sdf.format(fec);
        } catch (Exception e) {
            rtn = "";
        }
        return rtn;
    }

    /**
     * Both locale parts come from one string: "es" gives language es and country ES. A null locale
     * or pattern gives an empty string. For "es" the time zone is fixed to GMT+2.
     */
    public static String formatDatetime(Date fec, String format, String locale) {
        String rtn = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, new Locale(locale.toLowerCase(),locale.toUpperCase()));
            if(locale.toLowerCase().equals("es"))
            	sdf.setTimeZone(TimeZone.getTimeZone("GMT+2"));
            rtn = sdf.format(fec);
        } catch (Exception e) {
            rtn = "";
        }
        return rtn;
    }

}
