/*
 * Fills an OpenDocument template with records from an XML data file. The data is parsed,
 * content.xml is read from the template zip, its escaped "<<name>>" markers are replaced in a byte
 * buffer, and a new zip is written with the merged content, extra manifest entries and decoded
 * pictures. merge() checks the names, then runMerge() writes either one output or one per "record"
 * element; in each single run copyDocument first repeats the body per record and changeEntries
 * then fills markers, moving to the next record at each nextrecord marker. imageListToUpdateinDoc
 * is shared state: changeEntries fills it, and runMergeSingleFile clears it per run and writes it
 * to the manifest and the Pictures folder. ooBaseDir, unourl and the mode are read during merge(),
 * so their setters must run first.
 */
package zalrolor.gob.pe.openoffice;

import com.sun.org.apache.xerces.internal.impl.dv.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class MailMerge
{
  public static final long serialVersionUID = 51L;

  /**
   * The no-argument form leaves every name null, so the setters must supply them before merge().
   */
  public MailMerge() {}

  /**
   * Passing null or "-" as toFileName derives a free name from fromFileName, so fromFileName must
   * then be non-null and contain a dot.
   */
  public MailMerge(String fromFileName, String dataFileName, String toFileName) throws IOException
  {
    this.fromFileName = fromFileName;
    this.dataFileName = dataFileName;
    this.toFileName = toFileName;
    if (toFileName == null || toFileName.equals("-"))
      newFileName();
  }

  private String fromFileName;

  private String toFileName;
  
  /**
   * One generated name per record, filled only in separate-file mode; entries after a record
   * without a filename attribute stay null.
   */
  private String toFileNames[];

  /**
   * Within this class only createDocx assigns it.
   */
  private String toPDFFileName;
  
  /**
   * Parallel to toFileNames; each slot copies whatever toPDFFileName holds after that record's
   * merge.
   */
  private String toPDFFileNames[];

  private String dataFileName; 

  /**
   * Holds the result of updateDoc after a single-file run; an empty string when the mode is set
   * but is not "P".
   */
  private String strDocName;

  public void setStrDocName(String strDocName)
  {
    this.strDocName = strDocName;
  }

  public String getStrDocName()
  {
    return strDocName;
  }
  
  private String unourl;

  /**
   * Parent directory for the template, data and output files; when null the names resolve as
   * given, against the working directory.
   */
  private String ooBaseDir;

  /**
   * Only the exact value "P" makes updateDoc do work; with unourl set, any other non-null value
   * leaves strDocName empty.
   */
  private String cTextProcessing_OR_PDF;

  // Imagenes (ImageData) que se agregan al documento generado
  private List imageListToUpdateinDoc = new ArrayList();

  // Seteadores y recuperadores

  public void setFromFileName(String fromFileName)
  {
    this.fromFileName = fromFileName;
  }

  public void setDataFileName(String dataFileName)
  {
    this.dataFileName = dataFileName;
  }

  public void setToFileName(String toFileName)
  {
    this.toFileName = toFileName;
  }

  // Setear UNOURL
  public void setUNOURL(String unourl)
  {
    this.unourl = unourl;
  }

  public void setCTextProcessing_OR_PDF(String cTextProcessing_OR_PDF)
  {
    this.cTextProcessing_OR_PDF = cTextProcessing_OR_PDF;
  }  
 
 public void setOOBaseDir(String ooBaseDir)
 {
   this.ooBaseDir = ooBaseDir;
 }
   
  public String getFromFileName()
  {
    return fromFileName;
  }

  public String getDataFileName()
  {
    return dataFileName;
  }

  public String getToFileName()
  {
    return toFileName;
  }
  
  public String[] getToFileNames(){
	  return toFileNames;
  }

  public String getToPDFFileName() {
	return toPDFFileName;
  }

  public String[] getToPDFFileNames() {
	return toPDFFileNames;
  }
 
  // Recuperar UNOURL
  public String getUNOURL()
  {
    return unourl;
  }

  public String getCTextProcessing_OR_PDF()
  {
    return cTextProcessing_OR_PDF;
  }  
 
 public String getOOBaseDir()
 {
    return ooBaseDir;
 }
 

 static Logger logger = Logger.getLogger(MailMerge.class.getName());

 /**
  * Style name shared by the style inserted into the automatic styles and the page-break paragraph
  * appended after each record copy, which spells the same name literally.
  */
 private static final String MAILMERGEPAGEBREAK = "mailMergePageBreak";
 private static final String NEXT_RECORD = "nextrecord";
 // Constantes para control de For Next
 private static final String FOR_LOOP_START = "starttable";
 /**
  * Start constants are compared with the text between markers, while end constants are searched
  * for as whole markers in the raw content.xml, so they keep the "&lt;"/"&gt;" entity form.
  */
 private static final String FOR_LOOP_END = "&lt;&lt;endtable&gt;&gt;";

 // Constantes para imagen
 private static final String IMAGE_START = "startimage";
 
 private static final String IMAGE_END = "&lt;&lt;endimage&gt;&gt;";
 
 // Nombre de imagen en documento
 private static final String IMAGE_NAME_START = "xlink:href=\"Pictures/";
 private static final String IMAGE_NAME_END = "\" xlink:type";
 
 // Se necesita "frame" para actualizar imagen
 private static final String FRAME_START = "<draw:frame";
 private static final String FRAME_END = "</draw:frame>";
 
 /**
  * A field name is everything between this marker and the next FIELDMARKER_END; the markers are
  * searched for in their entity form.
  */
 private static final String FIELDMARKER_START = "&lt;&lt;";

 private static final String FIELDMARKER_END = "&gt;&gt;";
 private static final String PARAGRAPHBODY_START = "<text:p ";
 private static final String DOCUMENTBODY_START = "<office:body>";
 private static final String DOCUMENTBODY_END = "</office:body>";
 private static final String DOCUMENTTEXT_START = "<office:text>";
 private static final String DOCUMENTTEXT_END = "</office:text>";
 // Para poder setear el nombre de la imagen
 private static final String NAME_PREFIX = "10000000000000DF000000B1A5B8ED5F";
 private static final String CONDITIONALTEXT_START = "<text:conditional-text";
 private static final String CONDITIONALTEXT_END = "</text:conditional-text>";
 private static final String QUOTE = "&quote;";

 /**
  * Applied in array order to every field value, so "&" is escaped before any later entry adds
  * ampersands of its own. The boolean passed along in getNewValue is the field's verbatim
  * attribute.
  */
 private static final XMLReservedReplacer[] XML_REPLACERS = {new XMLReservedReplacer("&", "&amp;", true)
      ,new XMLReservedReplacer("<", "&lt;", true)
      ,new XMLReservedReplacer(">", "&gt;", true)
      ,new XMLReservedReplacer("\\\\n", "<text:line-break/>", false)
      ,new XMLReservedReplacer("\\\\t", "<text:tab/>", false)
      ,new XMLReservedReplacer("\\n", "<text:line-break/>", false)
      ,new XMLReservedReplacer("\\t", "<text:tab/>", false)
      ,new XMLReservedReplacer("CHR13", "</text:span></text:span></text:p><text:p></text:p><text:p text:style-name=\"P23\"><text:span text:style-name=\"Fuente_20_de_20_p\ufffdrrafo_20_predeter.\"><text:span text:style-name=\"T6\">", false)
      ,new XMLReservedReplacer("CHR14", "</text:p><text:p></text:p><text:p text:style-name=\"P6\">", false)
      // CONFIRCH = Caracter en Reemplazo
      ,new XMLReservedReplacer("CONFIRCHAMP", "&amp;", true)
      ,new XMLReservedReplacer("CONFIRCHMEN", "&lt;", true)
      ,new XMLReservedReplacer("CONFIRCHMAY", "&gt;", true)
      };

 private static final String DOCUMENTTYPE_START = "<!DOCTYPE ";
 private static final String DOCUMENTTYPE_END = ">";
 private static final String ENCODING_START = "encoding=\"";

 /**
  * Tries name_yyyyMMdd_HHmmss_N plus the original extension with N = 1, 2, ... until no such file
  * exists; existence is checked on the name as given, without ooBaseDir. A fromFileName with no
  * dot makes substring(0, -1) throw.
  */
 private void newFileName() throws IOException
 {
   int i = 1;
   File f = null;
   StringBuilder buf = new StringBuilder();

   DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
   Date d = new Date();
   // The timestamp is taken once before the loop, so successive tries differ only in the counter.
   do {
     buf.setLength(0);
     int p = fromFileName.lastIndexOf(".");
     buf.append(fromFileName.substring(0,p));
     buf.append("_");
     buf.append(df.format(d));
     buf.append("_");
     buf.append(i);
     buf.append(fromFileName.substring(p));
     i++;
     f = new File(buf.toString());
   } while (f.exists());
   toFileName = buf.toString();
 }

 /**
  * Copies until read returns 0 or -1; on a ZipInputStream this stops at the end of the current
  * entry, not of the whole archive.
  */
 private void moveFile(InputStream input,
     OutputStream output) throws IOException
 {
   int count = 0;
   byte[] buffer = new byte[63];

   do {
     count = input.read(buffer);
     if (count > 0)
       output.write(buffer,0,count);
   } while (count > 0);
 }

 /**
  * Validation and both kinds of external entity are turned off, so parsing the data file, resolved
  * under ooBaseDir, does not fetch outside resources.
  */
 private Document openDataXML() throws JDOMException,IOException {
   // populate a document
   SAXBuilder builder = new SAXBuilder(false);
   builder.setValidation(false);
   builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
   builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
   Document result =
     builder.build(new File(ooBaseDir,dataFileName));
   return result;
 }
 
 /**
  * Builds a paragraph style that forces a page break after any paragraph using it. Version 1, a
  * body with no office:text inside, gets style:properties; any other version gets
  * style:paragraph-properties.
  */
 private byte[] getMailMergePageBreak(int version)
 {
   ByteArray bytes = new ByteArray();
   bytes.addString("<style:style ");
   bytes.addString("style:name=");
   bytes.addString("\"" + MAILMERGEPAGEBREAK + "\" ");
   bytes.addString("style:family=");
   bytes.addString("\"paragraph\" ");
   bytes.addString("style:parent-style-name=");
   bytes.addString("\"Standard\">");
   bytes.addString("<style:");
   if (version != 1) bytes.addString("paragraph-");
   bytes.addString("properties ");
   bytes.addString("fo:break-after=");
   bytes.addString("\"page\" />");
   bytes.addString("</style:style>");
   return bytes.getBytes();
 }

 /**
  * Reads to end of stream in 63-byte chunks; on a ZipInputStream that is the end of the current
  * entry, so the result is exactly one entry's bytes.
  */
 private byte[] readInput(InputStream input) throws IOException
 {
   int count = 0;
   ByteArray content = new ByteArray();
   do {
     byte[] buffer = new byte[63];
     count = input.read(buffer);
     if (count > -1)
       content.addBytes(buffer, count);
   } while (count > -1);
   return content.getBytes();
 }



 /**
  * Counts occurrences of the plain word nextrecord, case-sensitively, stepping past each match so
  * none is counted twice; the word counts even without marker delimiters around it.
  */
 private int countNextRecords(ByteArray copyArray)
 {
   int nextRecordCount = 0;
   for (int index = copyArray.indexOf(NEXT_RECORD);
        index != -1;
        index += NEXT_RECORD.length(), index = copyArray.indexOf(NEXT_RECORD,index)
       ) {
     nextRecordCount++;
   }
   return nextRecordCount;
 }

 /**
  * Turns each run of two or more spaces into an ODF <text:s text:c="n"/> element so the spaces are
  * kept. Example: "a   b" finds a run of 3 at index 1 and becomes "a<text:s text:c="3"/>b".
  * String.replace changes every occurrence of that exact run, including the start of longer runs
  * elsewhere, and the outer loop handles what remains.
  */
 private String replaceSpaces(String res)
 {
   int i = res.indexOf("  ");
   while (i != -1) {
       // i is the location where we start
       int spaceCount = 0;
       while (res.charAt(i + spaceCount) == ' ') {
           spaceCount++;
       }
       String spaces = "";
       for (int j = 0; j < spaceCount; j++) {
           spaces += " ";
       }
       String spaceTag = "<text:s text:c=\"" + spaceCount + "\"/>";
       res = res.replace(spaces, spaceTag);
       i = res.indexOf("  ");
   }
   return res;
 }

 /**
  * Returns the text of the first child, of any element name, whose name attribute matches
  * fieldName ignoring case, or "" when dataElement is null or nothing matches. Each child checked
  * before the match needs a name attribute, because getAttribute("name").getValue() is called on
  * every one. The trimmed text then passes through XML_REPLACERS and replaceSpaces.
  */
 private String getNewValue(String fieldName, Element dataElement)
 {
   String res = "";
   if (dataElement == null) return res;
   int i = 0;
   while (i < dataElement.getChildren().size()) {
     Element fieldElement = (Element)dataElement.getChildren().get(i);
     if ((fieldElement != null) &&
         (fieldElement.getAttribute("name").getValue().equalsIgnoreCase(fieldName))) {
       boolean verbatim = false;
       Attribute verbatimAtt = fieldElement.getAttribute("verbatim");
       if (verbatimAtt != null) {
         // A verbatim value that getBooleanValue cannot read counts as false instead of failing
         // the merge.
         try {
           verbatim = verbatimAtt.getBooleanValue();
         }
         catch (Exception ex) {
           verbatim = false;
         }
       }
       res = fieldElement.getTextTrim();
       XMLReservedReplacer xmlReplace;
       for (int x = 0; x < XML_REPLACERS.length; x++) {
         xmlReplace = XML_REPLACERS[x];
         res = xmlReplace.replace(res,verbatim);
       }
       res = replaceSpaces(res);
       // Only the first matching child is used; later children with the same name are ignored.
       break;
     }
     i++;
   }
   return res;
 }

 /**
  * Looks only at tabledata children for an exact, case-sensitive name match and returns that
  * element's tablerow children; null when none matches, which makes changeEntries drop the whole
  * loop block.
  */
 private List findTable(String tableDataName,Element dataElement)
 {
   Element e;
   List children;
   children = dataElement.getChildren("tabledata");
   for (int i = 0;i < children.size();i++) {
     e = (Element)children.get(i);
     Attribute nameAttribute = e.getAttribute("name");
     if ((nameAttribute != null) &&
         (nameAttribute.getValue().equals(tableDataName))) {
       return e.getChildren("tablerow");
     }
   }
   return null;
 }
 
 /**
  * Unlike getNewValue, the match is case-sensitive, only field children are examined, and the last
  * matching one wins because the loop does not stop early.
  */
 private Element findImage(String imageName,Element dataElement)
 {
   Element e;
   List children;
   children = dataElement.getChildren("field");
   Element imageElement = null;
   for (int i = 0;i < children.size();i++) {
     e = (Element)children.get(i);
     Attribute nameAttribute = e.getAttribute("name");
     if ((nameAttribute != null) &&
         (nameAttribute.getValue().equals(imageName)) ) {
       imageElement = e;
     }
   }
   return imageElement;
 }

 /**
  * Removes the body between the markers, then inserts one filled copy per row at the start index,
  * each in front of the copies already inserted. An empty row list just removes the body. Every
  * "&lt;&lt;" in the body needs a following "&gt;&gt;", otherwise the substring fails.
  */
 private void replaceTableData(ByteArray byteArray,List tableElements,
 int tableDataStartIndex,
 int tableDataEndIndex) throws UnsupportedEncodingException
 {
   String tablePart = byteArray.substring(tableDataStartIndex,tableDataEndIndex);
   byteArray.removeBytes(tableDataStartIndex,tableDataEndIndex);
   int size = tableElements.size();
   // Each row starts from a fresh copy of the unfilled body, so markers consumed for one row are
   // still present for the next.
   for (int i = 0;i < size;i++) {
     StringBuilder tablePartBuf = new StringBuilder(tablePart);
     Element tableElement = (Element)tableElements.get(i);
     int index = 0;
     int startIndex;
     int stopIndex;
     while (index != -1) {
       // replace our field tags
       index = tablePartBuf.indexOf(FIELDMARKER_START);
       // Searching from offset 0 each time moves forward because every handled marker is replaced
       // at once.
       if (index != -1) {
         startIndex = index + FIELDMARKER_START.length();
         stopIndex = tablePartBuf.indexOf(FIELDMARKER_END,startIndex);
         String fieldName = tablePartBuf.substring(startIndex,stopIndex);
         // Values come only from this tablerow element, so a field missing there becomes empty
         // instead of falling back to the record.
         String realValue = getNewValue(fieldName,tableElement);
         tablePartBuf.replace(index,stopIndex + FIELDMARKER_END.length(),realValue);
       }
     }
     byteArray.addBytes(tableDataStartIndex,tablePartBuf.toString().getBytes("UTF-8"));
   }
 }

 /**
  * Repeatedly takes the first marker left in the buffer: nextrecord advances recNo, a starttable
  * prefix expands a repeated block, a startimage prefix rewrites a picture frame, and any other
  * name is replaced by the current record's value. The record is the recNo-th child of the data
  * root, of any element name; a root without children makes the first get throw.
  */
 private void changeEntries(ByteArray byteArray,Element dataRootElement) throws
     MailMergeException, UnsupportedEncodingException {
     int index = 0;
     int startIndex;
     int stopIndex;
     String realValue;
     int recNo = 0;
   while (index != -1) {
     // Looked up on every pass because a nextrecord marker on the previous pass may have changed
     // recNo.
     Element dataElement = (Element)dataRootElement.getChildren().get(recNo);
     // index points to the beginning of string
     index = byteArray.indexOf(FIELDMARKER_START);
     if (index != -1) {
       startIndex = index + FIELDMARKER_START.length();
       stopIndex = byteArray.indexOf(FIELDMARKER_END,startIndex);
       String fieldName = byteArray.substring(startIndex,stopIndex);
       logger.debug(fieldName);
       // Compared ignoring case, whereas countNextRecords counts only the lowercase word.
       if (fieldName.equalsIgnoreCase(NEXT_RECORD)) {
         recNo++;
         byteArray.removeBytes(index,stopIndex + FIELDMARKER_END.length());
         // Example with 3 records: after the third nextrecord recNo is 3, so everything from the
         // next paragraph start to </office:text> is cut, removing that copy's page-break
         // paragraph and the untouched original body that copyDocument left last.
         if (recNo >= dataRootElement.getChildren().size()) {
           // we've run out of records
           // so we cut to the end
           index = byteArray.indexOf(PARAGRAPHBODY_START,index);
           int endOfDocument = byteArray.indexOf(DOCUMENTTEXT_END);
           byteArray.removeBytes(index,endOfDocument);
           index = -1;
         }
       }
       // Control para For ... Next
       else if (fieldName.startsWith(FOR_LOOP_START)) {
         // The character right after the starttable prefix is skipped as a separator; the rest of
         // the field name is the loop name.
         String loopName = fieldName.substring(FOR_LOOP_START.length() + 1);
         // Finds the end of the marker just handled. Adding the length of FIELDMARKER_END makes
         // loopStartIndex the first byte of the loop body.
         int loopStartIndex = byteArray.indexOf(FIELDMARKER_END,stopIndex);
         loopStartIndex += FIELDMARKER_END.length();
         // Searched only after the start marker, so the first endtable that follows closes this
         // block.
         int loopEndIndex = byteArray.indexOf(FOR_LOOP_END,loopStartIndex);
         if (loopEndIndex == -1) {
           throw new MailMergeException(
               "For Next loop construction incorrect for " + loopName);
           }
           List tableElements = findTable(loopName,dataElement);
           // now pick out the table
           if (tableElements != null) {
             // Rows are filled before the start marker is removed, because removing it first would
             // shift these indices. The end marker is then searched for again from index, since the
             // inserted rows and the removed start marker moved it.
             replaceTableData(byteArray,tableElements,loopStartIndex,loopEndIndex);
             byteArray.removeBytes(index,stopIndex + FIELDMARKER_END.length());
             loopEndIndex = byteArray.indexOf(FOR_LOOP_END,index);
             byteArray.removeBytes(loopEndIndex,loopEndIndex + FOR_LOOP_END.length());
           }
           else {
             // No matching tabledata in this record: the start marker, the body and the end marker
             // are removed together.
             byteArray.removeBytes(index,loopEndIndex + FOR_LOOP_END.length());
           }
         }

       // Control para archivos de imagen
         
       else if (fieldName.startsWith(IMAGE_START)) {
         logger.debug(">>"+fieldName);
         // As with loops, one separator character after the startimage prefix is skipped before
         // the image name.
         String imageName = fieldName.substring(IMAGE_START.length() + 1);
         int imageStartIndex = byteArray.indexOf(FIELDMARKER_END,stopIndex);
         imageStartIndex += FIELDMARKER_END.length();
         int imageEndIndex = byteArray.indexOf(IMAGE_END,imageStartIndex);
         int imageNameinDocStart = 0;
         int imageNameinDocEnd = 0;
         String extension = "";
         String imageB64 = "";
         String filename = "";
         // The image frame
         int frameStartIndex = byteArray.indexOf(FRAME_START,imageStartIndex);
         int frameEndIndex = byteArray.indexOf(FRAME_END,imageStartIndex);
           if (imageEndIndex == -1) {
             throw new MailMergeException(
                 "Image construction incorrect for " + imageName);
           }
           Element imageElement = findImage(imageName,dataElement);
           if (imageElement != null) {
             extension = imageElement.getAttributeValue("extension");
             imageB64 = imageElement.getValue();
             filename = imageElement.getAttributeValue("filename");
           
             // Reemplazar el nombre de la imagen
             if ( ( (frameStartIndex != -1) && (imageB64 != null) )) {
               // The image file name
               imageNameinDocStart = byteArray.indexOf(IMAGE_NAME_START,imageStartIndex);
               imageNameinDocStart += IMAGE_NAME_START.length();
               imageNameinDocEnd = byteArray.indexOf(IMAGE_NAME_END,imageStartIndex);
               // Adding 4 here and subtracting 4 in the replace call cancel out, so the replaced
               // span ends at the quote before xlink:type and covers both the old picture name and
               // its extension.
               imageNameinDocEnd += 4;
               // Example: filename "logo" with extension "png" gives the first 28 prefix
               // characters plus "logo.png" as the new href target.
               String imageNameinDoc = NAME_PREFIX.substring(0,NAME_PREFIX.length()-filename.length())+filename;
               // Actualizar el nombre de la imagen en el documento principal
               byteArray.replace(imageNameinDoc + "." + extension,
                 imageNameinDocStart,
                 imageNameinDocEnd-4);
                  
               // The svg:width
               // Se actualiza WIDTH
               String ancho = imageElement.getAttributeValue("ancho");
               // The frame must have svg:height right after svg:width and draw:z-index right after
               // svg:height, because each value's end is found from the next attribute's text. 11
               // and 12 are the lengths of 'svg:width="' and 'svg:height="'.
               imageNameinDocStart = byteArray.indexOf("svg:width=\"",imageStartIndex);
               imageNameinDocStart += 11;
               imageNameinDocEnd = byteArray.indexOf("\" svg:height",imageStartIndex);
               imageNameinDocEnd += 4;
               byteArray.replace(ancho,
                          imageNameinDocStart,
                          imageNameinDocEnd-4);

               // The svg:height
               // Se actualiza HEIGHT
               String alto = imageElement.getAttributeValue("alto");
               imageNameinDocStart = byteArray.indexOf("svg:height=\"",imageStartIndex);
               imageNameinDocStart += 12;
               imageNameinDocEnd = byteArray.indexOf("\" draw:z-index=",imageStartIndex);
               imageNameinDocEnd += 4;
               byteArray.replace(alto,
                            imageNameinDocStart,
                            imageNameinDocEnd-4);
                     
               // Se guarda nombre, extensión y base64 para agregar luego la imagen al zip; si otro
               // registro ya agregó la misma imagen (nombre y datos), no se repite
               boolean blAgregada = false;
               for (Object obj : imageListToUpdateinDoc)
                 blAgregada |= (((ImageData) obj).getFileNameinZIP() + "." + ((ImageData) obj).getExtension() + ((ImageData) obj).getDataB64())
                     .equals(imageNameinDoc + "." + extension + imageB64);
               if (!blAgregada)
               imageListToUpdateinDoc.add( new ImageData(imageNameinDoc
                                                , extension
                                                , imageB64
                                                ) );
               } // end if se encontró el frame y el image_base64
               else {
                   throw new MailMergeException(
                       "There is no frame, or image data, for image in document for "+imageName);
               }
             } // end if se ha encontrado la imagen
             else {
                 // Si la imagen está en el documento pero no en los datos
                 // Se eliminará el frame del documento (si lo hay dentro del bloque), sin agregar la imagen al documento
                 if (frameStartIndex != -1 && frameStartIndex < imageEndIndex)
                   byteArray.removeBytes(frameStartIndex,frameEndIndex+FRAME_END.length());
             }
             // Both markers are removed after the frame edits; endimage is searched for again
             // because removing the start marker and the edits above moved it.
             byteArray.removeBytes(index,stopIndex + FIELDMARKER_END.length());
             imageEndIndex = byteArray.indexOf(IMAGE_END,imageStartIndex);
             byteArray.removeBytes(imageEndIndex,imageEndIndex + IMAGE_END.length());
           } // end if para encontrar la imagen en los datos
     else {
       // Plain field: the whole marker, both delimiters included, is replaced by the current
       // record's value, or removed when the record has no such field.
       realValue = getNewValue(fieldName,dataElement);
       byteArray.replace(realValue.getBytes("UTF-8"),index,
                 stopIndex + FIELDMARKER_END.length());
     }

     } // end if index != -1
   } // end while index != -1

 }

 /**
  * Repeats the template body ahead of the original, once per record beyond the first. The span
  * runs from after </text:sequence-decls> up to </office:text>, and each copy gets a nextrecord
  * marker and a page-break paragraph appended. Example: no nextrecord in the template and 3
  * records gives a count of 1 (the appended marker), so 3 / 1 = 3 copies precede the original.
  * With one record 1 < 1 fails and nothing is copied. If either tag is missing the body is left as
  * it is.
  */
 private void copyDocument(ByteArray byteArray,Element dataRootElement)
 {
   String officeTextEntry = "<office:text";
   String copyFromEntry = "</text:sequence-decls>";
   String copyToEntry = "</office:text>";
   int officeText = byteArray.indexOf(officeTextEntry);
   int copyFrom = byteArray.indexOf(copyFromEntry,officeText);
   int copyTo = byteArray.indexOf(copyToEntry,copyFrom);
   if (copyTo != -1 && copyFrom != -1) {
     copyFrom += copyFromEntry.length();
     // std copy each record
     // assume fromindex = copyFrom and toindex = copyTo
     ByteArray copyArray = byteArray.buildByteArray(copyFrom,copyTo);
     // now we have the copy array
     // add last bits
     copyArray.addString("&lt;&lt;nextrecord&gt;&gt;");
     copyArray.addString("<text:p text:style-name=\"mailMergePageBreak\" />");
     int numberOfRecords = dataRootElement.getChildren().size();
     int nextRecordCount = countNextRecords(copyArray);
     int repeatCount = 0;
     if (nextRecordCount == 0) {
       repeatCount = numberOfRecords - 1;
     } else if (nextRecordCount < numberOfRecords) {
       // Integer division: 2 nextrecord markers in the template give a count of 3, and 7 records
       // then yield 7 / 3 = 2 copies.
       repeatCount = numberOfRecords / nextRecordCount;
     }
     // Each copy is inserted at copyFrom, in front of those already added, so the original body
     // stays last.
     for (int i=0;i < repeatCount;i++)
       byteArray.addBytes(copyFrom,copyArray.getBytes());
   }
 }

 /**
  * If office:text follows office:body the layout is treated as version 2; otherwise it is version
  * 1 with office:body as the anchor. Without office:body nothing is changed. copyDocument and
  * changeEntries search the buffer again themselves, so the style insertion does not throw off
  * their offsets.
  */
 private void mergeData(ByteArray byteArray,Element dataRootElement) throws
     MailMergeException, UnsupportedEncodingException {
   int styleElement = byteArray.indexOf("</office:automatic-styles>");
   int bodyElement = byteArray.indexOf("office:body");
   int copyElement = -1;
   int version = 2;
   if (bodyElement != -1) {
     int textElement = byteArray.indexOf("office:text",
         bodyElement);
     copyElement = textElement;
     if (textElement == -1) {
       copyElement = bodyElement;
       version = 1;
     }
   }
   if (copyElement != -1) {
     byte[] mmstyle = getMailMergePageBreak(version);
     byteArray.addBytes(styleElement,mmstyle);
     copyDocument(byteArray,dataRootElement);
     // now add the rest of the information.
     changeEntries(byteArray,dataRootElement);
       }
 }

 /**
  * Wraps the raw content.xml bytes in a ByteArray, merges in place and returns the resulting
  * bytes.
  */
 private byte[] buildMergedDocument(byte[] content,Element dataRootElement) throws
     MailMergeException, UnsupportedEncodingException {
   ByteArray byteArray = new ByteArray(content);
   mergeData(byteArray,dataRootElement);
   return byteArray.getBytes();
 }

 /**
  * Inserts "_" and the record's filename before the last dot: "out.odt" with "A1" gives
  * "out_A1.odt". localToFileName must contain a dot.
  */
 private String newLocalToFileName(String localToFileName, String filename)
 {
    StringBuilder buf = new StringBuilder();
    int p = localToFileName.lastIndexOf('.');
    buf.append(localToFileName.substring(0,p));
    buf.append("_");
    buf.append(filename);
    buf.append(localToFileName.substring(p));
    String newName = buf.toString();
    return newName;
 }

 /**
  * Resolves both names under ooBaseDir to canonical paths and compares their parent directories,
  * so a record filename that adds a path segment is rejected, such as "a/b" turning "out.odt" into
  * "out_a/b.odt".
  */
 private boolean isInSameFolder(String localToFileName, String newLocalToFile) throws IOException
 {
    File expected = new File(ooBaseDir, localToFileName).getCanonicalFile().getParentFile();
    File actual = new File(ooBaseDir, newLocalToFile).getCanonicalFile().getParentFile();
    return expected == null ? actual == null : expected.equals(actual);
 }

 /**
  * Produces one output per "record" child; other children are ignored. Each record is cloned under
  * a fresh mailmerge root, so changeEntries sees it as child 0. Returns false at the first record
  * without a filename attribute, and this method does not remove files already written; otherwise
  * the result is the AND of every single-file run, so one failure yields false while later records
  * still run.
  */
 private boolean runMergeSeparateFiles(String localFromFileName, 
     String localToFileName,Element dataRootElement)
 throws IOException,ZipException,JDOMException,MailMergeException,Exception
 {
   boolean res = true;
   
   //-- permite crear uno o mas archivos.
   List list = dataRootElement.getChildren("record");
   int tally=0;
   //Crear un vector para almacenar los nombres de los doc
   toFileNames = new String[list.size()];
   toPDFFileNames = new String[list.size()];
   for (Object obj : list) {
     Element el = (Element)obj;
     Attribute at = el.getAttribute("filename");
     if (at == null) {
       return false;
     }
     String filename = at.getValue();
     Element newRootElement = new Element("mailmerge");
     Element newel = (Element)el.clone();
     newRootElement.addContent(newel);
     String newLocalToFile = newLocalToFileName(localToFileName, filename);
     if (!isInSameFolder(localToFileName, newLocalToFile)) {
       throw new MailMergeException("Invalid record file name: " + filename);
     }
     toFileNames[tally]=newLocalToFile;
     res &= runMergeSingleFile(localFromFileName, newLocalToFile, newRootElement);
     toPDFFileNames[tally]=toPDFFileName;
     tally++;
   }
   return res;
 }

 /**
  * Joins ooBaseDir and the last path segment of the name with forward slashes, adding a slash when
  * the base lacks one. Example: base "base\dir" and "out\res.odt" give "base/dir/res.odt"; with no
  * base the name is returned as it is.
  */
 private String ooFileName(String localToFileName)
 {
   if (ooBaseDir == null) return localToFileName;
   String fileName = localToFileName.replace('\\','/');
   StringBuilder buf = new StringBuilder();
   buf.append(ooBaseDir.replace('\\','/'));
   if (buf.charAt(buf.length() -1 ) != '/')
       buf.append('/');
   int i = fileName.lastIndexOf("/");
   if (i != -1)
       buf.append(fileName.substring(i + 1));
   else
       buf.append(fileName);
   return buf.toString();
 }

 /**
  * Reads the template zip twice. The first pass merges the first entry whose name ends with
  * content.xml; the second writes every entry to the output, substituting the merged bytes for
  * each content.xml entry, adding picture lines to manifest.xml and then appending the decoded
  * pictures. If no content.xml entry exists, nothing is written and true is returned.
  */
 private boolean runMergeSingleFile(String localFromFileName, String localToFileName,Element dataRootElement) throws
     IOException,ZipException,JDOMException,MailMergeException,Exception {
   boolean res = true;
   logger.debug(">>Aqui>>"+unourl);
   byte[] mergedContent = null;
   // Las imagenes de un archivo generado antes no pasan a este
   imageListToUpdateinDoc.clear();
   ZipInputStream zi = null;
   ZipOutputStream zo = null;
   try {
   zi = new ZipInputStream(new FileInputStream(new File(ooBaseDir,localFromFileName)));
   ZipEntry ze = zi.getNextEntry();
   String nameOfEntry = null;
   while (ze != null) {
     nameOfEntry = ze.getName();
     logger.debug(">>nameOfEntry>>"+nameOfEntry);
     if (nameOfEntry.endsWith("content.xml")) {

       // only get merged document from content.xml
       mergedContent = buildMergedDocument(readInput(zi),dataRootElement);
       // Setting ze to null ends the loop, so only the first matching entry is merged.
       ze = null;
       }
       else ze = zi.getNextEntry();
     }
     zi.close();

     if (mergedContent != null) {
       zi = new ZipInputStream(new FileInputStream(new File(ooBaseDir,localFromFileName)));
       zo = new ZipOutputStream(new FileOutputStream(
           new File(ooBaseDir,localToFileName)));
       for (ze = zi.getNextEntry(); ze != null; ze = zi.getNextEntry()) {
         // Entry names use '/' instead of the platform separator, as zip entry names require.
         ZipEntry ze1 = new ZipEntry(ze.getName().replace(File.separatorChar,'/')) ;
         nameOfEntry = ze.getName();
         logger.debug(">>"+nameOfEntry);
         if (nameOfEntry.endsWith("content.xml")) {
           zo.putNextEntry(ze1);
           zo.write(mergedContent);
         }
         // Para agregar las imágenes al manifiesto
         else if (nameOfEntry.endsWith("manifest.xml")) {

           zo.putNextEntry(ze1);
           StringBuilder buf = new StringBuilder();

           // The Scanner is not closed because that would close zi before the remaining entries
           // are copied. It reads with the platform default charset, and getBytes() below writes
           // the text back in that same charset.
           Scanner sc = new Scanner(zi);
           while (sc.hasNextLine()) {
             String nextLine = sc.nextLine();
             // New file entries go in front of the line holding the closing tag; every picture is
             // declared as image/png whatever its extension.
             if (nextLine.contains("</manifest:manifest>")){
               logger.debug(">>Llegamos al final... debemos agregar las nuevas entradas");
               int size = imageListToUpdateinDoc.size();
               // Revisar la lista de ficheros (imágenes)
               for (int j = 0; j < size; j++) {
                 ImageData imageData = (ImageData) imageListToUpdateinDoc.get(j);
                 logger.debug(">><manifest:file-entry manifest:media-type=\"image/png\" manifest:full-path=\"Pictures/"+imageData.getFileNameinZIP()+"."+imageData.getExtension()+"\"/>");
                 buf.append(" <manifest:file-entry manifest:media-type=\"image/png\" manifest:full-path=\"Pictures/"+imageData.getFileNameinZIP()+"."+imageData.getExtension()+"\"/>\n");
               }
               buf.append(nextLine+"\n");
             }
             else {
               buf.append(nextLine+"\n");
             }

           }
           logger.debug("reading "+nameOfEntry+" completed");
           zo.write(buf.toString().getBytes());
         }
         else {
           zo.putNextEntry(ze1);
           moveFile(zi, zo);
         }
         zo.flush();
       }

       // for each image
       // create a new entry for the new imagefile in ZipFile
       // write BASE64decoded data in it
       int size = imageListToUpdateinDoc.size();
       for (int i = 0; i < size; i++) {
         ImageData imageData = (ImageData) imageListToUpdateinDoc.get(i);
         // Crear primero la entrada en el Zip para la imagen
         ZipEntry zeImage = new ZipEntry("Pictures/"+imageData.getFileNameinZIP()+"."+imageData.getExtension());
         // Ahora nos transportamos a este nuevo archivo para ingresar los datos
         zo.putNextEntry(zeImage);
         String b64 = imageData.getDataB64();
         // A null decode result leaves the picture entry empty and makes the run return false,
         // which merge() answers by deleting the output.
         byte[] b = Base64.decode(b64);
         if (b != null) {
           zo.write(b);
         }
         else {
           res = false;
         }
       }
       zo.flush();
       zo.close();
       zi.close();


       // Termina todo el proceso. Actualizamos el Doc, de ser el caso.
       if( (unourl != null) && (cTextProcessing_OR_PDF != null) ) {
         // Si especifica "P"
         if ("P".equals(cTextProcessing_OR_PDF)) {
           logger.debug(">>Aqui>>"+unourl);
           // In "P" mode the post-processing step receives the output path built by ooFileName
           // from ooBaseDir and the name's last segment.
           strDocName=updateDoc(ooFileName(localToFileName));
         }
         else {
           // updateDoc acts only on "P", so this branch just sets strDocName to an empty string.
           strDocName=updateDoc(getToFileName());
         }
       }
     }
   } finally {
     // Cerrar ya cerrados no hace nada; tras un error se liberan los archivos
     if (zo != null) zo.close();
     if (zi != null) zi.close();
   }
     return res;
   }

   /******************************************************************************
   * Convierte a DOCX el archivo OpenOffice Writer ya generado.
   ******************************************************************************/
   public void createDocx(String fileName) throws Exception
   {
     logger.debug(">>Aqui>>"+unourl);
     OODOCX ooDocx = new OODOCX();
     ooDocx.outputToDOCX(fileName,unourl);
     // Stores the name reported by OODOCX in toPDFFileName, the field runMergeSeparateFiles copies
     // per record.
     toPDFFileName=ooDocx.getToDocxFileName();
   }
   
   /********************************************************************************
   * Actualizar el documento mediante OpenOffice.
   ********************************************************************************/
   public String updateDoc(String fileName) throws Exception {
     // Siempre que exista el unourl
     // y el cTextProcessing_OR_PDF tenga valor "P"
     if( (unourl != null) && ("P".equals(cTextProcessing_OR_PDF)) ) {
       // Both conditions are checked again here, so a direct caller gets "" when unourl is null or
       // the mode is not "P".
       OOUpdateDoc oodoc = new OOUpdateDoc();
       oodoc.outputToDoc(fileName,unourl);
       return oodoc.getDocFileName();
     }
     return "";
   }

   /**
    * Parses the data file and picks the mode from the root's separatefile attribute; a value
    * getBooleanValue cannot read throws instead of falling back to a single file.
    */
   private boolean runMerge() throws
     IOException,ZipException,JDOMException,MailMergeException,Exception {
     Element dataRootElement =
         openDataXML().
         getRootElement();
     Attribute at = dataRootElement.getAttribute("separatefile");
     if (at != null && at.getBooleanValue()) {
       return runMergeSeparateFiles(fromFileName, toFileName, dataRootElement);
     }
     else {
       return runMergeSingleFile(fromFileName,
         toFileName,
         dataRootElement);
     }
 }

 /**
  * All three names must be set; the constructors generate the output name when none is given. On a
  * false result the file named toFileName under ooBaseDir is deleted.
  */
 public boolean merge() throws
     IOException,ZipException,JDOMException,MailMergeException,Exception {
   if (fromFileName == null)
     throw new MailMergeException("No mail merge template file specified.");
   if (dataFileName == null)
     throw new MailMergeException("No mail merge data file specified.");
   if (toFileName == null)
     throw new MailMergeException(
         "No mail merge result file found or created.");
   boolean mergeResult = runMerge();
   if (!mergeResult) {
     File f = new File(ooBaseDir, toFileName);
     f.delete();
   }
   return mergeResult;
 }

 /**
  * Always generates the output name from fromFileName, with the same dot requirement as the
  * three-argument constructor.
  */
 public MailMerge(String fromFileName, String dataFileName) throws IOException {
   this(fromFileName,dataFileName,null);
 }
}
