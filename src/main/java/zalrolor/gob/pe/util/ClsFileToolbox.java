/*
 * Static file helpers write a byte array to a given path or to a new temporary file, create
 * missing directories, and copy one file to another. All of them log through one shared log4j
 * logger.
 */
package zalrolor.gob.pe.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

public class ClsFileToolbox
{

	public ClsFileToolbox()
	{
		
	}

	private static String fileName = "mimeTypes.xml";
	public static int DEFAULT_BUFFER_SIZE = 52428800;
	
	static Logger logger = Logger.getLogger(ClsFileToolbox.class);
	
	
	/**
	 * Parent directories are created first, and failures surface as IOException, so true is the
	 * only value returned. A path with no parent directory makes getParentFile() null and throws
	 * NullPointerException.
	 */
	public static boolean saveToFile(String rpath, byte[] data) throws IOException
  {
		logger.debug(">>rpath>>"+rpath);
		logger.debug(">>data>>"+data.toString());
  	FileOutputStream fos = null;
  	boolean rtn = true;
  	
  	new File(rpath).getParentFile().mkdirs();
  	  		
		try
    {
			fos = new FileOutputStream(rpath);
			fos.write(data);
		}
		finally
    {
			if (fos != null) {
				fos.flush();
				fos.close();
			}
		}
		data = null;
		
		return rtn;
  }
  
	/**
	 * The file is created in java.io.tmpdir with name as prefix and extension as suffix, where
	 * null gives ".tmp". Only its bare name is returned, so a caller needs the temp directory to
	 * reach it.
	 */
	public static String saveToTempFile(String name, String extension,  byte[] data) throws IOException
  {
		logger.debug(">>name>>"+name);
		logger.debug(">>data>>"+data.toString());
  	FileOutputStream fos = null;
  	String filename = "";
  	logger.debug("La ruta temporal es: "+System.getProperty("java.io.tmpdir"));
		File objTmp = File.createTempFile(name, extension);
		filename = objTmp.getName();
  	logger.debug(">>Ruta del documento temporal>>"+objTmp.getCanonicalPath());
		try
    {
			fos = new FileOutputStream(objTmp);
			fos.write(data);
		}
		finally
    {
			if (fos != null) {
				fos.flush();
				fos.close();
			}
		}
		data = null;
		
		return filename;
  }  
  
	/**
	 * isDirectory is true only for an existing directory, and for one mkdirs returns false. For
	 * any other path only the parent directories are made, so false also means they already
	 * existed. Any exception gives false.
	 */
	public static boolean createPathDirs(String pathFile) 
  {
		boolean rtn = false;
		File f = null;
		
    try
    {
      f = new File(pathFile);

      if (f.isDirectory())
        rtn = f.mkdirs();
      else
        rtn = f.getParentFile().mkdirs();
    }
    catch (Exception ie)
    {
      logger.error(40000,ie);
      ie.printStackTrace();
      rtn = false;
    }
    f = null;
		return rtn;
	}

  public static boolean fileCopy(String sourceFile, String destinationFile)
  {
    logger.debug(">>sourceFile>>"+sourceFile);
    logger.debug(">>destinationFile>>"+destinationFile);
    InputStream in = null;
    OutputStream out = null;
    File origin = new File(sourceFile);
    File destination = new File(destinationFile);

    // A missing source returns false without touching the destination. Otherwise the destination
    // is overwritten in 1024-byte chunks.
    if (origin.exists())
    {
      try
      {
        logger.debug(">>Copiando");
        logger.debug(">>origin>>"+origin);
        logger.debug(">>destination>>"+destination);
        in = new FileInputStream(origin);
        out = new FileOutputStream(destination);

        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0)
          out.write(buf, 0, len);

        in.close();
        out.close();
        logger.debug(">>Copiado con \u00e9xito!!!");
        return true;
      }
      catch (IOException ioe)
      {
        ioe.printStackTrace();
        return false;
      }
      catch (Exception e)
      {
        logger.error(40000,e);
        e.printStackTrace();
        return false;
      }
      finally
      {
        // Tras un error de lectura o escritura se liberan los archivos
        try { if (in != null) in.close(); } catch (IOException e) {}
        try { if (out != null) out.close(); } catch (IOException e) {}
      }
    }
    return false;
  }
}
