/*
 * Publishes a JAX-WS endpoint on local port 7412 that serves a new ClsOfficeService instance.
 */
package zalrolor.gob.pe.publisher;

import zalrolor.gob.pe.ws.ClsOfficeService;

import javax.xml.ws.Endpoint;

public class ClsOfficeServicePublisher {
	
	public static void main(String[] args) {
		//Puerto 7412
		Endpoint.publish("http://localhost:7412/appWSOfficeService/ClsOfficeServiceService",new ClsOfficeService());
		
	}
	
}
