/*
 * Checked exception for mail merge code that passes a message and cause to Exception.
 */
package zalrolor.gob.pe.openoffice;

public class MailMergeException extends Exception {
    public static final long serialVersionUID = 51L;
	
	public MailMergeException() {
		super();
	}
	
	public MailMergeException(String s) {
		super(s);
	}
	
	public MailMergeException(String s, Exception ex) {
		super(s, ex);
	}
}
