package zalrolor.gob.pe.openoffice;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.sun.star.beans.Property;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XPropertySet;
import com.sun.star.beans.XPropertySetInfo;
import com.sun.star.bridge.XUnoUrlResolver;
import com.sun.star.comp.helper.Bootstrap;
import com.sun.star.container.XEnumerationAccess;
import com.sun.star.container.XNameAccess;
import com.sun.star.container.XNameContainer;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.frame.XStorable;
import com.sun.star.lang.DisposedException;
import com.sun.star.lang.XComponent;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.lib.uno.adapter.ByteArrayToXInputStreamAdapter;
import com.sun.star.style.XStyle;
import com.sun.star.style.XStyleFamiliesSupplier;
import com.sun.star.text.TextContentAnchorType;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextFieldsSupplier;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;
import com.sun.star.util.XCloseable;
import com.sun.star.util.XRefreshable;

import zalrolor.gob.pe.util.ClsConstantes;
import zalrolor.gob.pe.util.ClsOfficeUtils;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class OOPDF {
	private XComponentContext xRemoteContext = null;
    private XMultiComponentFactory xRemoteServiceManager = null;	
    private static String DEF_UNOURL = "uno:socket,host=localhost,port=8100;urp;StarOffice.ServiceManager";
    private String toPDFFileName;
    static Logger logger  = Logger.getLogger(OOPDF.class);
    /**
     *  Se establece la conexion 
     *  @param unourl (socket start)
	 *  @throw Exception			
     */
	public void useConnection(String unourl) throws Exception{
		//Using an existing OpenOffice to do the work. It has to listen to socket 8100, e.g., start soffice with the following parameters
        //soffice -headless -accept="socket,host=localhost,port=8100;urp;"
		try {
			xRemoteServiceManager = getRemoteServiceManager(unourl); 
			String available = (null != xRemoteServiceManager ? "available" : "not available");
			logger.debug("remote ServiceManager is " + available);
			if(xRemoteServiceManager == null) throw new Exception("OpenOffice Mailmerge remote ServiceManager is " + available);			
		}catch(DisposedException e) {
			// Clearing the cached context makes the next getRemoteServiceManager call resolve the
			// URL again instead of reusing a dead bridge. The exception is only logged, not
			// rethrown.
			xRemoteContext = null;
			logger.error(40000,e);
		}		
	}	
	 /**
     *  Save Open Office document component
     *  @param xDoc
     *  @param pdfurl
     *  @param strFilter (filtro de exportacion del office)
	 *  @throw Exception			
     */
    private void pdfDocComponent (Object xDoc, String pdfurl, String strFilter) throws Exception{        
        // describe the desired properties of the document
        // stored with the given filter (PDF, DOC or DOCX)
        PropertyValue[] pdfprops = new PropertyValue[2];
  
        pdfprops[0] = new PropertyValue();
        pdfprops[0].Name = "Overwrite";
        pdfprops[0].Value = new Boolean (true);
        
        pdfprops[1] = new PropertyValue();
        pdfprops[1].Name = "FilterName";
        pdfprops[1].Value = strFilter;
        
        XStorable store = UnoRuntime.queryInterface(
                XStorable.class, xDoc);        
        logger.debug(">>Se guardó en>>" + pdfurl);                
        logger.debug(">>getProtertie_OS>>" + ClsOfficeUtils.getProtertie_OS("file_uno_url")+ pdfurl);
        try {
        store.storeToURL(ClsOfficeUtils.getProtertie_OS("file_uno_url") + pdfurl, pdfprops);        
        } finally {
        // The hidden document stays open in the office after storeToURL, so it is closed here,
        // also when the store fails. XCloseable is preferred, and dispose is the fallback.
        XCloseable xCloseable = UnoRuntime.queryInterface(XCloseable.class, store);
     // Check on whether we have a Closeable interface. This only performs
        // ONE query.
              if (xCloseable != null)
              {
                  // If so, call close on the interface instead of dispose.
                  xCloseable.close(false);
              }
              else
              {
                  XComponent xComp = UnoRuntime.queryInterface(XComponent.class, store);
                  xComp.dispose();
              }
        }
    }//pdfDocComponent
    
    
    
    
	 /**
     *  Get Remote Service Manager
     *  @param unourl (socket start)
	 *  @throws Exception 
     */
    XMultiComponentFactory getRemoteServiceManager(String unourl ) throws Exception {
        // The remote context is resolved once and then reused. It is resolved again only after
        // useConnection clears it on a DisposedException.
        if( xRemoteContext == null ) {
            // Get component context
            XComponentContext xLocalContext = Bootstrap.createInitialComponentContext(null);
                    
            // initial serviceManager
            XMultiComponentFactory xLocalServiceManager = xLocalContext.getServiceManager();
            
            // create a connector, so that it can contact the office
            Object urlResolver  = xLocalServiceManager.createInstanceWithContext(
                "com.sun.star.bridge.UnoUrlResolver", xLocalContext );                
            XUnoUrlResolver xUnoUrlResolver = UnoRuntime.queryInterface( XUnoUrlResolver.class, urlResolver );

            String fullUnourl = ClsOfficeUtils.buildCompleteUNOURL(unourl);
            logger.debug(">>fullUnourl>>" + fullUnourl);
            // The office's ServiceManager is reached through the URL built by ClsOfficeUtils. Its
            // DefaultContext property supplies the remote context, and that context's service
            // manager creates the Desktop in loadDocument.
            Object initialObject = xUnoUrlResolver.resolve(fullUnourl);
            
            XPropertySet xPropertySet = UnoRuntime.queryInterface( XPropertySet.class, initialObject );        
            Object context = xPropertySet.getPropertyValue("DefaultContext");
            xRemoteContext = UnoRuntime.queryInterface( XComponentContext.class, context );

        }
        
        return xRemoteContext.getServiceManager();
    }   
	
	 /**
     *  Convierte el documento Word a PDF y le agrega encabezado, QR y numeracion
     *  @param strPath (Path Word Document)
     *  @param strDocOriginal (Name document Word)
     *  @param unourl
     *  @param blProcesarEnc (no se utiliza)
     *  @param blEncabezado (true - to include header, false - don't include)
     *  @param parametro (Key, Value that is from ClsOfficeMarker)
	 *  @throws Exception
     */
	public void outputToPDF(String strPath, String strDocOriginal, String unourl, 
			boolean blProcesarEnc, boolean blEncabezado, HashMap parametro) throws Exception{
		 // The name comes from the current milliseconds. Two conversions in the same millisecond
		 // into the same directory collide, and Overwrite in pdfDocComponent lets the later one replace the
		 // earlier.
		 toPDFFileName = "doc_" + System.currentTimeMillis() + ".pdf";
		 logger.debug(">>toPDFFileName>>" + toPDFFileName);
		 logger.debug(">>strPath>>" + strPath);
		 logger.debug(">>strDocOriginal>>" + strDocOriginal);
		 logger.debug(">>unourl>>" + unourl);
		 
		 Object xDoc = loadDocument(strPath + ClsOfficeUtils.getSeparador() + strDocOriginal, unourl);
        
        // A failed load throws in loadDocument, so no name is given for a PDF that was never written.
        	// The path is appended to a file URL prefix in pdfDocComponent, and URLs need forward slashes.
        	String strUbicacion = (strPath + ClsOfficeUtils.getSeparador() + toPDFFileName).replace('\\', '/');
        	logger.debug(">>strUbicacion>> " + strUbicacion);
			pdfDocComponent(xDoc, strUbicacion, ClsConstantes.OO_PROPERTIES_EXP_PDF);
			logger.debug(">>Ubicacion>>" + strUbicacion);
			// After stamping, toPDFFileName becomes the stamped file's name under file_tmp, not
			// the intermediate PDF under strPath. It is "" when reading or stamping fails.
			toPDFFileName = doProcesarEncabezadoItext(strUbicacion, blEncabezado, parametro);
	}
	
	/**
     *  Carga el documento oculto en el office y actualiza sus campos
     *  @param strFile (ruta completa del documento)
     *  @param unourl
     *  @return documento cargado
	 *  @throws Exception si el office no pudo cargar el documento
     */
	private Object loadDocument(String strFile, String unourl) throws Exception{
		 xRemoteServiceManager = getRemoteServiceManager(unourl);
		 Object desktop = xRemoteServiceManager.createInstanceWithContext("com.sun.star.frame.Desktop",xRemoteContext);
		 XComponentLoader  xComponentLoader = UnoRuntime.queryInterface(XComponentLoader.class,desktop);
		 PropertyValue[] loadProperties = new PropertyValue[]{
				 ClsOfficeUtils.property("Hidden", Boolean.TRUE),
				 ClsOfficeUtils.property("InputStream", new ByteArrayToXInputStreamAdapter(FileUtils.readFileToByteArray(new File(strFile))))
		 };
        Object xDoc = null;
        try {
        	// The document bytes are read in this JVM and streamed to the office, so the office
        	// never opens the source file by path. The PDF written in pdfDocComponent, however, is
        	// written by the office and read back in this JVM by doProcesarEncabezadoItext, so both
        	// processes must see strPath.
        	xDoc = xComponentLoader.loadComponentFromURL("private:stream", "_blank", 0, loadProperties);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(40000,e);
		}    	
        
        if(xDoc == null) throw new Exception("No se pudo cargar el documento " + strFile);
			XTextFieldsSupplier xTextFieldsSupplier = UnoRuntime.queryInterface(XTextFieldsSupplier.class, xDoc);
			//Get Text Fields

			xTextFieldsSupplier.getTextFieldMasters();
			XEnumerationAccess xEnumeratedFields = xTextFieldsSupplier.getTextFields();
			XRefreshable xRefreshable = UnoRuntime.queryInterface(XRefreshable.class, xEnumeratedFields );                
            // Text fields are recomputed before the export in pdfDocComponent. Without this, the PDF carries
            // the values stored in the source file.
            xRefreshable.refresh();
        return xDoc;
	}
	
	/**
     *  Carga el documento, actualiza sus campos y lo guarda con el filtro indicado en la misma
     *  carpeta, con el mismo nombre y la extension indicada
     *  @param strFile (ruta completa del documento)
     *  @param unourl
     *  @param strFilter (filtro de exportacion del office)
     *  @param strExtension (extension del archivo generado)
     *  @return nombre del archivo generado
	 *  @throws Exception
     */
	String outputToFilter(String strFile, String unourl, String strFilter, String strExtension) throws Exception{
		File file = new File(strFile);
		Object xDoc = loadDocument(strFile, unourl);
		String strName = file.getName().replaceFirst("\\.[^.]*$", "") + strExtension;
		pdfDocComponent(xDoc, new File(file.getParentFile(), strName).getPath().replace('\\', '/'), strFilter);
		return strName;
	}
	
	
	public String doProcesarEncabezadoItext(String strPDFOriginal, Boolean blEncabezado, HashMap parametro) {
		logger.debug(">> En doProcesarEncabezado");
		String strReturn = "";
		String strPathHeaderImg = "";
		Image imageHeader = null;
		Image imageQR = null;
		String strPathFooterImg = "";
		Image imageFooter = null;
		int nuNro;
		int nuNumeracion = 0; //0 sin numeracion, 1 en todas las paginas, 2 desde la segunda pagina
		String strNumeracion = "";
		String strValidador = "";
		String strURL = "";
		String strParam = "";
		String strIdentificador = null;
		try {
			
			strNumeracion = ClsOfficeUtils.getTextOfficeMarker(parametro, "NUMERACION");
			strValidador = ClsOfficeUtils.getTextOfficeMarker(parametro, "VALIDADOR");
			strURL = ClsOfficeUtils.getTextOfficeMarker(parametro, "URL");
			strParam = ClsOfficeUtils.getTextOfficeMarker(parametro, "PARAM");
			strIdentificador = ClsOfficeUtils.getTextOfficeMarker(parametro, "IDENTIFICADOR");
			// A non-numeric NUMERACION throws NumberFormatException, caught below. It is parsed
			// after the other lookups, so only the page numbers are left out.
			if(strNumeracion != null)
				nuNumeracion = Integer.valueOf(strNumeracion);
			}catch(Exception e) {
				logger.error(40000,e);
			}		
		PdfReader pdfReader = null;
		FileOutputStream fosSalida = null;
		try {
			pdfReader = new PdfReader(strPDFOriginal);
			// Any failure, in PdfReader or while stamping, returns "".
			strReturn = "doc_" + System.currentTimeMillis() + ".pdf";
			fosSalida = new FileOutputStream(ClsOfficeUtils.getPath("file_tmp") + strReturn);
			PdfStamper pdfStamper = new PdfStamper(pdfReader, fosSalida);
			 nuNro = pdfReader.getNumberOfPages();
			 logger.debug(">> La fuente está en " + ClsOfficeUtils.getPath("file_font") + "arial.ttf");
			
			// CP1252 covers the accented Spanish text drawn below. Characters outside that code
			// page are not covered by this encoding.
			BaseFont bf = BaseFont.createFont(ClsOfficeUtils.getPath("file_font") 
					+ "arial.ttf" , BaseFont.CP1252, BaseFont.EMBEDDED);
			
			Font headerFont = new Font(bf, 9);
			if(blEncabezado) {
				strPathHeaderImg = ClsOfficeUtils.getPath("file_img") + "header.png";
				logger.debug(">>El header se encuentra en " + strPathHeaderImg);
				imageHeader = com.itextpdf.text.Image.getInstance(strPathHeaderImg);
				
				strPathFooterImg = ClsOfficeUtils.getPath("file_img") + "footer.png";
				logger.debug(">>El footer se encuentra en " + strPathFooterImg);
				imageFooter = com.itextpdf.text.Image.getInstance(strPathFooterImg);
			}
			for(int i = 1; i <= nuNro; i++) {
				
				// Under-content is drawn beneath the page's existing content, so office-rendered
				// text paints over the header, QR and footer where they overlap.
				PdfContentByte content = pdfStamper.getUnderContent(i);
				if(blEncabezado) {
					imageHeader.scalePercent(80);
					// Coordinates are points from the bottom-left corner, so y 760 puts the header
					// near the top of an A4 or Letter page.
					imageHeader.setAbsolutePosition(85, 760);
					content.addImage(imageHeader);
				}
				if(i == 1) {
					// The QR text is a plain concatenation. For example, "A" + "B" + "C" gives
					// "ABC", and an unset IDENTIFICADOR appends the text "null".
					String str = doQR(strURL + strParam + strIdentificador,350, 350);
					if(str != null) {//Se puede dar el caso que no se logre crear el QR
						imageQR = com.itextpdf.text.Image.getInstance(str);
						new File(str).delete();
						// The 350-pixel QR image at 25% becomes 87.5 points square, with its
						// lower-left corner at (40, 30).
						imageQR.scalePercent(25);
						imageQR.setAbsolutePosition(40, 30);
						content.addImage(imageQR);
					}
					// The footer text appears only on page 1. Each x is the center of its line,
					// and y steps down 7 points per line for the 6-point font.
					ColumnText.showTextAligned(content, Element.ALIGN_CENTER, 
						    new Phrase("Esta  es  una  copia  auténtica  imprimible  de  un  documento  electrónico " +
						    		" archivado  por  Organismo Modelo, aplicando lo dispuesto por el Art. 25 de", 
						    		new Font(bf, 6, Font.ITALIC)), 310, 80, 0);
					ColumnText.showTextAligned(content, Element.ALIGN_CENTER, 
						    new Phrase("D.S. 070-2013- PCM  y  la  Tercera  Disposición  Complementaria  Final " +
						    		" del  D.S.  026-2016-PCM.  Su  autenticidad e integridad pueden", 
						    		new Font(bf, 6, Font.ITALIC)), 307, 73, 0);
					ColumnText.showTextAligned(content, Element.ALIGN_CENTER, 
						    new Phrase("ser contrastadas a través de la siguiente dirección web.", 
						    		new Font(bf, 6, Font.ITALIC)), 198, 66, 0);
					ColumnText.showTextAligned(content, Element.ALIGN_CENTER, 
						    new Phrase("ORGANISMO MODELO", 
						    		new Font(bf, 8, Font.BOLDITALIC)), 300, 30, 0);
					ColumnText.showTextAligned(content, Element.ALIGN_CENTER, new Phrase("Av. Ejemplo 123, Ciudad Ejemplo - Perú, Telf: 000-0000, Web: www.organismo-modelo.example",
								new Font(bf, 7, Font.ITALIC)), 300, 23, 0);
					//Se genera el enlace de la dirección web
					Font f = new Font(bf, 9, Font.BOLDITALIC);
					f.setColor(BaseColor.BLUE);
					
					Chunk chunk = new Chunk(strURL, f);
					// The link shows only strURL, but clicking it opens the full URL with PARAM
					// and IDENTIFICADOR.
					chunk.setAnchor(strURL + strParam + strIdentificador);
					Phrase p = new Phrase("");
					p.add(chunk);
					ColumnText ct = new ColumnText(content);
					
					// The box runs from (125, 20) to (559, 70), so a long URL wraps within 434
					// points of width.
					ct.setSimpleColumn(125, 20, 559, 70);
					ct.addText(p);
					ct.go();
					
					ColumnText.showTextAligned(content, Element.ALIGN_CENTER, 
						    new Phrase("Id Documento:" , new Font(bf, 9, Font.ITALIC)), 410, 54, 0);
					ColumnText.showTextAligned(content, Element.ALIGN_CENTER, 
							new Phrase(strIdentificador , new Font(bf, 9, Font.BOLDITALIC)), 464, 54, 0);
				}
				
				// Mode 1 prints "Pág. i de n" on every page at y 98 in 9 pt. Mode 2 starts at page
				// 2, at y 40 in 8 pt, so a 3-page file gets "Pág. 2 de 3" and "Pág. 3 de 3". Any
				// other value prints nothing.
				switch (nuNumeracion) {
				case 1:
					ColumnText.showTextAligned(content, Element.ALIGN_CENTER,
							new Phrase(String.format("Pág. %s de %s", i, nuNro), headerFont),
									485, 98, 0);
					break;
				case 2:
					if(i >= 2) {
						headerFont = new Font(bf, 8);
						ColumnText.showTextAligned(content, Element.ALIGN_CENTER,
								new Phrase(String.format("Pág. %s de %s", i, nuNro),headerFont),
										485, 40, 0);
					}
					break;
				default:
					break;
				}//switch
			}//for
			// Closing the stamper writes the output PDF. Without it the file is left incomplete.
			pdfStamper.close();
		} catch (Exception e) {
			logger.error(40000,e);
			strReturn = "";
			// Se liberan el archivo de salida y el original que el sellado dejo abiertos
			try { if(fosSalida != null) fosSalida.close(); } catch (Exception ex) {}
			if(pdfReader != null) pdfReader.close();
		}
		logger.debug(">> Se devuelve" + strReturn);
		return strReturn;
	}//
	
	
	
	
	
	 /**
     *  Activa el encabezado y pie de pagina del estilo de pagina Standard o MP0
     *  @param xDoc (documento de texto)
     *  @param blIncluir (no se utiliza)
     */
	public void doProcesarEncabezado(Object xDoc, boolean blIncluir) {
		try {
			XTextDocument xTextDocument = UnoRuntime.queryInterface(XTextDocument.class, xDoc);
			
			//get PageStyles
			XStyleFamiliesSupplier xSupplier = UnoRuntime.queryInterface(XStyleFamiliesSupplier.class, xTextDocument);

			XNameAccess xFamilies = UnoRuntime.queryInterface(XNameAccess.class, xSupplier.getStyleFamilies());
			XNameContainer xFamily = UnoRuntime.queryInterface(
			    XNameContainer.class, xFamilies.getByName("PageStyles"));
			String[] strFamily = xFamily.getElementNames();
			
			String family="";
			for(String fam : strFamily) {
				logger.debug(">>" + fam);
			}
			// The first of "Standard" or "MP0" in style order wins. If neither exists,
			// getByName("") throws, the catch below handles it, and header and footer stay off.
			for(String fam : strFamily) {
				if (fam.equals("Standard") || fam.equals("MP0"))  {
					family = fam;
					break;
				}
				
					
			}			
			logger.debug(">>La familia es>>" + family);
			// select the page style found
			XStyle xStyle = UnoRuntime.queryInterface(XStyle.class, xFamily.getByName(family));
			XPropertySet xStyleProps = UnoRuntime.queryInterface(XPropertySet.class, xStyle);
			XPropertySetInfo xStyleInfo = xStyleProps.getPropertySetInfo();        
			for(Property object : xStyleInfo.getProperties()) {
				logger.debug(">>" + object.Name.toString());
			}
			// This applies to every page that uses this style.
			xStyleProps.setPropertyValue("HeaderIsOn", new Boolean(true));  // turns on the header.
		     xStyleProps.setPropertyValue("FooterIsOn", new Boolean(true));  // turns on the footer.
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(40000,e);
		}
		
	}

	/**
     *  Genera un codigo QR con el logo al centro y devuelve la ruta del archivo temporal
     *  @param strText (texto a codificar)
     *  @param intHeight
     *  @param intWidth
     */
	private String doQR (String strText, int intHeight, int intWidth) {
		System.out.println("doQR()");
		File imageFile = null;
		try {
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            // Level H tolerates about 30% damage, which lets the logo cover the center and still
            // leave a readable code.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix bitMatrix = qrCodeWriter.encode(strText, BarcodeFormat.QR_CODE,
                    intWidth,
                    intHeight, hints);
            
            BufferedImage image = MatrixToImageWriter.toBufferedImage(bitMatrix);
            		    
            BufferedImage logo = ImageIO.read(new File(ClsOfficeUtils.getPath("file_img"),"logo.jpg"));
            		    
            // This centers the logo. For example, a 350-pixel code with a 100-pixel logo gives
            // offsets of 125.
            int deltaHeight = image.getHeight() - logo.getHeight();
            int deltaWidth = image.getWidth() - logo.getWidth();           
            // BufferedImage takes width then height. Both are 350 at the only call, so the
            // argument order has no effect there.
            BufferedImage combined = new BufferedImage(intHeight, intWidth, BufferedImage.TYPE_INT_ARGB);
                        
            Graphics2D g = (Graphics2D) combined.getGraphics();
            g.drawImage(image, 0, 0, null);

            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                1.0f));
            g.drawImage(logo, Math.round(deltaWidth/2), Math.round(deltaHeight/2), null);
            imageFile = File.createTempFile("qr_",".png");
            ImageIO.write(combined, "png", imageFile);
            return imageFile.getPath();
        } catch (Exception e) {
            logger.error(40000,e);
        }
		return null;
	}
	
	private static void newImage (XTextDocument mxDoc, String image) throws Exception {
		XMultiServiceFactory xMSFDoc = UnoRuntime.queryInterface(XMultiServiceFactory.class, 
				mxDoc);
		Object oGraphic  = xMSFDoc.createInstance("com.sun.star.text.TextGraphicObject");
		XPropertySet xPropSet = UnoRuntime.queryInterface(XPropertySet.class,
				oGraphic);
		TextContentAnchorType anchorType = TextContentAnchorType.AT_PAGE;
		xPropSet.setPropertyValue("AnchorType", anchorType);
		xPropSet.setPropertyValue("GraphicURL", image);
		// UNO lengths are in 1/100 mm, so 5500 is 55 mm.
		xPropSet.setPropertyValue("HoriOrientPosition", new Integer(5500));		
		xPropSet.setPropertyValue("VertOrientPosition", new Integer(4200));
		xPropSet.setPropertyValue("Width", new Integer(5000));
		xPropSet.setPropertyValue("Height", new Integer(3000));
		
	}
	/**
     *  Get Nombre de Archivo 
     */
	public String getToPDFFileName() {
		return toPDFFileName;
	}
	
}
