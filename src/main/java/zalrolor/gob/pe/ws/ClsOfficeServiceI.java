package zalrolor.gob.pe.ws;

import zalrolor.gob.pe.bean.ClsOOResponseBean;
import zalrolor.gob.pe.bean.ClsOOTransactionBean;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService
@SOAPBinding(style = SOAPBinding.Style.RPC)
public interface ClsOfficeServiceI {
    
	/**
	 * Procesa múltiples documentos y mezcla con un POJO
	 * @param objTransaction formulario general
	 * @throws Exception
	 * @return objResponse formulario de respuesta.
	 */
    @WebMethod(operationName = "doProcesarDocMultiple")
    public ClsOOResponseBean doProcesarDocMultiple(
    		@WebParam(name = "OOTransaction") ClsOOTransactionBean objTransaction
    		) throws Exception;
    	
    /**
	 * Procesa múltiples documentos y los convierte en PDF, se anexan hijos firmados
	 * @param objTransaction formulario general
	 * @throws Exception
	 * @return objResponse formulario de respuesta.
	 */
    @WebMethod(operationName = "doProcesarPDFMultiple")
    public ClsOOResponseBean doProcesarPDFMultiple(
    		@WebParam(name = "OOTransaction") ClsOOTransactionBean objTransaction
    		) throws Exception;
    
    
  /**
	 * Procesa múltiples documentos y sobreescribe en PDF
	 * @param objTransaction formulario general
	 * @throws Exception
	 * @return objResponse formulario de respuesta.
	 */
    @WebMethod(operationName = "doSobreEscribirPDFMultiple")
    public ClsOOResponseBean doSobreEscribirPDFMultiple(
    		@WebParam(name = "OOTransaction") ClsOOTransactionBean objTransaction
    		) throws Exception;
 
    
    
}
