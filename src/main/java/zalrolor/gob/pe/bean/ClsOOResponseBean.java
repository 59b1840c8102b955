/*
 * Carries two result lists side by side: response strings and PDF documents as byte arrays. The
 * setters store the given list references, so later changes to those lists show through the
 * getters.
 */
package zalrolor.gob.pe.bean;

import java.util.List;

public class ClsOOResponseBean {
    private List<String> lstRespDocumentos;
    private List<byte[]> lstRptDocumentosPDF;

    public ClsOOResponseBean() {
    }

    public void setLstRespDocumentos(List<String> lstRespDocumentos) {
        this.lstRespDocumentos = lstRespDocumentos;
    }

    public List<String> getLstRespDocumentos() {
        return lstRespDocumentos;
    }

    public List<byte[]> getLstRptDocumentosPDF() {
        return lstRptDocumentosPDF;
    }

    public void setLstRptDocumentosPDF(List<byte[]> lstRptDocumentosPDF) {
        this.lstRptDocumentosPDF = lstRptDocumentosPDF;
    }
}
