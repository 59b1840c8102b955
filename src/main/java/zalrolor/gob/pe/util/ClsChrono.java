package zalrolor.gob.pe.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Clase para calcular el tiempo de ejecuci&oacute;n, es utilizada para realizar pruebas de performance
 */
public class ClsChrono {
    /**
     * Stack of start times with the newest at index 0. Each initChrono or startChrono push is
     * popped by one stopChrono or getDuration.
     */
    private static Vector inittimes = new Vector();
    private static FileWriter pw = null;
    private static File fout = null;
    private static long inittime;
    /**
     * True only after initializeChrono finds an existing file. It selects file logging
     * (initChrono/stopChrono) over in-memory timing (startChrono/getDuration).
     */
    private static boolean debug = false;

    /**
     * Debe ser el primer m&eacute;todo a invocar, pues abre el archivo donde se registrar&aacute;n los tiempos de ejecuci&oacute;n; si el archivo no existe no se registra nada
     * @param logpath archivo que debe ser abierto para escritura
     */
    public static void initializeChrono (String logpath) {
        try {
            fout = new File(logpath);
            // The log file is never created here; an absent file leaves logging off.
            if (fout.exists()) {
                pw = new FileWriter(fout, true);
                debug = true;
                pw.write("\r\n" + ClsAppFormatter.formatDatetime(new Date()) + "\r\n");
            } else {
                debug = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A ser invocado al inicio de un bloque de c&oacute;digo a evaluar; registra el nombre de la clase y apila el tiempo de inicio.
     * @param obj clase o recurso en evaluaci&oacute;n
     */
    public static void initChrono (Object obj) {
        try {
            if (debug) {
                // Indents two spaces per open level, written before the new level is pushed.
                for (int i = 0; i < inittimes.size(); i++) {
                    pw.write("  ");
                }
                pw.write(obj.getClass().getName() + "\r\n");
                inittime = Calendar.getInstance().getTimeInMillis();
                inittimes.insertElementAt(inittime,0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Registra el tiempo de ejecuci&oacute;n en el archivo, con la identificaci&oacute;n "msg"
     * @param msg titulo que identifica la ejecuci&oacute;n
     */
    public static void stopChrono (String msg) {
        try {
            if (debug) {
                long end = Calendar.getInstance().getTimeInMillis();
                // Throws on an empty stack. The error is only printed, and the finally block then
                // has nothing to pop.
                inittime = ((Long) (inittimes.elementAt(0))).longValue();
                // size() - 1 reproduces the indent written by the matching initChrono.
                for (int i = 0; i < inittimes.size() - 1; i++) {
                    pw.write("  ");
                }
                pw.write("[*] " + msg + ": ");
                pw.write(end - inittime + "\r\n");
                pw.flush();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs whether or not logging is on, so it also pops entries pushed by startChrono.
            if (inittimes.size() > 0) {
                inittimes.removeElementAt(0);
            }
        }
    }

    /**
     * Captura el tiempo de inicio de ejecuci&oacute;n
     * @param obj clase o representaci&oacute;n que describa la evaluaci&oacute;n
     */
    public static void startChrono (Object obj) {
        try {
            // Pushes only when file logging is off, the mode in which getDuration measures.
            if (!debug) {
                inittime = Calendar.getInstance().getTimeInMillis();
                inittimes.insertElementAt(inittime,0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Calcula el tiempo de duraci&oacute;n del algoritmo
     * @return tiempo de ejecuci&oacute;n, o -1 si el registro en archivo est&aacute; activo
     */
    public static long getDuration () {
        long rtn = 0;
        try {
            if (!debug) {
                long end = Calendar.getInstance().getTimeInMillis();
                inittime = ((Long) (inittimes.elementAt(0))).longValue();
                rtn = end - inittime;
            } else {
                rtn = -1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Reports 0 when the stack was empty.
            return rtn;
        } finally {
            if (inittimes.size() > 0) {
                inittimes.removeElementAt(0);
            }
        }

        return rtn;
    }

    /**
     * Cierra el archivo de registro
     */
    public void destroy () {
        try {
            if (pw != null) pw.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
