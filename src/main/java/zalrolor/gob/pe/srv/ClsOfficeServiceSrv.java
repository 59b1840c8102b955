package zalrolor.gob.pe.srv;

import zalrolor.gob.pe.bean.ClsOOResponseBean;
import zalrolor.gob.pe.bean.ClsOOTransactionBean;

/**
 * Servicio para generar documentos DOC (MS Office) o PDF a partir de un odt fuente
 * (OpenOffice).
 */
public interface ClsOfficeServiceSrv { 
       
    /**
     * Each operation pairs the transaction's documents and parameter entries by index, one result
     * per document.
     */
    public ClsOOResponseBean doProcesar (ClsOOTransactionBean objTransaction);

    public ClsOOResponseBean doProcesarPDF (ClsOOTransactionBean objTransaction);

    public ClsOOResponseBean doSobreEscribirPDF(ClsOOTransactionBean objTransaction);
    
}
