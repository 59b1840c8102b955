/*
 * Static helpers turn bytes into and out of hex, Base64, UTF-8 text and GZIP, serialize a DOM
 * document to bytes, read whole files or streams into arrays, and re-encode text from Cp850 to
 * Cp1252. Calls share no state apart from the public DEFAULT_BUFFER_SIZE field. Several methods
 * chain: getBytesFromFile(File) and bytesToBase64(InputStream) drain their stream through
 * getBytesFromInputStream, which closes it, and the String form of oem2Ansi runs its stream form
 * over in-memory buffers. Many helpers report failure by returning null rather than throwing.
 */
package zalrolor.gob.pe.util;

import net.iharder.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;

public class ClsConvertions
{
	public static int DEFAULT_BUFFER_SIZE = 20971520;

	/**
	 * Writes two hex digits per byte, high nibble first, then upper-cases them, so {0x0A,
	 * (byte)0xFF} gives "0AFF" and an empty array gives "". A null array throws
	 * NullPointerException.
	 */
	public static String toHexString(byte[] b)
  {
		StringBuffer sb = new StringBuffer();
		
		for(int i=0, length = b.length; i<length;i++)
    {
			ClsConvertions.byte2hex(b[i], sb);
		}
		
		return sb.toString().toUpperCase();
	}

	/**
	 * Masking before the shift keeps both indexes in 0..15 even for negative bytes: for
	 * (byte)0xA7, high = (0xA7 & 0xF0) >> 4 = 10 gives 'a' and low = 7 gives '7'.
	 */
	public static void byte2hex(byte b, StringBuffer sb)
  {
		char[] hexDigits = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
		
		int high = ((b & 0xf0) >> 4);
		int low = (b & 0x0f);
		
		sb.append(hexDigits[high]);
		sb.append(hexDigits[low]);
	}
	
	/**
	 * A null or odd-length input gives null. Otherwise each pair of digits, in either case,
	 * becomes one byte, so "0aFF" gives {0x0A, -1}. A pair that is not hex throws
	 * NumberFormatException.
	 */
	public static byte[] hex2byte(String hex)
  {
  	byte[] rtn = null;
		if(hex == null)
    {
			rtn = null;
    }
		else
		{
			int length = hex.length();
			
			if(length % 2 == 1)
			{
				rtn = null;
			}
			else
			{
				byte[] b = new byte[length / 2];
				for(int i=0;i<length / 2;i++)
				{
					b[i] = (byte) Integer.parseInt(hex.substring(i*2,i*2+2),16);
				}
				rtn = b;
			}
		}
		
		return rtn;
	}
	
	public static byte[] documentToByteArray(Document doc)
  {
		return documentToByteArray(doc, null);
	}

	/**
	 * An identity Transformer writes the document unchanged. A non-null encoding is upper-cased
	 * and trimmed before being set, and a null one leaves the transformer's default. Any failure
	 * yields null.
	 */
	public static byte[] documentToByteArray(Document doc, String encoding)
  {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
    {
			TransformerFactory tFactory = TransformerFactory.newInstance();
    	Transformer transformer = tFactory.newTransformer();
    	DOMSource source = new DOMSource(doc);
    	StreamResult result = new StreamResult(out);
    	
    	if(encoding != null)
      {
    		transformer.setOutputProperty(OutputKeys.ENCODING, encoding.toUpperCase().trim());
    	}
    	
    	transformer.transform(source, result);
    	
    	return out.toByteArray();
		}
		catch (Exception e)
    {
			return null;
		}
	}
	
	public static String bytesToBase64(byte[] pBytesOrigen)
	{
		// Each newline in the encoder's output becomes the platform line separator, and one more
		// separator is appended, so the text always ends with a line break.
		return Base64.encodeBytes(pBytesOrigen).replaceAll("\n", System.getProperty("line.separator")) + System.getProperty("line.separator");
	}
	
	/**
	 * Drops every carriage return (13) and line feed (10) and keeps the other characters in order:
	 * "a\r\nb" gives "ab".
	 */
	public static String sinCRLF(String str)
	{
		StringBuffer resultado = new StringBuffer();
		
		for (int i=0; i<str.length(); i++)
		{
			if(str.charAt(i) != 13 && str.charAt(i) != 10)
				resultado.append(str.charAt(i));	
		}
		
		return resultado.toString();
	}
	
	/**
	 * Drains and closes is, encodes the bytes as bytesToBase64(byte[]) does, and returns a new
	 * stream holding that text in the platform default charset.
	 */
	public static ByteArrayOutputStream bytesToBase64(InputStream is) throws IOException
  {
		ByteArrayOutputStream mos = new ByteArrayOutputStream();
    byte[] b = ClsConvertions.bytesToBase64(ClsConvertions.getBytesFromInputStream(is)).getBytes();
    mos.write(b, 0, b.length);
    return mos;
	}

	public static String bytesToString(byte[] pBytesOrigen)
	{
		String lStrResultado = null;

		lStrResultado = new String(pBytesOrigen, Charset.forName("UTF-8"));

		return lStrResultado;
	}

	/**
	 * Gives lower-case hex padded to an even digit count, as hex2byte needs: 255 gives "ff", while
	 * 4095 gives "fff", padded to "0fff". A null argument is caught and gives null.
	 */
	public static String bigIntToHex(BigInteger bi)
	{
		String rtn = null;
		
		try
		{
			String hex = bi.toString(16);
			// Pad to an even number of hex digits
			if(hex.length() % 2 != 0)
			{
				hex = "0" + hex;
			}
			rtn = hex;
		}
		catch(Exception e)
		{
			rtn = null;
		}
		
		return rtn;
	}

	/**
	 * Any decode failure is rethrown as a bare Exception with neither message nor cause.
	 */
	public static byte[] base64ToBytes(String pStrBase64) throws Exception
	{
		byte[] lBytesResultado;
		
		try
		{
			lBytesResultado = Base64.decode(pStrBase64);
		}
		catch(Exception e)
		{
			Exception lObjExcepcion = new Exception();
			throw lObjExcepcion;
		}
		
		return lBytesResultado;
	}
	
	public static byte[] getBytesFromFile(File file) throws IOException
	{
		byte[] bytes = null;
		InputStream is = null;
		try 
		{
			is = new FileInputStream(file);
			// The stream is opened before this check, so for a file over Integer.MAX_VALUE bytes
			// the finally block still closes it.
			long length = file.length();
			if(length > Integer.MAX_VALUE)
		    {
				throw new IOException("El fichero es demasiado grande. Maximo 2,047 GB. " + file.getName());
		    }
            // getBytesFromInputStream closes is itself, so the close that follows has no further
            // effect.
            bytes = ClsConvertions.getBytesFromInputStream(is);
            is.close();
            is = null;
		} 
		finally
        {
            try
            {
                if (is != null) is.close();
            }
            catch(Exception ei)
            {
            }
		}
		return bytes;
	}
	
	/**
	 * Fills an array sized to the file length measured at open time, reading at most bufferSize
	 * bytes per call. A 0-byte file gets a 0-byte buffer and an empty result.
	 */
	public static byte[] getBytesFromFile(File file, int bufferSize) throws IOException
	{
		byte[] bytes = null;
		byte[] b = null;
		InputStream is = null;

		int fileLength = 0;
		try 
		{
			is = new FileInputStream(file);
			long length = file.length();
			if(length > Integer.MAX_VALUE)
		    {
				throw new IOException("El fichero es demasiado grande. Maximo 2,047 GB. " + file.getName());
		    }
			
			int intLength = (int)file.length(); 
			
			if(intLength < bufferSize)
			{
				bufferSize = intLength;
			}
			
			b = new byte[bufferSize];
			
			bytes = new byte[intLength];
			
			int size = 0;
			int nuLeidos = 0;
			while ((nuLeidos = is.read(b)) > 0)
			{
				System.arraycopy(b, 0, bytes, size, nuLeidos);
				size += nuLeidos;
				// When a full read could pass the end, the buffer shrinks to the bytes left,
				// keeping arraycopy in range. For a 10-byte file and bufferSize 4: two reads of 4
				// leave size 8, so the buffer drops to 2. The last read fills it, the buffer drops
				// to 0, read returns 0 and the loop stops.
				if(size + b.length > intLength)
				{
					b = new byte[intLength - size];
					
				}
			}
			is.close();
			is = null;
		} 
		finally
        {
            b = null;
            try
            {
                if (is != null) is.close();
            }
            catch(Exception ei)
            {
            }
		}
		return bytes;
	}


    /**
     * Reads the stream to its end, whatever available() says. The stream is closed on every path.
     */
    public static byte[] getBytesFromInputStream(InputStream is) throws IOException
	{
		byte[] bytes = null;
		try
		{
			bytes = IOUtils.toByteArray(is);
	
			is.close();
			is = null;
		}
		finally
        {
		  // is becomes null only after a successful close, so this close runs only when
		  // toByteArray or that close threw.
		  if (is != null)
          {
		    try
		    {
		      is.close();
		    }
		    catch(Exception ei)
		    {
		    }
		  }
		}
		return bytes;
	}
	

    /**
     * The string is encoded in the platform default charset and those bytes are checked as UTF-8.
     * Malformed input makes decode throw, and then, as with a null entry, the input is returned
     * unchanged. Otherwise the same bytes are read as UTF-8, and the decoder's own result is
     * discarded.
     */
    public static String decodeUTF8(String entry)
    {
        String rtn = entry; 
        Charset charset = null;
        CharsetDecoder decoder = null;
        ByteBuffer byteBuffer = null;
        try
        {
          charset = Charset.forName("UTF-8");  
          decoder = charset.newDecoder();
          byteBuffer = ByteBuffer.wrap(entry.getBytes());
          decoder.decode(byteBuffer);
          rtn = new String(byteBuffer.array(),charset.name());
        }
        catch(Exception e)
        {
          rtn = entry;
        }
        finally
        {
          charset = null;
          decoder = null;
          byteBuffer = null;
        }
        
        return rtn;
    }
    
    
    /**
     * finish writes the GZIP trailer before the bytes are taken. Any failure, a null entry
     * included, returns null.
     */
    public static byte[] compress(byte[] entry)
    {
        ByteArrayOutputStream rtnStream = new ByteArrayOutputStream();
        GZIPOutputStream gzout = null;
        byte rtn[] = null; 
        try {

            gzout = new GZIPOutputStream(rtnStream);

            gzout.write(entry);

            gzout.finish();

            gzout.close();
            
            rtn = rtnStream.toByteArray();
            
        } catch (Exception e)
        {
            return null;
        }
        finally{
            if(gzout != null)
            {
                try{gzout.close();}catch(Exception e){}
                }
            rtnStream = null;
            entry = null;
        }
        return rtn;
    }

    /**
     * Inflates entry in 1024-byte chunks until read returns -1, and closing gzip also closes
     * entry. On any error, such as input that is not GZIP, the trace is printed and null is
     * returned, because rtn is set only after a full read.
     */
    public static byte[] decompress(InputStream entry)
    {
        byte rtn[] = null;
        int bufferSize = 1024;
        ByteArrayOutputStream out = null;
        int leidos = 1;
        byte[] fileArr = null;
        GZIPInputStream gzip = null;
        try {
            
            gzip = new GZIPInputStream(entry);
            fileArr = new byte[bufferSize];
            out = new ByteArrayOutputStream();
            while (leidos > 0) {
                leidos = gzip.read(fileArr);
                if (leidos > 0) {
                    out.write(fileArr, 0, leidos);
                    out.flush();
                }
            }
            gzip.close();
            out.close();
            rtn = out.toByteArray();
            
        } catch (Exception exception)
        {
            exception.printStackTrace();
            return rtn;
        }
        finally
        {
            if(gzip != null)
            {
                try{gzip.close();}catch(Exception e){}
            }
            if(out != null)
            {
                try{out.close();}catch(Exception e){}
                
            }
            fileArr = null;
        }
        return rtn;
    }

    /**
     * Each character at or above 0x80 becomes a numeric reference of its code point: "\u00e1"
     * gives "&#225;", whatever the platform default encoding.
     */
    public static String scapeHtmlUtf8(String entry)
    {
        StringBuffer sb = new StringBuffer();
        // The index advances by the code point's char count, so a surrogate pair becomes one
        // reference: U+1F600 gives "&#128512;". Characters below 0x80, '<' and '&' among them, are
        // copied unchanged.
        for(int i=0;i<entry.length();i+=Character.charCount(entry.codePointAt(i)))
        {
            if(entry.codePointAt(i)>=0x80)
            {
                sb.append("&#"+entry.codePointAt(i)+";");
            }
            else
            {
                sb.append(entry.charAt(i));
            }
        }
        return sb.toString();
    }
    
	/**
	 * Decodes as Cp850 and encodes as Cp1252, line terminators included. Both streams are closed,
	 * even on failure.
	 */
	public static void oem2Ansi(InputStream fis, OutputStream fos)
  throws IOException
  {
    BufferedReader reader = null;
    Writer writer = null;
    try
    {
      reader = new BufferedReader(new InputStreamReader(fis, "Cp850"));
      writer = new BufferedWriter(new OutputStreamWriter(fos, "Cp1252"));
      char[] oemChars = new char[1024];
      int nuLeidos = 0;
      while ((nuLeidos = reader.read(oemChars)) != -1)
      {
        writer.write(oemChars, 0, nuLeidos);
        writer.flush();
      }
    }
    finally
    {
      // Closing the writer first flushes its buffer into fos and closes fos.
      if (writer != null) writer.close();
      if (reader != null) reader.close();
    }
	}
  
  /**
   * Both ends use the platform default charset: text.getBytes() feeds the Cp850 decoder, and
   * baos.toString() reads the Cp1252 output back.
   */
  public static String oem2Ansi(String text)
    throws IOException
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    ClsConvertions.oem2Ansi(new ByteArrayInputStream(text.getBytes()), baos);

    return baos.toString();
  }

  /**
   * A String[] value yields its first element, and an empty array throws
   * ArrayIndexOutOfBoundsException. Any other value is cast to String, so a missing key gives null
   * and a non-String value throws ClassCastException.
   */
  public static String getHmSingleValue(HashMap hm, String nombreParametro)
  {
    String rtn = "";
    if(hm.get(nombreParametro) instanceof String[])
    {
      rtn = ((String[]) hm.get(nombreParametro))[0];
    }
    else
    {
      rtn = (String) hm.get(nombreParametro);
    }
    
    return rtn;
  }

  /**
   * A null array is caught, its stack trace printed, and an empty list returned.
   */
  public static ArrayList toArrayList(Object[] array)
  {
    ArrayList<Object> arrayList = new ArrayList<Object>();
    try
    {
      for(int i = 0; i < array.length; i++)
      {
        arrayList.add(array[i]);
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return(arrayList);
  }
}
