package zalrolor.gob.pe.ws;

import zalrolor.gob.pe.bean.ClsOOResponseBean;
import zalrolor.gob.pe.bean.ClsOOTransactionBean;
import zalrolor.gob.pe.srv.ClsOfficeServiceSrv;
import zalrolor.gob.pe.srv.ClsOfficeServiceSrvImpl;

import java.io.IOException;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

@WebService(endpointInterface = "zalrolor.gob.pe.ws.ClsOfficeServiceI")
@SOAPBinding(style = SOAPBinding.Style.RPC)
public class ClsOfficeService implements ClsOfficeServiceI{
	static Logger logger = Logger.getLogger(ClsOfficeService.class);
	
    public ClsOfficeService() {
    }
    
	/**
	 * Procesa múltiples documentos y mezcla con un POJO
	 * @param objTransaction formulario general
	 * @throws Exception
	 * @return objResponse formulario de respuesta.
	 */
    @WebMethod(operationName = "doProcesarDocMultiple")
    public ClsOOResponseBean doProcesarDocMultiple(
    		@WebParam(name = "OOTransaction") ClsOOTransactionBean objTransaction
    		) throws Exception{
    	
    	ClsOfficeServiceSrv objOOSrv = new ClsOfficeServiceSrvImpl();
    	return objOOSrv.doProcesar(objTransaction);
	}
    	
    /**
	 * Procesa múltiples documentos y los convierte en PDF, se anexan hijos firmados
	 * @param objTransaction formulario general
	 * @throws Exception
	 * @return objResponse formulario de respuesta.
	 */
    @WebMethod(operationName = "doProcesarPDFMultiple")
    public ClsOOResponseBean doProcesarPDFMultiple(
    		@WebParam(name = "OOTransaction") ClsOOTransactionBean objTransaction
    		) throws Exception{
    	
    	ClsOfficeServiceSrv objOOSrv = new ClsOfficeServiceSrvImpl();
    	return objOOSrv.doProcesarPDF(objTransaction);
	}
    
    
  /**
	 * Procesa múltiples documentos y sobreescribe en PDF
	 * @param objTransaction formulario general
	 * @throws Exception
	 * @return objResponse formulario de respuesta.
	 */
    @WebMethod(operationName = "doSobreEscribirPDFMultiple")
    public ClsOOResponseBean doSobreEscribirPDFMultiple(
    		@WebParam(name = "OOTransaction") ClsOOTransactionBean objTransaction
    		) throws Exception{
    	
    	ClsOfficeServiceSrv objOOSrv = new ClsOfficeServiceSrvImpl();
    	return objOOSrv.doSobreEscribirPDF(objTransaction);
	}
    
    
    public static void main(String[] args) throws IOException{
    	
    	java.util.Properties prop=new java.util.Properties();
        prop.load(ClsOfficeService.class.getResourceAsStream("/zalrolor/gob/pe/log4j.properties"));
        PropertyConfigurator.configure(prop);
        
        logger.debug("Configurado!");
    	
    	javax.xml.ws.Endpoint.publish("http://localhost:28080/appWSOfficeService/ClsOfficeServiceService", new ClsOfficeService());
    }
    
}
