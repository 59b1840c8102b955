/*
 * Carries the inputs of a document transaction: document bytes, parameter bytes and a numbering
 * value. All three are stored as given, and nuNumeracion stays null until set, so unboxing it
 * before a set throws NullPointerException.
 */
package zalrolor.gob.pe.bean;

import java.util.List;

public class ClsOOTransactionBean {
    private List<byte[]> lstDocumentos;
    private List<byte[]> lstParametos;

    private Integer nuNumeracion;

    public ClsOOTransactionBean() {
    }

    public void setLstDocumentos(List<byte[]> lstDocumentos) {
        this.lstDocumentos = lstDocumentos;
    }

    public List<byte[]> getLstDocumentos() {
        return lstDocumentos;
    }

    public void setLstParametos(List<byte[]> lstParametos) {
        this.lstParametos = lstParametos;
    }

    public List<byte[]> getLstParametos() {
        return lstParametos;
    }

    public void setNuNumeracion(Integer nuNumeracion) {
        this.nuNumeracion = nuNumeracion;
    }

    public Integer getNuNumeracion() {
        return nuNumeracion;
    }
}
