/*
 * Wraps a file, DataSource or URL as a DataHandler that also keeps the backing File when there is
 * one, a size where -1 means unknown, and every InputStream it hands out. delete(true) closes
 * those streams before removing the file, and finalize removes the file as well when the object is
 * collected. fileType becomes "docx" whenever the path, name or URL path contains ".docx" in any
 * case, even in the middle of a name.
 */
package zalrolor.gob.pe.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.activation.URLDataSource;

public class ClsDataHandlerTempFile extends DataHandler 
{
	private File file;
	private long size;
	private ArrayList<InputStream> deliveredInputStreamList;
	private String fileType = "";
	private String encoding = null;

	public ClsDataHandlerTempFile(String filePath)
	{
		this(filePath, -1);
	}

	public ClsDataHandlerTempFile(String filePath, long size)
	{
		super(new FileDataSource(new File(filePath)));
		
		this.file = new File(filePath);
		this.size = size;
		if(filePath.toLowerCase().contains(".docx"))
		{
			this.fileType = "docx";
		}
	}
	
	public ClsDataHandlerTempFile(File file)
	{
		this(file, -1);
	}

	public ClsDataHandlerTempFile(File file, long size)
	{
		super(new FileDataSource(file));
		
		this.file = file;
		this.size = size;
		String path = file.getAbsolutePath();
		if(path.toLowerCase().contains(".docx"))
		{
			this.fileType = "docx";
		}
	}
	
	public ClsDataHandlerTempFile(DataSource dataSource)
	{
		this(dataSource, -1);	
	}
	
	/**
	 * Only a FileDataSource supplies a backing File. For other sources, as for a URL, file stays
	 * null, so setSize() changes nothing and delete() returns false.
	 */
	public ClsDataHandlerTempFile(DataSource dataSource, long size)
	{
		super(dataSource);
		
		if(dataSource instanceof FileDataSource)
		{
			this.file = ((FileDataSource)dataSource).getFile();
		}
		this.size = size;
		if(dataSource.getName() != null && dataSource.getName().toLowerCase().contains(".docx"))
		{
			this.fileType = "docx";
		}
	}

	public ClsDataHandlerTempFile(URL url)
	{
		this(url, -1);
	}

	public ClsDataHandlerTempFile(URL url, long size)
	{
		super(new URLDataSource(url));
		
		this.size = size;
		if(url.getPath() != null && url.getPath().toLowerCase().contains(".docx"))
		{
			this.fileType = "docx";
		}
	}

	/**
	 * Each stream from the DataSource is recorded so delete(true) can close it. The list is
	 * created on first use.
	 */
	public InputStream getInputStream() throws IOException
	{
		InputStream is = super.getInputStream();
		if(this.deliveredInputStreamList == null)
		{
			this.deliveredInputStreamList = new ArrayList<InputStream>();
		}
		this.deliveredInputStreamList.add(is);
		return is;
	}

	public long getSize()
	{
		return this.getSize(false);
	}
	
	public void setSize(long size)
	{
		this.size = size;
	}

	public long getSize(boolean computeFile)
	{
		if(computeFile) this.setSize();
		return this.size;
	}

	/**
	 * Takes the file length only while no positive size is known and the file exists, so a size
	 * set earlier is kept.
	 */
	public void setSize()
	{				
		if(this.size <= 0 && this.file != null && this.file.exists())
		{
			this.setSize(file.length());
		}
	}
	
	public boolean delete()
	{
		return this.delete(false);
	}

	/**
	 * When File.delete fails, removal is scheduled for JVM exit and false is still returned.
	 */
	public boolean delete(boolean closeInputStream)
	{
		boolean resultado = false;
		
		if(this.file != null && this.file.exists())
		{
			if(closeInputStream)
			{
				this.closeDeliveredInputStreamList();
			}
			resultado = this.file.delete();
			if(!resultado)
			{
				this.file.deleteOnExit();
			}
		}
		
		return resultado;
	}
	
	/**
	 * Removes the file on collection, falling back to deletion at exit, without closing the
	 * streams handed out.
	 */
	protected void finalize() 
	{ 
		System.out.println("Se ejecuta el m\u00e9todo \"finalize\" de \"DataHandlerTempFile\"");
		
		try
		{
			if(this.file != null && this.file.exists() && !this.file.delete())
			{
				this.file.deleteOnExit();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();		
		}

		try
		{
			super.finalize();
		}
		catch(Throwable th)
		{
			th.printStackTrace();		
		}
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public static boolean isPDF (byte[] bytesDoc)
	{
		return true;
	}
	
	/**
	 * A failing close is printed and skipped so the rest still close. The list is then dropped,
	 * and a later getInputStream starts a fresh one.
	 */
	private void closeDeliveredInputStreamList()
	{
		if(this.deliveredInputStreamList != null)
		{
			for(int i = 0; i < this.deliveredInputStreamList.size(); i++)
			{
				if(this.deliveredInputStreamList.get(i) != null)
				{
					try
					{
						this.deliveredInputStreamList.get(i).close();
					}
					catch(Exception ex)
					{						
						ex.printStackTrace();
					}
				}					
			}
			this.deliveredInputStreamList = null;
		}
	}
}
